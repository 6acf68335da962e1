// Stand-in for the QQ SDK's result listener (not served by any registry).
package com.tencent.tauth;

/** Receives exactly one outcome of a QQ login or share. */
public interface IUiListener {
    /** Called with the QQ app's reply, a JSONObject. */
    void onComplete(Object o);

    /** Called when the request failed. */
    void onError(UiError e);

    /** Called when the user cancelled. */
    void onCancel();
}
