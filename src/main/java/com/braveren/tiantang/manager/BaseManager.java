/*
 * Base for per-platform login and share managers. login, logout and share each call the subclass's
 * init first, so platform objects are rebuilt for the given activity before use. login also keeps
 * the callback and activity for results that arrive later. The other hooks do nothing or return
 * false unless overridden.
 */
package com.braveren.tiantang.manager;

import android.app.Activity;
import android.content.Intent;

import java.util.Map;

public abstract class BaseManager {

    protected Activity mActivity;
    protected ThirdPlatLoginCallback mLoginCallback;

    public abstract void init(Activity activity);

    public void login(Activity activity, ThirdPlatLoginCallback callback) {
        init(activity);
        // A later login replaces both, so results are always reported to the most recent caller.
        mLoginCallback = callback;
        mActivity = activity;
    }

    public void logout(Activity activity) {
        init(activity);
    }

    public void share(Activity activity, String title, String desc, String url, int shareType) {
        init(activity);
    }

    public boolean isInstalled(Activity activity) {
        return false;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    public void onNewIntent(Activity activity, Intent intent, Object obj) {

    }

    protected void finish(Activity activity) {
        if (activity != null) {
            activity.finish();
        }
    }

    public interface ThirdPlatLoginCallback {
        void onSuccess(String type, Map<String, String> params);

        void onFailure(String msg);
    }

}
