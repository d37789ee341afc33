/*
 * Robolectric tests for land-plot drafts kept through DBOperate. A farmland listing submitted with
 * no active network must land in the local database and the drafts tab, not the back end. A draft
 * can be reopened through the update screens and then published, or deleted from its popup menu,
 * and backing out of step one removes the row step one created. Most tests start from
 * draftOffline, which logs in, drives the publish flow to step three with PublishTest's helpers,
 * cuts the network with online(false) and returns the drafts ListView. The plots that backEnd has
 * received are the shared state the assertions count, so that list is emptied before each test.
 */
package com.torravo.cg.jutubao;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.torravo.cg.jutubao.activity.FabuTudiXinxiFirstActivity;
import com.torravo.cg.jutubao.activity.FabuTudiXinxiThirdActivity;
import com.torravo.cg.jutubao.activity.TudixinxiActivity;
import com.torravo.cg.jutubao.activity.update.UpdateTudiXinxiFirstActivity;
import com.torravo.cg.jutubao.activity.update.UpdateTudiXinxiGengdiActivity;
import com.torravo.cg.jutubao.activity.update.UpdateTudiXinxiLindiActivity;
import com.torravo.cg.jutubao.activity.update.UpdateTudiXinxiThirdActivity;
import com.torravo.cg.jutubao.bean.TudiXinxiEntity;
import com.torravo.cg.jutubao.db.DBOperate;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import static com.torravo.cg.jutubao.PublishTest.chooseKind;
import static com.torravo.cg.jutubao.PublishTest.confirm;
import static com.torravo.cg.jutubao.PublishTest.farmlandToStepThree;
import static com.torravo.cg.jutubao.PublishTest.fillThird;
import static com.torravo.cg.jutubao.PublishTest.next;
import static com.torravo.cg.jutubao.PublishTest.plot;
import static com.torravo.cg.jutubao.PublishTest.tab;
import static com.torravo.cg.jutubao.PublishTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Drafts kept in SQLite: offline at step three, the drafts tab, editing and publishing a draft, deleting one, leaving step one. */
public class DraftTest extends AppTest {

    /** The stand-in's seed plots aside: only what the test publishes. */
    @Before
    public void noSeedPlots() {
        // Emptying this before every test is what lets the assertions expect zero plots after an
        // offline save and a publish at exactly index 0.
        backEnd.plots.clear();
    }

    /**
     * Offline is modelled by a null active network, not by a disconnected NetworkInfo; online is a
     * connected Wi-Fi info on Robolectric's ConnectivityManager shadow.
     */
    static void online(boolean online) {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
                .setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Farmland filled in and submitted offline; returns the drafts tab the app opens. */
    ListView draftOffline() throws Exception {
        // The network is cut only after farmlandToStepThree, so the earlier steps run online and
        // only the step-three submit sees no connection.
        logIn("13800000005", "secret5");
        FabuTudiXinxiThirdActivity third = farmlandToStepThree();
        online(false);
        fillThird(third);
        assertEquals("当前网络不可用!\n信息已保存到本地", ShadowToast.getTextOfLatestToast());
        // The form finishing and TudixinxiActivity being the next screen show the app moved on
        // after saving rather than staying on the form.
        assertTrue(third.isFinishing());
        TudixinxiActivity screen = next(third, TudixinxiActivity.class);
        // The ViewPager must already be on page 1, the drafts page; tab(screen, 1) then returns
        // that page's ListView.
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.activity_tudixinxi_viewpager)).getCurrentItem());
        return tab(screen, 1);
    }

    /** Taps the draft and that item of its menu. */
    static void menu(ListView drafts, int row, int item) {
        // getView builds a real row for the position so performItemClick has a view to pass; the
        // row index serves as both position and id.
        drafts.performItemClick(drafts.getAdapter().getView(row, null, drafts), row, row);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The menu's click listener is called directly with the item found by id, so item must be
        // an id present in that menu or findItem gives null.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
    }

    @Test
    public void offlineAtStepThreeKeepsTheDraftAndTheDraftsTabShowsIt() throws Exception {
        ListView drafts = draftOffline();
        // One row, titled from the location and land kind the farmland flow chose, one DBOperate
        // row holding the contact name, and nothing sent to the back end.
        assertEquals(1, drafts.getAdapter().getCount());
        TextView title = (TextView) drafts.getAdapter().getView(0, null, drafts).findViewById(R.id.item_fragment_find_list_tv_title);
        assertEquals("重庆市 市辖区 渝中区 旱地", title.getText().toString());
        assertEquals("李四", new DBOperate(drafts.getContext()).queryAllData().get(0).getName());
        assertEquals(0, backEnd.plots.size());
    }

    @Test
    public void aDraftIsEditedThroughTheUpdateScreensAndPublished() throws Exception {
        ListView drafts = draftOffline();
        // action_ckxg opens the draft in the update flow; the first update screen is prefilled
        // from the stored draft, as its transfer-mode text shows.
        menu(drafts, 0, R.id.action_ckxg);
        UpdateTudiXinxiFirstActivity first = next((Activity) drafts.getContext(), UpdateTudiXinxiFirstActivity.class);
        assertEquals("出租", PublishTest.text(first, "first_tv_lzfs").trim());
        // Only the area is changed, to 150; every other field is passed through untouched, which
        // the final plot assertion checks.
        PublishTest.type(first, "first_et_tdmj", "150");
        tap(first, "first_btn_next");
        UpdateTudiXinxiGengdiActivity second = next(first, UpdateTudiXinxiGengdiActivity.class);
        assertEquals("种植业 设施农业", PublishTest.text(second, "gengdi_tv_lzyt").trim());
        tap(second, "gengdi_btn_next");
        UpdateTudiXinxiThirdActivity third = next(second, UpdateTudiXinxiThirdActivity.class);
        // Connectivity is restored just before the update flow's submit so this time the plot is
        // sent to the back end.
        online(true);
        tap(third, "third_btn_submit");
        confirm();
        // confirm() answers the submit dialog and the publish is asynchronous, so the test waits
        // for the success toast instead of asserting at once.
        waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        next(third, TudixinxiActivity.class);

        // Fields left alone go as they were stored, multi-choice ones included.
        assertEquals("150|3|800|一次性付款|种植业,设施农业|水库|中国移动,中国电信|李四|",
                plot(backEnd.plots.get(0), "mj", "lzfs", "czjg", "fkfs", "lzyt", "tdgksy", "txqk", "name"));
        // A successful publish empties the local draft table, so the published draft no longer
        // shows in the drafts tab.
        assertEquals(0, new DBOperate(third).queryAllData().size());
    }

    @Test
    public void aDraftIsDeletedFromItsMenu() throws Exception {
        ListView drafts = draftOffline();
        // Deleting updates the adapter and the database together: both counts drop to zero without
        // the tab being reopened.
        menu(drafts, 0, R.id.action_delete);
        assertEquals("删除成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, drafts.getAdapter().getCount());
        assertEquals(0, new DBOperate(drafts.getContext()).queryAllData().size());
    }

    @Test
    public void backFromStepOneDiscardsTheNewDraft() {
        logIn("13800000006", "secret6");
        FabuTudiXinxiFirstActivity first = chooseKind("水域", "沟渠");
        // Choosing a kind on step one already writes a draft row with that category, so a row
        // exists before any field is filled.
        DBOperate drafts = new DBOperate(first);
        assertEquals("沟渠", drafts.queryAllData().get(0).getCatname());
        // The back arrow must both finish the activity and delete that row; the count of zero
        // afterwards shows nothing is left behind.
        tap(first, "first_iv_back");
        assertTrue(first.isFinishing());
        assertEquals(0, drafts.queryAllData().size());
    }

    @Test
    public void theForestEditStoresUntouchedMultiChoiceFieldsBackAsTheyWere() {
        // The draft is built straight in DBOperate rather than through the publish screens:
        // insertData creates the row, and updateSecond later writes the forest fields to it.
        DBOperate db = new DBOperate(RuntimeEnvironment.getApplication());
        TudiXinxiEntity draft = new TudiXinxiEntity();
        draft.setCatname("林地");
        db.insertData(draft);
        draft.setQzlx("林权证");
        draft.setGydqlqk("国家所有");
        draft.setQzqxstart("2000");
        draft.setQzqxend("2050");
        draft.setLzyt("林业,其他");
        draft.setLdxz("公益林,经济林");
        draft.setLyxz("荒山");
        draft.setTdgksy("河流,水井");
        draft.setDsss("围栏,无");
        draft.setSz("松树,杉树");
        // Read right after insertData, so it is expected to be this draft's id.
        int id = db.queryCurrentInsertId();
        db.updateSecond(id, draft);
        // database_id selects the row the forest edit screen loads and tudi_first_type gives its
        // kind.
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), UpdateTudiXinxiLindiActivity.class)
                .putExtra("database_id", id).putExtra("tudi_first_type", "林地");
        UpdateTudiXinxiLindiActivity second = Robolectric.buildActivity(UpdateTudiXinxiLindiActivity.class, edit).setup().get();
        // Pressing next without touching any picker must write each multi-choice value back
        // unchanged and comma-joined when moving on to the third update screen.
        tap(second, "lindi_btn_next");
        next(second, UpdateTudiXinxiThirdActivity.class);
        TudiXinxiEntity kept = db.queryDataById(id);
        assertEquals("林业,其他|公益林,经济林|河流,水井|围栏,无|松树,杉树",
                String.join("|", kept.getLzyt(), kept.getLdxz(), kept.getTdgksy(), kept.getDsss(), kept.getSz()));
    }

    @Test
    public void aRefusedPublishKeepsTheDraftAndShowsTheReason() throws Exception {
        logIn("13800000004", "secret4");
        FabuTudiXinxiThirdActivity third = farmlandToStepThree();
        // Clearing the back end's users after login makes the submit be refused as not logged in
        // while the network is still up.
        backEnd.users.clear();
        fillThird(third);
        confirm();
        // A refused publish still saves locally; the toast gives both the reason and the local
        // save.
        waitFor(() -> "请先登录\n信息已保存到本地!".equals(ShadowToast.getTextOfLatestToast()));
        Intent drafts = shadowOf(third).getNextStartedActivity();
        // The next screen is asked to check the unpublished radio button, so the drafts tab is the
        // one shown.
        assertEquals(R.id.activity_tudixinxi_rbtn_unpublish, drafts.getIntExtra("check_id", 0));
        assertEquals(1, new DBOperate(third).queryAllData().size());
        assertEquals(0, backEnd.plots.size());
    }
}
