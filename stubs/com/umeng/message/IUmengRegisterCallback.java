// Stand-in for the Umeng push SDK's registration callback (not served by any registry).
package com.umeng.message;

/** Receives the outcome of {@link PushAgent#register}. */
public interface IUmengRegisterCallback {
    /** Called with the device token of this install. */
    void onSuccess(String deviceToken);

    /** Called when registration fails. */
    void onFailure(String s, String s1);
}
