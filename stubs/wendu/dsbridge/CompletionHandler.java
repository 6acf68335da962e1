// Stand-in for DSBridge 2.x (not served by any registry): hands a later answer back to the page.
package wendu.dsbridge;

public interface CompletionHandler {
    void complete(String retValue);
}
