package com.torravo.cg.jutubao;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.torravo.cg.jutubao.db.DBField;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.BackEnd;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the screen tests: a new back-end stand-in runs in-process on a free port for each test and the JVM's
 * proxy setting points the app's HTTP at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected BackEnd backEnd;

    @Before
    public void startBackEnd() throws Exception {
        backEnd = new BackEnd(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backEnd.port()));
    }

    @After
    public void stopBackEnd() throws InterruptedException {
        // A request that found a cached answer waits on its thread until the main looper has handed
        // that answer over: let it, or it holds one of xUtils' few cache threads for good, and once
        // they are all held no later test's cached request runs.
        long end = System.currentTimeMillis() + 3000;
        while (waitingForCache() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        backEnd.stop();
    }

    private static boolean waitingForCache() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            StackTraceElement[] stack = thread.getValue();
            if (thread.getKey().getState() == Thread.State.WAITING && stack.length > 2
                    && stack[2].getClassName().equals("org.xutils.http.HttpTask")) {
                return true;
            }
        }
        return false;
    }

    /** A user the back end knows, logged in the way the login screen stores it; returns its uid. */
    protected String logIn(String phone, String password) {
        String uid = backEnd.addUser(phone, password).get("uid").getAsString();
        RuntimeEnvironment.getApplication().getSharedPreferences(DBField.SP_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean("sp_islogin", true).putString("sp_uid", uid).putString("sp_username", phone)
                .putString("sp_portrait", "default").putString("sp_phone", phone).commit();
        return uid;
    }

    /** Taps the screen's send-code button and reads the code the stand-in printed for the phone (it is the SMS gateway too). */
    protected static String sendCode(Activity screen, int button, String phone) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true, "UTF-8"));
        try {
            ShadowToast.reset();
            screen.findViewById(button).performClick();
            waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.setOut(out);
        }
        Matcher code = Pattern.compile("code for " + phone + " is (\\d+)").matcher(log.toString("UTF-8"));
        assertTrue(code.find());
        return code.group(1);
    }

    protected static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Runs the main looper for that long. */
    protected static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Runs the main looper until the condition holds (xUtils answers there), at most ten seconds. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
