package com.torravo.cg.jutubao;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (see README): with the back-end stand-in running, launches the manifest's
 * launcher activity in Robolectric, follows each activity it starts, prints the texts of the
 * visible views of every screen it reaches and writes a screenshot of each to target/screens.
 * -Dtap=id1,id2 taps those views (by id name) in turn, on the screen or popup then showing.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTest {

    private int number;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity screen = follow(app, launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())));
        for (String tap : System.getProperty("tap", "").split(",")) {
            if (!tap.isEmpty()) {
                System.out.println("== tap " + tap);
                View view = null;
                int id = app.getResources().getIdentifier(tap, "id", app.getPackageName());
                for (View window : windows()) {
                    view = window.findViewById(id) != null ? window.findViewById(id) : view;
                }
                view.performClick();
                screen = follow(app, screen);
            }
        }
    }

    private static Activity launch(Intent intent) throws Exception {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    /** Shows each screen the given one starts in turn, or the given one again if it starts none; returns the last. */
    private Activity follow(Application app, Activity screen) throws Exception {
        idle(3000);
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next == null) {
            show(screen);
        }
        for (; next != null; next = shadowOf(app).getNextStartedActivity()) {
            screen = launch(next);
            idle(3000);
            show(screen);
        }
        return screen;
    }

    private static List<View> windows() throws Exception {
        Field views = WindowManagerGlobal.class.getDeclaredField("mViews");
        views.setAccessible(true);
        return (List<View>) views.get(WindowManagerGlobal.getInstance());
    }

    /** Prints the texts of the activity's windows (its own, its popups and dialogs) and draws it. */
    private void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap)); // starts what scrolls on drawing (a pager turning to its tab) ...
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // ... and lets it end
        root.draw(new Canvas(bitmap));
        System.out.println("== screen " + number + ": " + activity.getClass().getSimpleName());
        for (View window : windows()) {
            Context owner = window.getContext();
            while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            if (window == root || owner == activity) {
                print(window);
            }
        }
        File file = new File("target/screens/" + number++ + "-" + activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot: " + file);
    }

    private static void print(View view) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
