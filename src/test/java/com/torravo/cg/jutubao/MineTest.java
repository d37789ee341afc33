package com.torravo.cg.jutubao;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torravo.cg.jutubao.activity.AboutUsActivity;
import com.torravo.cg.jutubao.activity.LoginActivity;
import com.torravo.cg.jutubao.activity.MessageActivity;
import com.torravo.cg.jutubao.activity.MessageDetailActivity;
import com.torravo.cg.jutubao.activity.MyOrderActivity;
import com.torravo.cg.jutubao.activity.PersonalInfoActivity;
import com.torravo.cg.jutubao.activity.SettingActivity;
import com.torravo.cg.jutubao.activity.ShenqinghehuorenActivity;
import com.torravo.cg.jutubao.activity.ShenqingxieyiActivity;
import com.torravo.cg.jutubao.activity.SignedActivity;
import com.torravo.cg.jutubao.activity.SignedRecordActivity;
import com.torravo.cg.jutubao.activity.TudixinxiActivity;
import com.torravo.cg.jutubao.activity.WalletActivity;
import com.torravo.cg.jutubao.activity.WebViewActivity;
import com.torravo.cg.jutubao.activity.WodedaikuanActivity;
import com.torravo.cg.jutubao.activity.WodeweituoActivity;
import com.torravo.cg.jutubao.custom.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.Mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MineTest extends AppTest {

    /** The screen the activity started last, which must be of that class, built and shown. */
    static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Waits for the activity to start another one and gives its intent. */
    static Intent started(Activity from) throws Exception {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Clicks the view and gives the toast it brings, at once or when the stand-in has answered. */
    static String tap(View view) throws Exception {
        return toastOf(view::performClick);
    }

    static String toastOf(Runnable action) throws Exception {
        int toasts = ShadowToast.shownToastCount();
        action.run();
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        return ShadowToast.getTextOfLatestToast();
    }

    static String tap(Activity activity, int id) throws Exception {
        return tap(activity.findViewById(id));
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Rows of data the list holds, headers and footers left out. */
    static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    static View row(ListView list, int row) {
        return list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list);
    }

    /** Clicks the list's "查看更多" footer; the screens ask for the next page two seconds later. */
    static void more(XListView list) {
        View footer = ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0);
        assertEquals(View.VISIBLE, footer.getVisibility());
        footer.performClick();
        later();
    }

    static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
    }

    private MainActivity mine() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.activity_main_rbtn_mine).performClick();
        waitFor(() -> main.findViewById(R.id.fragment_mine_btn_signed).getVisibility() == View.VISIBLE);
        return main;
    }

    @Test
    public void eachEntryAsksToLogInWhenLoggedOutAndOpensWhenLoggedIn() throws Exception {
        int[] entries = {R.id.fragment_mine_btn_signed, R.id.fragment_mine_portrait, R.id.fragment_mine_ll_btn_tdxx,
                R.id.fragment_mine_ll_btn_wdwt, R.id.fragment_mine_ll_btn_wddk, R.id.fragment_mine_ll_btn_wdyy,
                R.id.fragment_mine_ll_btn_qianbao, R.id.fragment_mine_ll_btn_xxzx, R.id.fragment_mine_ll_btn_setting,
                R.id.fragment_mine_ll_btn_hhrjh};
        Class<?>[] screens = {SignedActivity.class, PersonalInfoActivity.class, TudixinxiActivity.class,
                WodeweituoActivity.class, WodedaikuanActivity.class, MyOrderActivity.class, WalletActivity.class,
                MessageActivity.class, SettingActivity.class, ShenqingxieyiActivity.class};
        MainActivity main = mine();
        for (int entry : entries) {
            assertEquals("请登录后操作!", tap(main, entry));
            assertEquals(LoginActivity.class.getName(), started(main).getComponent().getClassName());
        }
        main.findViewById(R.id.fragment_mine_ll_btn_about).performClick();
        assertEquals(AboutUsActivity.class.getName(), started(main).getComponent().getClassName());

        logIn("13800000001", "secret1");
        MainActivity in = mine();
        for (int i = 0; i < entries.length; i++) {
            in.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), started(in).getComponent().getClassName());
        }
    }

    @Test
    public void bookingsListByPageAndAnExpiredOneSaysSo() throws Exception {
        JsonObject user = backEnd.users.get(logIn("13800000001", "secret1"));
        for (int i = 1; i <= 11; i++) {
            JsonObject plot = new JsonObject();
            plot.addProperty("id", String.valueOf(i));
            plot.addProperty("title", "耕地" + i);
            plot.addProperty("czjg", "800");
            Mine.book(user, plot, i == 11 ? "4" : "3");
        }
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        later();
        XListView list = (XListView) orders.findViewById(R.id.activity_myorder_listview);
        waitFor(() -> rows(list) == 10);
        assertEquals("耕地11", text(row(list, 0), R.id.item_myorder_list_tv_title));
        assertEquals("800", text(row(list, 0), R.id.item_myorder_list_tv_price));
        more(list);
        waitFor(() -> rows(list) == 11);

        list.performItemClick(row(list, 10), 11, 11);
        Intent detail = started(orders);
        assertEquals(WebViewActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getStringExtra("web_url").contains("/id/1?"));
        assertEquals("该条信息已过期!", toastOf(() -> list.performItemClick(row(list, 0), 1, 1)));
    }
}
