package com.mimetra.sdk.html5apk;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, with Robolectric as Android: MApplication is created from the manifest, then
 * GameActivity is launched with the -Durl=... property as its "URL" extra, and the URL that the
 * game view loaded is printed. The ordinary test run leaves it out; see the README.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class);
        intent.putExtra("URL", System.getProperty("url"));
        GameActivity activity = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
        WebView gameView = activity.findViewById(ResourceMan.getId(activity, "html5_game_context"));
        System.out.println("Game view loaded: " + shadowOf(gameView).getLastLoadedUrl());
    }
}
