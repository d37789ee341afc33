package com.torravo.cg.jutubao;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torravo.cg.jutubao.activity.FabuTudiXinxiFirstActivity;
import com.torravo.cg.jutubao.activity.FabuTudiXinxiThirdActivity;
import com.torravo.cg.jutubao.activity.TudixinxiActivity;
import com.torravo.cg.jutubao.activity.update.UpdateTudiXinxiFirstActivity;
import com.torravo.cg.jutubao.activity.update.UpdateTudiXinxiGengdiActivity;
import com.torravo.cg.jutubao.activity.update.UpdateTudiXinxiThirdActivity;
import com.torravo.cg.jutubao.db.DBOperate;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import static com.torravo.cg.jutubao.PublishTest.chooseKind;
import static com.torravo.cg.jutubao.PublishTest.confirm;
import static com.torravo.cg.jutubao.PublishTest.farmlandToStepThree;
import static com.torravo.cg.jutubao.PublishTest.fillThird;
import static com.torravo.cg.jutubao.PublishTest.next;
import static com.torravo.cg.jutubao.PublishTest.tab;
import static com.torravo.cg.jutubao.PublishTest.text;
import static com.torravo.cg.jutubao.PublishTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Drafts kept in SQLite: offline publishing, the drafts tab, editing and publishing a draft, deleting one, leaving step one. */
public class DraftTest extends AppTest {

    static void online(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Farmland filled in and submitted offline at step three; returns the drafts tab the app opens. */
    ListView draftOffline() throws Exception {
        logIn("13800000005", "secret5");
        FabuTudiXinxiThirdActivity third = farmlandToStepThree();
        online(false);
        fillThird(third);
        assertEquals("当前网络不可用!\n信息已保存到本地", ShadowToast.getTextOfLatestToast());
        assertTrue(third.isFinishing());
        TudixinxiActivity screen = next(third, TudixinxiActivity.class);
        assertEquals(1, ((android.support.v4.view.ViewPager) screen.findViewById(R.id.activity_tudixinxi_viewpager)).getCurrentItem());
        return tab(screen, 1);
    }

    /** Taps the draft and that item of its menu. */
    static void menu(ListView drafts, int row, int item) {
        drafts.performItemClick(drafts.getAdapter().getView(row, null, drafts), row, row);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
    }

    @Test
    public void offlineAtStepThreeKeepsTheDraftAndTheDraftsTabShowsIt() throws Exception {
        ListView drafts = draftOffline();
        assertEquals(1, drafts.getAdapter().getCount());
        View row = drafts.getAdapter().getView(0, null, drafts);
        assertEquals("重庆市 渝中区 旱地", ((TextView) row.findViewById(R.id.item_fragment_find_list_tv_title)).getText().toString());
        assertEquals("李四", new DBOperate(drafts.getContext()).queryAllData().get(0).getName());
        assertEquals(0, backEnd.plots.size());
    }

    @Test
    public void aDraftIsEditedThroughTheUpdateScreensAndPublished() throws Exception {
        ListView drafts = draftOffline();
        menu(drafts, 0, R.id.action_ckxg);
        UpdateTudiXinxiFirstActivity first = next((android.app.Activity) drafts.getContext(), UpdateTudiXinxiFirstActivity.class);
        assertEquals("出租", text(first, R.id.activity_fabutudixinxi_first_tv_lzfs).trim());
        type(first, R.id.activity_fabutudixinxi_first_et_tdmj, "150");
        first.findViewById(R.id.activity_fabutudixinxi_first_btn_next).performClick();
        UpdateTudiXinxiGengdiActivity second = next(first, UpdateTudiXinxiGengdiActivity.class);
        assertEquals("种植业 设施农业", text(second, R.id.activity_fabutudixinxi_gengdi_tv_lzyt).trim());
        second.findViewById(R.id.activity_fabutudixinxi_gengdi_btn_next).performClick();
        UpdateTudiXinxiThirdActivity third = next(second, UpdateTudiXinxiThirdActivity.class);
        online(true);
        third.findViewById(R.id.activity_fabutudixinxi_third_btn_submit).performClick();
        confirm();
        waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));

        JsonObject plot = backEnd.plots.get(0);
        assertEquals("150", plot.get("mj").getAsString());
        assertEquals("种植业,设施农业", plot.get("lzyt").getAsString());
        assertEquals("中国移动,中国电信", plot.get("txqk").getAsString());
        assertEquals("一次性付款", plot.get("fkfs").getAsString());
        assertEquals("李四", plot.get("name").getAsString());
        assertEquals(0, new DBOperate(third).queryAllData().size());
        next(third, TudixinxiActivity.class);
    }

    @Test
    public void aDraftIsDeletedFromItsMenu() throws Exception {
        ListView drafts = draftOffline();
        menu(drafts, 0, R.id.action_delete);
        assertEquals("删除成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, drafts.getAdapter().getCount());
        assertEquals(0, new DBOperate(drafts.getContext()).queryAllData().size());
    }

    @Test
    public void backFromStepOneDiscardsTheNewDraft() {
        logIn("13800000006", "secret6");
        FabuTudiXinxiFirstActivity first = chooseKind("水域", "沟渠");
        DBOperate drafts = new DBOperate(first);
        assertEquals("沟渠", drafts.queryAllData().get(0).getCatname());
        first.findViewById(R.id.activity_fabutudixinxi_first_iv_back).performClick();
        assertTrue(first.isFinishing());
        assertEquals(0, drafts.queryAllData().size());
    }
}
