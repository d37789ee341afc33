/*
 * Tests the start flow. On first launch the guide shows its pictures, records "sp_isfirst" as
 * false and opens the main screen. Later launches go through the guide to the splash screen. The
 * splash asks the back end for "app_update" and opens the main screen in every case shown. It
 * passes "isupdate" true only for a newer version, and still goes on when the version is absent or
 * the back end cannot be reached. A newer version makes the main screen show an update dialog with
 * the version name and message.
 */
package com.torravo.cg.jutubao;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.torravo.cg.jutubao.activity.StartActivity;
import com.torravo.cg.jutubao.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

    @Test
    public void firstLaunchShowsGuideThenMainAndSecondLaunchGoesToSplash() {
        WelcomeActivity guide = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertFalse(guide.isFinishing());
        assertNotNull(((ImageView) guide.findViewById(R.id.guide1)).getDrawable());
        guide.findViewById(R.id.activity_welcome_with_btn_enter).performClick();
        // `getBoolean` is given true as the default, so this passes only if the enter button
        // stored false.
        assertFalse(guide.sp.getBoolean("sp_isfirst", true));
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

        WelcomeActivity again = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // With the flag already false, the guide hands off to the splash and finishes.
        assertEquals(StartActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void splashOpensMainWhenTheBackEndHasNoNewerVersion() throws Exception {
        Intent main = splash();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertFalse(main.getBooleanExtra("isupdate", true));
    }

    @Test
    public void splashOpensMainWhenTheBackEndHasNoVersion() throws Exception {
        backEnd.data.remove("app_update");
        assertEquals(MainActivity.class.getName(), splash().getComponent().getClassName());
    }

    @Test
    public void newerVersionOpensMainWithTheUpdateDialog() throws Exception {
        // Code 99 is taken as newer than the app's own version. "vname" and "ms" end up in the
        // dialog's title and message.
        backEnd.data.getAsJsonObject("app_update").addProperty("code", 99);
        backEnd.data.getAsJsonObject("app_update").addProperty("vname", "2.0");
        backEnd.data.getAsJsonObject("app_update").addProperty("ms", "修复了地图");
        Intent main = splash();
        assertTrue(main.getBooleanExtra("isupdate", false));

        Robolectric.buildActivity(MainActivity.class, main).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("升级到新版本2.0", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("修复了地图", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void splashOpensMainWithTheBackEndDown() throws Exception {
        // Port 0 binds a free port, and leaving the try closes it, so connections to it are
        // refused. Pointing http.proxyPort there makes the splash's request fail.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            Intent main = splash();
            assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        } finally {
            // Restoring the port to `backEnd.port()` in `finally` keeps later tests in the same
            // JVM reaching the back end even if this one fails.
            System.setProperty("http.proxyPort", String.valueOf(backEnd.port()));
        }
    }

    private Intent splash() throws Exception {
        StartActivity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
        // `peekNextStartedActivity` leaves the intent queued while polling; the later
        // `getNextStartedActivity` removes and returns it.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }
}
