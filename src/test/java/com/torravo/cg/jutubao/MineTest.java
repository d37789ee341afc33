/*
 * Drives the mine tab and the screens behind its entries against backEnd. It covers log-in gating,
 * paged lists of bookings, loans, messages and sign-in records, the daily sign-in, the partner
 * application and the update check. Records are seeded onto the user that logIn returns, through
 * the Mine helpers, before each screen is built. The static helpers wait for started intents and
 * new toasts, skip list headers and footers when counting or fetching rows, and move the main
 * looper past the two-second delay the lists use before fetching.
 */
package com.torravo.cg.jutubao;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import standin.Mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MineTest extends AppTest {

    /** The screen the activity started last, which must be of that class, built and shown. */
    static <T extends Activity> T open(Activity from, Class<T> type) throws Exception {
        // started waits, so open also works when the start follows a background answer.
        Intent next = started(from);
        // Fails on a screen of the wrong class instead of building it.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Waits for the activity to start another one and gives its intent. */
    static Intent started(Activity from) throws Exception {
        // A one-element array lets the lambda keep the intent it polled, since a lambda cannot
        // assign a local variable. getNextStartedActivity removes the intent it returns, so the
        // polled one must be kept rather than asked for again.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Consumes the started intent, so successive calls each see only the next start.
     */
    static String next(Activity from) throws Exception {
        return started(from).getComponent().getClassName();
    }

    /** Clicks the view and gives the toast it brings, at once or when the stand-in has answered. */
    static String tap(View view) throws Exception {
        return toastOf(view::performClick);
    }

    static String toastOf(Runnable action) throws Exception {
        // The count is taken before the action, so a toast shown earlier cannot end the wait. Only
        // a newly shown toast does, and its text is returned.
        int toasts = ShadowToast.shownToastCount();
        action.run();
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        return ShadowToast.getTextOfLatestToast();
    }

    static String tap(Activity activity, int id) throws Exception {
        return tap(activity.findViewById(id));
    }

    /** Rows of data the list holds, headers and footers left out. */
    static int rows(ListView list) {
        // The adapter's count includes header and footer views. For example, a list with one
        // header, one footer and ten rows reports 12, giving 12 − 1 − 1 = 10.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    static View row(ListView list, int row) {
        // The position is shifted past the headers, so row 0 is the first data row. The view is
        // built fresh, with none passed in for reuse.
        return list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list);
    }

    /** Clicks the list's "查看更多" footer; the screens ask for the next page two seconds later. */
    static void more(XListView list) {
        // The footer sits at the last adapter position. Its first child is the control clicked
        // here, and it must be visible, meaning a further page is offered.
        View footer = ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0);
        assertEquals(View.VISIBLE, footer.getVisibility());
        footer.performClick();
        later();
    }

    static void later() {
        // 2100 ms clears the two-second delay with 100 ms to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
    }

    private MainActivity mine() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.activity_main_rbtn_mine).performClick();
        // The screen counts as ready once the sign-in button is visible.
        waitFor(() -> main.findViewById(R.id.fragment_mine_btn_signed).getVisibility() == View.VISIBLE);
        return main;
    }

    @Test
    public void eachEntryAsksToLogInWhenLoggedOutAndOpensWhenLoggedIn() throws Exception {
        // entries and screens are paired by index, so both arrays must keep the same order and
        // length, ten each.
        int[] entries = {R.id.fragment_mine_btn_signed, R.id.fragment_mine_portrait, R.id.fragment_mine_ll_btn_tdxx,
                R.id.fragment_mine_ll_btn_wdwt, R.id.fragment_mine_ll_btn_wddk, R.id.fragment_mine_ll_btn_wdyy,
                R.id.fragment_mine_ll_btn_qianbao, R.id.fragment_mine_ll_btn_xxzx, R.id.fragment_mine_ll_btn_setting,
                R.id.fragment_mine_ll_btn_hhrjh};
        Class<?>[] screens = {SignedActivity.class, PersonalInfoActivity.class, TudixinxiActivity.class,
                WodeweituoActivity.class, WodedaikuanActivity.class, MyOrderActivity.class, WalletActivity.class,
                MessageActivity.class, SettingActivity.class, ShenqingxieyiActivity.class};
        MainActivity main = mine();
        for (int entry : entries) {
            // Each logged-out tap must both toast and start LoginActivity. next consumes that
            // start, so the following entry is checked on its own.
            assertEquals("请登录后操作!", tap(main, entry));
            assertEquals(LoginActivity.class.getName(), next(main));
        }
        // About opens even while logged out.
        main.findViewById(R.id.fragment_mine_ll_btn_about).performClick();
        assertEquals(AboutUsActivity.class.getName(), next(main));

        logIn("13800000001", "secret1");
        // A fresh main screen is built after logIn rather than reusing main.
        MainActivity in = mine();
        for (int i = 0; i < entries.length; i++) {
            in.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), next(in));
        }
    }

    @Test
    public void bookingsListByPageAndAnExpiredOneSaysSo() throws Exception {
        // logIn returns the uid that keys backEnd.users, so the bookings land on that user.
        JsonObject user = backEnd.users.get(logIn("13800000001", "secret1"));
        for (int i = 1; i <= 11; i++) {
            JsonObject plot = new JsonObject();
            plot.addProperty("id", String.valueOf(i));
            plot.addProperty("title", "耕地" + i);
            plot.addProperty("czjg", "800");
            // Plot 11 gets status "4" and all the others get "3". Plot 11 is the one that must
            // report as expired at the end.
            Mine.book(user, plot, i == 11 ? "4" : "3");
        }
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        // The looper is moved past the two-second delay before the first ten rows are awaited.
        later();
        XListView list = (XListView) orders.findViewById(R.id.activity_myorder_listview);
        waitFor(() -> rows(list) == 10);
        // Rows come in reverse order of booking, ten to a page: row 0 is 耕地11, and the eleventh
        // row, reached through more, is 耕地1.
        assertEquals("耕地11", text(row(list, 0), R.id.item_myorder_list_tv_title));
        more(list);
        waitFor(() -> rows(list) == 11);

        // Row 10 is clicked at position 11, one past its index for the list's header, so it is
        // 耕地1, whose web_url must carry /id/1?. Row 0 at position 1 is plot 11, the expired one.
        list.performItemClick(row(list, 10), 11, 11);
        Intent detail = started(orders);
        assertEquals(WebViewActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getStringExtra("web_url").contains("/id/1?"));
        assertEquals("该条信息已过期!", toastOf(() -> list.performItemClick(row(list, 0), 1, 1)));
    }

    @Test
    public void loansListByPage() throws Exception {
        JsonObject user = backEnd.users.get(logIn("13800000001", "secret1"));
        for (int i = 1; i <= 11; i++) {
            // Each amount is i followed by "0000", so loan 11 gives "110000", which row 0 shows
            // because the last loan added comes first.
            Mine.loan(user, "土地经营权抵押贷款" + i, i + "0000", "0");
        }
        WodedaikuanActivity loans = Robolectric.buildActivity(WodedaikuanActivity.class).setup().get();
        // A plain ListView with no header: row 0 is position 0, and the load-more footer follows
        // the ten rows at adapter position 10.
        ListView list = (ListView) loans.findViewById(R.id.activity_wodedaikuan_listview);
        waitFor(() -> rows(list) == 10);
        assertEquals("土地经营权抵押贷款11", text(row(list, 0), R.id.item_wodedaikuan_tv_title));
        assertEquals("110000", text(row(list, 0), R.id.item_wodedaikuan_tv_dkje_num));
        list.getAdapter().getView(10, null, list).findViewById(R.id.item_listview_loadmore).performClick();
        waitFor(() -> rows(list) == 11);
        // Once all eleven loans are shown the footer is removed, so no further page is offered.
        assertEquals(0, list.getFooterViewsCount());
        assertEquals("很抱歉，暂未开通查看详情权限!", toastOf(() -> list.performItemClick(row(list, 0), 0, 0)));
    }

    @Test
    public void messagesListByPageAndOpenTheirDetail() throws Exception {
        JsonObject user = backEnd.users.get(logIn("13800000001", "secret1"));
        // Nine messages of type "1" are added. The tenth, of type "2", is added last and lands on
        // row 0.
        for (int i = 1; i <= 9; i++) {
            Mine.message(user, "审核通知" + i, "您发布的第" + i + "条土地信息已通过审核。", "1");
        }
        Mine.message(user, "预约提醒", "您预约的土地有了新的进展。", "2");
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        later();
        XListView list = (XListView) messages.findViewById(R.id.activity_message_listview);
        waitFor(() -> rows(list) == 10);
        // The type "2" message's detail button opens MyOrderActivity rather than a message detail
        // screen.
        row(list, 0).findViewById(R.id.item_message_btn_to_detail).performClick();
        assertEquals(MyOrderActivity.class.getName(), next(messages));
        more(list);
        waitFor(() -> rows(list) == 11);
        // The eleventh row is a message backEnd already held for this user, placed after all ten
        // added here.
        assertEquals("欢迎加入", text(row(list, 10), R.id.item_message_tv_title));

        // Row 1 is 审核通知9, a type "1" message, whose detail screen must show its title and content.
        row(list, 1).findViewById(R.id.item_message_btn_to_detail).performClick();
        MessageDetailActivity detail = open(messages, MessageDetailActivity.class);
        assertEquals("审核通知9", text(detail, R.id.item_message_detail_tv_title));
        assertEquals("您发布的第9条土地信息已通过审核。", text(detail, R.id.item_message_detail_tv_content));

        backEnd.stop(); // a refresh that can't reach the back end says so
        // The refresh and the looper advance both run inside toastOf, so the toast count is taken
        // before the refresh starts.
        assertEquals("网络异常，请检查您的网络连接情况!", toastOf(() -> {
            list.onFresh();
            later();
        }));
    }

    @Test
    public void signInOnceADayRaisesTheCountAndIsRecorded() throws Exception {
        logIn("13800000001", "secret1");
        MainActivity main = mine();
        // The main screen writes the user type into shared preferences once the user is loaded.
        // The test waits for that before opening sign-in.
        waitFor(() -> "个人".equals(main.sp.getString("sp_user_type", "")));
        main.findViewById(R.id.fragment_mine_btn_signed).performClick();
        SignedActivity signed = open(main, SignedActivity.class);
        // The new user starts at zero. One sign-in turns the button to the signed label and raises
        // the count to 1.
        waitFor(() -> "0".equals(text(signed, R.id.activity_signed_tv_signed_number)));
        assertEquals("签到", text(signed, R.id.activity_signed_btn_signed));
        signed.findViewById(R.id.activity_signed_btn_signed).performClick();
        waitFor(() -> "已签到".equals(text(signed, R.id.activity_signed_btn_signed)));
        assertEquals("1", text(signed, R.id.activity_signed_tv_signed_number));

        // A second SignedActivity on the same day starts already signed, with its button not
        // clickable.
        SignedActivity again = Robolectric.buildActivity(SignedActivity.class).setup().get();
        waitFor(() -> "已签到".equals(text(again, R.id.activity_signed_btn_signed)));
        assertFalse(again.findViewById(R.id.activity_signed_btn_signed).isClickable());
        // performClick still runs the listener of a non-clickable view. The dialog shown before it
        // is kept, so only a new AlertDialog ends the wait, and the count must stay 1.
        Dialog shown = ShadowDialog.getLatestDialog();
        again.findViewById(R.id.activity_signed_btn_signed).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != shown && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("1", text(again, R.id.activity_signed_tv_signed_number));
        again.findViewById(R.id.activity_signed_btn_signed_record).performClick();
        SignedRecordActivity record = open(again, SignedRecordActivity.class);
        // The record list is fetched after the delay. One sign-in gives one row.
        later();
        XListView list = (XListView) record.findViewById(R.id.activity_signed_record_listview);
        waitFor(() -> rows(list) == 1);
    }

    @Test
    public void partnerApplicationIsCheckedAgainstItsCodeAndThenUnderReview() throws Exception {
        String uid = logIn("13800000001", "secret1");
        MainActivity main = mine();
        main.findViewById(R.id.fragment_mine_ll_btn_hhrjh).performClick();
        ShenqingxieyiActivity terms = open(main, ShenqingxieyiActivity.class);
        ((CheckBox) terms.findViewById(R.id.activity_shenqingxieyi_checkbox)).setChecked(true);
        terms.findViewById(R.id.activity_shenqingxieyi_btn_submit).performClick();
        ShenqinghehuorenActivity form = open(terms, ShenqinghehuorenActivity.class);

        type(form, R.id.activity_shenqinghehuoren_et_name, "李四");
        form.findViewById(R.id.activity_shenqinghehuoren_btn_zyly).performClick();
        View fields = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView choices = (ListView) fields.findViewById(R.id.item_popwindow_checkbox_group_listview);
        ((CheckBox) choices.getAdapter().getView(0, null, choices).findViewById(R.id.item_popwindow_gridview_checkbox)).setChecked(true);
        // Submitting the popup writes the checked names into the form, each followed by a space,
        // giving "土地流转 " for the first choice alone.
        fields.findViewById(R.id.item_popwindow_checkbox_group_btn_submit).performClick();
        assertEquals("土地流转 ", text(form, R.id.activity_shenqinghehuoren_tv_zyly));
        form.findViewById(R.id.activity_shenqinghehuoren_btn_szqy).performClick();
        // PublishTest.region picks province, city and district in turn. The text gains a space
        // after each part.
        PublishTest.region(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "重庆市", "市辖区", "渝中区");
        assertEquals("重庆市 市辖区 渝中区 ", text(form, R.id.activity_shenqinghehuoren_tv_szqy));
        type(form, R.id.activity_shenqinghehuoren_et_address, "龙溪街道1号");
        type(form, R.id.activity_shenqinghehuoren_et_id_card, "500112199001011234");
        for (int side : new int[]{R.id.activity_shenqinghehuoren_btn_front, R.id.activity_shenqinghehuoren_btn_reverse}) {
            form.findViewById(side).performClick();
            PopupWindow pick = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            pick.getContentView().findViewById(R.id.item_popwindow_choose_pic_btn_camera).performClick();
            Intent camera = started(form);
            // The form reads the picture from the EXTRA_OUTPUT file, so three bytes are written
            // there first. The result is then delivered with RESULT_OK against the same camera
            // intent and no data.
            Files.write(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), new byte[]{1, 2, 3});
            shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
        }
        // After both sides are taken, the reverse image is visible.
        assertEquals(View.VISIBLE, form.findViewById(R.id.activity_shenqinghehuoren_iv_reverse).getVisibility());
        type(form, R.id.activity_shenqinghehuoren_et_phone, "13700000003");
        EditText code = (EditText) form.findViewById(R.id.activity_shenqinghehuoren_et_checkcode);
        // A wrong code is typed before sending. sendCode, from AppTest, returns the code sent to
        // that phone, and the first submit with the wrong code draws the code error toast.
        code.setText("abcdef");
        String sent = sendCode(form, R.id.activity_shenqinghehuoren_btn_send_checkcode, "13700000003");
        assertEquals("验证码错误", tap(form, R.id.activity_shenqinghehuoren_btn_submit));
        code.setText(sent);
        // With the right code the application is stored, and the form goes back to MainActivity.
        assertEquals("申请已提交，请等待审核", tap(form, R.id.activity_shenqinghehuoren_btn_submit));
        assertEquals(MainActivity.class.getName(), next(form));
        JsonObject application = backEnd.users.get(uid).getAsJsonObject("mine").getAsJsonObject("application");
        // The stored application keeps the region text together with areaid 500103 and arealevel 3
        // from the three-level pick.
        assertEquals("重庆市 市辖区 渝中区 |500103|3", application.get("szqy").getAsString() + "|" + application.get("areaid").getAsString() + "|" + application.get("arealevel").getAsString());

        // A fresh main screen shows the pending review: the partner entry toasts instead of
        // opening, and the type label still reads as not a partner.
        MainActivity after = mine();
        assertEquals("您提交的信息正在审核中!", tap(after, R.id.fragment_mine_ll_btn_hhrjh));
        assertEquals("未成为合伙人", text(after, R.id.fragment_mine_tv_type));
    }

    @Test
    public void aboutChecksForANewVersionAndDownloadsIt() throws Exception {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // With backEnd's update entry untouched, the check reports the installed version as the
        // newest.
        assertEquals("已是最新版本!", tap(about, R.id.activity_about_us_btn_jcxbb));

        JsonObject update = backEnd.data.getAsJsonObject("app_update");
        // Raising code to 2 with vname "1.1" makes the check offer a new version, named in the
        // dialog title.
        update.addProperty("code", 2);
        update.addProperty("vname", "1.1");
        about.findViewById(R.id.activity_about_us_btn_jcxbb).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("升级到新版本1.1", ((TextView) offer.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        // the stand-in's file is no signed package: downloaded, then not installed
        assertEquals("安装包校验失败，请重试!", tap(offer.getButton(DialogInterface.BUTTON_POSITIVE)));
        // The download lands in app.apk under the app's external files dir and holds exactly the
        // text sent for the update.
        File apk = new File(about.getExternalFilesDir(null), "app.apk");
        assertEquals("stand-in update package", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));

        // The same offer starts from a MainActivity intent carrying isupdate, vname and vurl and
        // shows at start-up. Accepting it downloads the file, fails the same check, and starts no
        // other activity.
        Intent start = new Intent(about, MainActivity.class).putExtra("isupdate", true).putExtra("vname", "1.1")
                .putExtra("vurl", update.get("url").getAsString());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, start).setup().get();
        assertEquals("安装包校验失败，请重试!", tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE)));
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
