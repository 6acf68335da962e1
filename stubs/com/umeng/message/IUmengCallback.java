// Stand-in for the Umeng push SDK's enable/disable callback (not served by any registry).
package com.umeng.message;

/** Receives the outcome of {@link PushAgent#enable} and {@link PushAgent#disable}. */
public interface IUmengCallback {
    /** Called once the switch is stored. */
    void onSuccess();

    /** Called when the switch cannot be changed. */
    void onFailure(String s, String s1);
}
