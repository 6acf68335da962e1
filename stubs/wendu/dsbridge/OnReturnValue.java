// Stand-in for DSBridge 2.x (not served by any registry): receives what a page function returns.
package wendu.dsbridge;

public interface OnReturnValue {
    void onValue(String retValue);
}
