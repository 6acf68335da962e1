// Stand-in for the Umeng push SDK's PushAgent (not served by any registry): keeps its state in SharedPreferences.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * Push client. All state lives in the "umeng_push" preferences, so a new agent (one per
 * {@link #getInstance} call) sees only what was stored.
 */
public class PushAgent {
    private final SharedPreferences prefs;

    private PushAgent(Context appContext) {
        prefs = appContext.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
    }

    /** Returns a new agent over the application context. */
    public static PushAgent getInstance(Context context) {
        return new PushAgent(context.getApplicationContext());
    }

    /** Reports this install's device token later, on the main thread. */
    public void register(final IUmengRegisterCallback cb) {
        final String token = deviceToken();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess(token);
            }
        });
    }

    /** Turns push on. */
    public void enable(IUmengCallback cb) {
        prefs.edit().putBoolean("enabled", true).commit();
        cb.onSuccess();
    }

    /** Turns push off. */
    public void disable(IUmengCallback cb) {
        prefs.edit().putBoolean("enabled", false).commit();
        cb.onSuccess();
    }

    /** Does nothing: the stand-in keeps no statistics. */
    public void onAppStart() {
    }

    /** Returns the stored token, making and storing one on first use. */
    private String deviceToken() {
        synchronized (PushAgent.class) {
            String token = prefs.getString("device_token", null);
            if (token == null) {
                token = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("device_token", token).commit();
            }
            return token;
        }
    }
}
