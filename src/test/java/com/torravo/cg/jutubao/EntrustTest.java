/*
 * Robolectric tests for the entrust flows. The hub YewuWeituoActivity opens the owner and papers
 * forms, both YezhuWeituoActivity and told apart by the intent it sends, and opens the find-land
 * form only after login. Forms are filled, verified with a code from sendCode and submitted. The
 * results are then read back through WodeweituoActivity and the WodeWeituoListActivity list for
 * each kind. Helpers chain screens by taking each activity's next started intent and building the
 * following activity from it, so tests walk the same intents the app sends. Lists load
 * asynchronously, so checks wait on row counts or the latest toast, including for refresh and
 * load-more paging.
 */
package com.torravo.cg.jutubao;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import com.torravo.cg.jutubao.activity.LoginActivity;
import com.torravo.cg.jutubao.activity.WeituoZhaodiActivity;
import com.torravo.cg.jutubao.activity.WeituochenggongActivity;
import com.torravo.cg.jutubao.activity.WodeWeituoListActivity;
import com.torravo.cg.jutubao.activity.WodeweituoActivity;
import com.torravo.cg.jutubao.activity.YewuWeituoActivity;
import com.torravo.cg.jutubao.activity.YezhuWeituoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EntrustTest extends AppTest {

    /**
     * The logged-in user's phone, also typed as the contact number and used for sendCode, so the
     * code typed back belongs to the same number.
     */
    private static final String PHONE = "13800000001";

    @Test
    public void hubOpensOwnerAndPapersFormsAndFindLandAsksToLogIn() {
        // Both form buttons open the same form class; formTitle builds the form from the started
        // intent and reads its toolbar title to tell owner and papers apart.
        YewuWeituoActivity hub = Robolectric.buildActivity(YewuWeituoActivity.class).setup().get();
        hub.findViewById(R.id.activity_yewuweituo_ll_btn_yzwt).performClick();
        assertEquals("业主委托", formTitle(shadowOf(hub).getNextStartedActivity()));
        hub.findViewById(R.id.activity_yewuweituo_ll_btn_qzwt).performClick();
        assertEquals("权证委托", formTitle(shadowOf(hub).getNextStartedActivity()));

        // Before logIn the find-land button only toasts and starts LoginActivity; after logIn the
        // same click starts WeituoZhaodiActivity.
        hub.findViewById(R.id.activity_yewuweituo_ll_btn_wtzd).performClick();
        assertEquals("请登录后再操作!", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        logIn(PHONE, "secret1");
        hub.findViewById(R.id.activity_yewuweituo_ll_btn_wtzd).performClick();
        assertEquals(WeituoZhaodiActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void findLandForMeIsSentAndListedUnderMyFindLandEntrusts() throws Exception {
        logIn(PHONE, "secret1");
        WeituoZhaodiActivity form = Robolectric.buildActivity(WeituoZhaodiActivity.class).setup().get();
        type(form, R.id.activity_weituozhaodi_et_title, "找一块果园");
        // Index 1 of the land-class picker is the choice the list row later shows as its type.
        pick(form, R.id.activity_weituozhaodi_btn_box_tdfl, 1);
        // Submitting before a transfer mode is chosen stops at that check, which is why the next
        // steps open the multi-choice popup.
        form.findViewById(R.id.activity_weituozhaodi_btn_submit).performClick();
        assertEquals("请选择流转方式!", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.activity_weituozhaodi_btn_box_lzfs).performClick();
        View modes = popup();
        modes.findViewById(R.id.item_popwindow_checkbox_chuzu).performClick();
        modes.findViewById(R.id.item_popwindow_checkbox_zhaopaigua).performClick();
        modes.findViewById(R.id.item_popwindow_lzfs_checkbox_btn_submit).performClick();
        // Each ticked label is followed by a space, so the shown text ends with a trailing space.
        assertEquals("出租 招拍挂 ", text(form, R.id.activity_weituozhaodi_tv_lzfs));
        type(form, R.id.activity_weituozhaodi_et_nxyq, "10");
        type(form, R.id.activity_weituozhaodi_et_mjyq, "50");
        pick(form, R.id.activity_weituozhaodi_btn_box_mjdw, 0);
        type(form, R.id.activity_weituozhaodi_et_jg, "800");
        pick(form, R.id.activity_weituozhaodi_btn_box_jgdw, 0);
        type(form, R.id.activity_weituozhaodi_et_name, "张三");
        type(form, R.id.activity_weituozhaodi_et_pnone, PHONE);
        // sendCode presses the send button for PHONE and returns the code, so typing it straight
        // back gives a matching code.
        type(form, R.id.activity_weituozhaodi_et_checkcode, sendCode(form, R.id.activity_weituozhaodi_btn_send_checkcode, PHONE));
        form.findViewById(R.id.activity_weituozhaodi_btn_submit).performClick();
        // The submit is answered asynchronously, so the test waits for the form to finish before
        // reading the toast.
        waitFor(form::isFinishing);
        assertEquals("委托提交成功", ShadowToast.getTextOfLatestToast());

        // The success screen's button leads to WodeweituoActivity, whose find-land entry opens the
        // list this test reads.
        Intent success = next(form);
        assertEquals(WeituochenggongActivity.class.getName(), success.getComponent().getClassName());
        WeituochenggongActivity done = Robolectric.buildActivity(WeituochenggongActivity.class, success).setup().get();
        done.findViewById(R.id.activity_weituochenggong_btn_ckxx).performClick();
        WodeweituoActivity mine = Robolectric.buildActivity(WodeweituoActivity.class, next(done)).setup().get();
        mine.findViewById(R.id.activity_wodeweituo_ll_btn_wtzd).performClick();
        ListView list = list(next(mine), 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("找一块果园", text(row, R.id.item_wodeweituozhaodi_tv_title));
        assertEquals("类型:园地", text(row, R.id.item_wodeweituozhaodi_tv_type));
        // Only the start of the time is checked because it is set at submit time.
        assertTrue(text(row, R.id.item_wodeweituozhaodi_tv_time).startsWith("发布时间: 20"));
    }

    @Test
    public void ownerAndPapersEntrustsListUnderTheirOwnKind() throws Exception {
        logIn(PHONE, "secret1");
        // Both kinds go through the same form; the kind only decides which hub button opens it.
        sendOwnerOrPapers("weituo_type_yezhu", "李四");
        sendOwnerOrPapers("weituo_type_quanzheng", "王五");

        ListView owner = list(myList("weituo_type_yezhu"), 1);
        // Row titles are built from the name, the area of 30 and the land class, and the papers
        // kind adds its own wording.
        assertEquals("李四的30亩耕地委托", text(owner.getAdapter().getView(0, null, owner), R.id.item_wodeyezhuweituo_tv_title));
        ListView papers = list(myList("weituo_type_quanzheng"), 1);
        assertEquals("王五的30亩耕地的权证委托", text(papers.getAdapter().getView(0, null, papers), R.id.item_wodeyezhuweituo_tv_title));
    }

    @Test
    public void myEntrustListsShowOnlyThisUsersEntrustsAndRefresh() throws Exception {
        logIn("13800000002", "secret2");
        // An entrust from another account is sent first, so a list with a single row proves it
        // shows only the logged-in user's entrusts.
        sendOwnerOrPapers("weituo_type_yezhu", "别人");
        logIn(PHONE, "secret1");
        sendOwnerOrPapers("weituo_type_yezhu", "李四");

        WodeWeituoListActivity screen = Robolectric.buildActivity(WodeWeituoListActivity.class, myList("weituo_type_yezhu")).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.activity_wodeweituolist_listview);
        waitFor(() -> list.getAdapter().getCount() == 1);
        // Sent after the list has loaded, this entrust shows up only after onRefresh, and at the
        // top, so the list is newest first.
        sendOwnerOrPapers("weituo_type_yezhu", "赵六");
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) screen.findViewById(R.id.activity_wodeweituolist_sr_refresh);
        // Turning the indicator on as a swipe would lets the end of the reload be seen as it being
        // turned off again.
        refresh.setRefreshing(true);
        screen.onRefresh();
        waitFor(() -> !refresh.isRefreshing());
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("赵六的30亩耕地委托", text(list.getAdapter().getView(0, null, list), R.id.item_wodeyezhuweituo_tv_title));

        // This user has no find-land entrusts, so the list is opened expecting zero rows and ends
        // on the no-records toast.
        ListView needs = list(myList("weituo_type_zhaodi"), 0);
        // list() returns only the ListView, so the refresh layout is found through its parent and
        // the activity through its context.
        SwipeRefreshLayout needsRefresh = (SwipeRefreshLayout) ((View) needs.getParent()).findViewById(R.id.activity_wodeweituolist_sr_refresh);
        needsRefresh.setRefreshing(true);
        ((WodeWeituoListActivity) needs.getContext()).onRefresh();
        waitFor(() -> !needsRefresh.isRefreshing());
        assertEquals("暂无记录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWrongCodeOrAMissingFieldSendsNothing() throws Exception {
        logIn(PHONE, "secret1");
        YezhuWeituoActivity form = ownerOrPapersForm("weituo_type_yezhu", "李四");
        // An empty age makes submit stop at the age check before any code is sent.
        type(form, R.id.activity_yezhuweituo_et_age, "");
        form.findViewById(R.id.activity_yezhuweituo_btn_submit).performClick();
        assertEquals("年龄不能为空!", ShadowToast.getTextOfLatestToast());
        type(form, R.id.activity_yezhuweituo_et_age, "45");
        sendCode(form, R.id.activity_yezhuweituo_btn_send_checkcode, PHONE);
        // A real code is requested but a different one is typed, so submit ends on the wrong-code
        // toast and starts no screen.
        type(form, R.id.activity_yezhuweituo_et_checkcode, "1234567");
        form.findViewById(R.id.activity_yezhuweituo_btn_submit).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(form).getNextStartedActivity());

        // Opening the owner list with zero rows expected shows the no-records toast: the refused
        // entrust was never stored.
        list(myList("weituo_type_yezhu"), 0);
        assertEquals("暂无记录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFullPageOffersMoreUntilNoRecordsAreLeft() throws Exception {
        logIn(PHONE, "secret1");
        // Eleven entrusts are one more than the page the list first shows: ten rows plus a
        // load-more footer.
        for (int i = 0; i < 11; i++) {
            sendOwnerOrPapers("weituo_type_quanzheng", "王" + i);
        }
        ListView list = list(myList("weituo_type_quanzheng"), 10);
        assertEquals(1, list.getFooterViewsCount());
        // The footer sits at adapter position 10, right after the ten rows, so getView there
        // returns the view holding the load-more button.
        View more = list.getAdapter().getView(10, null, list).findViewById(R.id.item_listview_loadmore);
        more.performClick();
        // After loading more the adapter holds 11 rows plus the footer, 12 in all; row 10 is the
        // oldest entrust, so the order stays newest first across pages.
        waitFor(() -> list.getAdapter().getCount() == 12);
        assertEquals("王0的30亩耕地的权证委托", text(list.getAdapter().getView(10, null, list), R.id.item_wodeyezhuweituo_tv_title));
        more.performClick();
        // A second load finds nothing left, removes the footer and toasts that there are no
        // records.
        waitFor(() -> list.getFooterViewsCount() == 0);
        assertEquals("暂无记录", ShadowToast.getTextOfLatestToast());
    }

    /** Fills the owner or papers form as the hub opens it, with a fresh code, and sends it. */
    private void sendOwnerOrPapers(String kind, String name) throws Exception {
        YezhuWeituoActivity form = ownerOrPapersForm(kind, name);
        type(form, R.id.activity_yezhuweituo_et_checkcode, sendCode(form, R.id.activity_yezhuweituo_btn_send_checkcode, PHONE));
        form.findViewById(R.id.activity_yezhuweituo_btn_submit).performClick();
        waitFor(form::isFinishing);
        // After a successful submit the form finishes and starts the hub again.
        assertEquals(YewuWeituoActivity.class.getName(), next(form).getComponent().getClassName());
    }

    private YezhuWeituoActivity ownerOrPapersForm(String kind, String name) {
        YewuWeituoActivity hub = Robolectric.buildActivity(YewuWeituoActivity.class).setup().get();
        // Any kind other than the owner one opens the papers form.
        hub.findViewById("weituo_type_yezhu".equals(kind) ? R.id.activity_yewuweituo_ll_btn_yzwt : R.id.activity_yewuweituo_ll_btn_qzwt).performClick();
        YezhuWeituoActivity form = Robolectric.buildActivity(YezhuWeituoActivity.class, next(hub)).setup().get();
        // Index 0 of each picker keeps land class, area unit and ethnicity the same for every
        // entrust, so only name and kind vary.
        pick(form, R.id.activity_yezhuweituo_box_btn_tdlb, 0);
        type(form, R.id.activity_yezhuweituo_et_mj, "30");
        pick(form, R.id.activity_yezhuweituo_box_btn_mjdw, 0);
        type(form, R.id.activity_yezhuweituo_et_name, name);
        pick(form, R.id.activity_yezhuweituo_btn_minzu, 0);
        type(form, R.id.activity_yezhuweituo_et_age, "45");
        type(form, R.id.activity_yezhuweituo_et_pnone, PHONE);
        return form;
    }

    /** The list screen's intent as "my entrusts" opens it for that kind. */
    private Intent myList(String kind) {
        WodeweituoActivity mine = Robolectric.buildActivity(WodeweituoActivity.class).setup().get();
        // Kinds other than owner and find-land fall through to the papers button; the assertion
        // checks the button really sends the kind asked for.
        mine.findViewById("weituo_type_yezhu".equals(kind) ? R.id.activity_wodeweituo_ll_btn_yzwt
                : "weituo_type_zhaodi".equals(kind) ? R.id.activity_wodeweituo_ll_btn_wtzd : R.id.activity_wodeweituo_ll_btn_qzwt).performClick();
        Intent intent = next(mine);
        assertEquals(kind, intent.getStringExtra("weituo_type"));
        return intent;
    }

    /** Opens the list screen and waits until it shows that many rows (none: until its answer is shown). */
    private ListView list(Intent intent, int rows) throws Exception {
        // Toasts are reset first so that an empty list is only taken as answered by a toast from
        // this screen, not one left over from an earlier step.
        ShadowToast.reset();
        WodeWeituoListActivity screen = Robolectric.buildActivity(WodeWeituoListActivity.class, intent).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.activity_wodeweituolist_listview);
        // The adapter's count includes the load-more footer, so footers are subtracted; rows is a
        // minimum, so a longer list also passes.
        waitFor(() -> rows > 0 ? list.getAdapter().getCount() - list.getFooterViewsCount() >= rows : ShadowToast.getTextOfLatestToast() != null);
        return list;
    }

    private String formTitle(Intent intent) {
        YezhuWeituoActivity form = Robolectric.buildActivity(YezhuWeituoActivity.class, intent).setup().get();
        return text(form, R.id.activity_yezhuweituo_toolbar_tv_title);
    }

    /** Opens a one-choice picker and taps its item. */
    private static void pick(Activity screen, int box, int item) {
        screen.findViewById(box).performClick();
        ListView choices = (ListView) popup().findViewById(R.id.item_popwindow_danxuan_box_listview);
        // No row view is built; position and id are both the item index.
        choices.performItemClick(null, item, item);
    }

    private static View popup() {
        // Pickers and the transfer-mode box are popup windows, so this returns whichever popup the
        // last tap opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static Intent next(Activity screen) {
        // Robolectric hands out each started intent once, so repeated calls return later intents
        // and null when none is left.
        return shadowOf(screen).getNextStartedActivity();
    }

}
