/*
 * Robolectric tests of MainActivity's find tab, and of the publish form's pickers, run against
 * backEnd's plots and routes. main() waits until the location client has stopped and the Baidu map
 * shows markers. The tests then tap markers to zoom in and open the plot popup, or switch to the
 * list to try filters, paging and search, checking results as the comma-joined plot ids from
 * ids(). The location comes from baidu.location.* system properties that locate sets and
 * forgetLocation clears after each test, so one test's location never reaches the next. Popups are
 * read as the application's latest PopupWindow, so each check sees the one the last tap opened.
 */
package com.torravo.cg.jutubao;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torravo.cg.jutubao.activity.FabuTudiXinxiFirstActivity;
import com.torravo.cg.jutubao.activity.WebViewActivity;
import com.torravo.cg.jutubao.bean.TudiInfo;
import com.torravo.cg.jutubao.bean.TudiXinxiEntity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;


import standin.BackEnd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The find tab: map markers, the plots in a map window, nearby land, the filtered list, and the pickers it rests on. */
public class FindTest extends AppTest {

    @After
    public void forgetLocation() {
        for (String name : new String[]{"lat", "lng", "province", "city"}) {
            System.clearProperty("baidu.location." + name);
        }
    }

    @Test
    public void tappedMarkersZoomInAndThenListThePlotsInView() throws Exception {
        MainActivity main = main();
        BaiduMap map = map(main);
        main.findViewById(R.id.activity_main_rbtn_find).performClick();
        // The first marker tap is expected to zoom the map to 12 and redraw three markers.
        map.performMarkerClick(marker(map, 0));
        waitFor(() -> map.getOverlays().size() == 3 && map.getMapStatus().zoom == 12);
        ListView plots = zoomInAndTap(map, marker(map, 0)).getContentView().findViewById(R.id.item_popwindow_map_list_listview);
        assertEquals("1,2,3,4", ids(plots));
        // Position 1 is the second row, plot 2, so its detail opens in WebViewActivity with a
        // web_url built from id 2.
        plots.performItemClick(null, 1, 0);
        assertEquals("http://app.landmap.example/Tudi/detail/id/2?type=app", opened(main).getStringExtra("web_url"));
    }

    @Test
    public void aMapWindowOfTradedLandOnlySaysSoAndAnEmptyOneHasNoData() throws Exception {
        MainActivity main = main();
        BaiduMap map = map(main);
        map.performMarkerClick(marker(map, 0));
        waitFor(() -> map.getOverlays().size() == 3);
        // Tapping marker 2 at full zoom answers with a toast, not a plot list, since its area
        // holds only traded land.
        zoomInAndTap(map, marker(map, 2));
        waitFor(() -> "该地区的土地已交易或在交易中".equals(ShadowToast.getTextOfLatestToast()));
        PopupWindow before = popup();
        // The map is moved to a point with no plots before tapping again; the popup must still be
        // the same window, so no empty list window was opened.
        map.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(29.9, 107.2)));
        map.performMarkerClick(marker(map, 0));
        waitFor(() -> "没有数据!".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(popup() == before);
    }

    @Test
    public void nearbyListsThePlotsNearTheLocationNearestFirst() throws Exception {
        MainActivity main = main();
        main.findViewById(R.id.fragment_find_map_btn_fjdd).performClick();
        // The nearby button lists plots around the location; 6 before 5 is the nearest-first
        // order.
        waitFor(() -> "6,5".equals(ids(popup().getContentView().findViewById(R.id.item_popwindow_map_list_listview))));
    }

    @Test
    public void theUseFilterChangesTheMarkers() throws Exception {
        // Set before main() so the first markers already come from this city.
        locate("30.572", "104.066", "四川省", "成都市");
        MainActivity main = main();
        BaiduMap map = map(main);
        // This location shows two markers; the forest use filter leaves one, the one at latitude
        // 31.63.
        waitFor(() -> map.getOverlays().size() == 2);
        main.findViewById(R.id.fragment_find_map_rbtn_use).performClick();
        popup().getContentView().findViewById(R.id.item_popwindow_use_btn_lindi).performClick();
        waitFor(() -> map.getOverlays().size() == 1);
        assertEquals(31.63, marker(map, 0).getPosition().latitude, 1e-9);
    }

    @Test
    public void aProvinceWithoutCoordinatesIsPickedWithoutMovingTheMap() throws Exception {
        JsonArray provinces = new JsonArray();
        // Two provinces are served for the province route, the second with empty lng and lat
        // strings.
        for (String[] area : new String[][]{{"500000", "重庆市", "106.551", "29.563"}, {"110000", "北京市", "", ""}}) {
            JsonObject info = new JsonObject();
            info.addProperty("areaid", area[0]);
            info.addProperty("name", area[1]);
            info.addProperty("c", "1");
            info.addProperty("lng", area[2]);
            info.addProperty("lat", area[3]);
            provinces.add(info);
        }
        backEnd.route("/api/App/citylist/ac/1/pid/0/l/34", r -> BackEnd.ok(provinces));
        MainActivity main = main();
        LatLng before = map(main).getMapStatus().target;
        main.findViewById(R.id.fragment_find_map_btn_city).performClick();
        waitFor(() -> popup() != null && popup().getContentView().findViewById(R.id.item_popwindow_city_listview) != null);
        ((ListView) popup().getContentView().findViewById(R.id.item_popwindow_city_listview)).performItemClick(null, 1, 0);
        assertEquals("北京市", text(main, R.id.fragment_find_map_tv_city));
        assertEquals(before, map(main).getMapStatus().target);
    }

    @Test
    public void listFiltersChangeTheRows() throws Exception {
        MainActivity main = main();
        ListView rows = list(main);
        // Each filter queries again, so the test waits on the row ids instead of asserting at
        // once; choosing all uses brings back the first page.
        choose(main, R.id.fragment_find_list_rbtn_use, R.id.item_popwindow_use_btn_lindi);
        waitFor(() -> "4".equals(ids(rows)));
        choose(main, R.id.fragment_find_list_rbtn_use, R.id.item_popwindow_use_btn_all);
        waitFor(() -> "6,5,4,3,2".equals(ids(rows)));
        choose(main, R.id.fragment_find_list_rbtn_area, R.id.item_popwindow_area_btn_100mu);
        waitFor(() -> "6,5,3,2".equals(ids(rows)));
        choose(main, R.id.fragment_find_list_rbtn_more, R.id.item_popwindow_more_rg_lzfs_zr);
        // The more filter takes effect only once its submit button is pressed.
        popup().getContentView().findViewById(R.id.item_popwindow_more_submit).performClick();
        waitFor(() -> "3,2".equals(ids(rows)));

        main.findViewById(R.id.fragment_find_list_rbtn_all).performClick();
        View cascade = popup().getContentView();
        ListView cities = cascade.findViewById(R.id.item_city_cascade_first_menu_list);
        ListView districts = cascade.findViewById(R.id.item_city_cascade_second_menu_list);
        ListView towns = cascade.findViewById(R.id.item_city_cascade_third_menu_list);
        // Each cascade level loads asynchronously: city 0, then the district found by name, then
        // the first of three towns, which narrows the list to plot 2 and puts the town on the
        // button.
        cities.performItemClick(null, 0, 0);
        waitFor(() -> districts.getAdapter().getCount() > 2);
        for (int i = 0; i < districts.getAdapter().getCount(); i++) {
            if ("九龙坡区".equals(districts.getAdapter().getItem(i))) {
                districts.performItemClick(null, i, 0);
            }
        }
        waitFor(() -> towns.getAdapter().getCount() == 3);
        towns.performItemClick(null, 0, 0);
        waitFor(() -> "2".equals(ids(rows)));
        assertEquals("走马镇", ((TextView) main.findViewById(R.id.fragment_find_list_rbtn_all)).getText().toString());
    }

    @Test
    public void loadMoreAppendsARowATripToTheMapStartsAtPageOneAndNoMatchShowsTheMessage() throws Exception {
        MainActivity main = main();
        ListView rows = list(main);
        // The load-more row is the adapter's last item; its view is kept and clicked again later.
        View more = rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows);
        more.findViewById(R.id.item_listview_loadmore).performClick();
        waitFor(() -> "6,5,4,3,2,1".equals(ids(rows)));
        more.findViewById(R.id.item_listview_loadmore).performClick();
        waitFor(() -> "没有更多土地了".equals(ShadowToast.getTextOfLatestToast()));
        // Going to the map and back reloads the list from page one, so the first five rows return
        // and load more must fetch plot 1 again.
        main.findViewById(R.id.fragment_find_list_iv_tomap).performClick();
        main.findViewById(R.id.fragment_find_map_iv_tolist).performClick();
        waitFor(() -> "6,5,4,3,2".equals(ids(rows)));
        more.findViewById(R.id.item_listview_loadmore).performClick();
        waitFor(() -> "6,5,4,3,2,1".equals(ids(rows)));

        rows.performItemClick(null, 0, 0);
        Intent detail = opened(main);
        assertEquals("http://app.landlist.example/Tudi/detail/id/6?type=app", detail.getStringExtra("web_url"));
        // The detail intent also carries the current location under my_loc.
        assertNotNull(detail.getParcelableExtra("my_loc"));

        EditText search = main.findViewById(R.id.fragment_find_list_search_box_et_search);
        search.setText("温室大棚");
        // Enter runs the search; a query with no match toasts and leaves the earlier rows in
        // place.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> "暂无符合条件的土地".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("6,5,4,3,2,1", ids(rows));
    }

    @Test
    public void undoingATransferModeOrAFirstAreaLeavesNoStrayCodeOrSpace() throws Exception {
        // Built through the controller so its instance state can be saved at the end.
        ActivityController<FabuTudiXinxiFirstActivity> form = Robolectric.buildActivity(FabuTudiXinxiFirstActivity.class,
                new Intent().putExtra("tudi_first_type", "耕地").putExtra("tudi_second_type", "旱地")).setup();
        FabuTudiXinxiFirstActivity page = form.get();
        page.findViewById(R.id.activity_fabutudixinxi_first_btn_lzfs).performClick();
        View modes = popup().getContentView();
        modes.findViewById(R.id.item_popwindow_checkbox_chuzu).performClick();
        modes.findViewById(R.id.item_popwindow_checkbox_zhuanrang).performClick();
        // Tapping chuzu a second time unticks it, leaving only zhuanrang, so the saved transfer
        // mode must be that single code with nothing left of chuzu.
        modes.findViewById(R.id.item_popwindow_checkbox_chuzu).performClick();
        modes.findViewById(R.id.item_popwindow_lzfs_checkbox_btn_submit).performClick();

        page.findViewById(R.id.activity_fabutudixinxi_first_btn_szqy).performClick();
        View areas = popup().getContentView();
        ListView provinces = areas.findViewById(R.id.item_popwindow_suozaiquyu_listview_one);
        waitFor(() -> provinces.getAdapter().getCount() == 3);
        provinces.performItemClick(null, 0, 0);
        // Province 0 is tapped before province 1 and the second level is then set to all: the area
        // must hold only the second province plus one space.
        provinces.performItemClick(null, 1, 0);
        areas.findViewById(R.id.item_popwindow_suozaiquyu_second_menu_all).performClick();
        assertEquals("四川省 ", ((TextView) page.findViewById(R.id.activity_fabutudixinxi_first_tv_szqy)).getText().toString());

        Bundle saved = new Bundle();
        // The form saves its entity under the key entity, which gives the test the values it would
        // keep.
        form.saveInstanceState(saved);
        TudiXinxiEntity entity = saved.getParcelable("entity");
        assertEquals("4", entity.getLzfs());
        assertEquals("四川省 ", entity.getSzqy());
    }

    private MainActivity main() throws Exception {
        return main(backEnd);
    }

    /** MainActivity once the location has come and the map shows its markers. */
    static MainActivity main(BackEnd backEnd) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BaiduMap map = map(main);
        // Ready means markers exist and the location client has been created and has stopped.
        waitFor(() -> map.getOverlays().size() > 0 && main.mLocationClient != null && !main.mLocationClient.isStarted());
        idle(1000); // the map asks for its markers several times at start: let all answers come
        return main;
    }

    /** The find tab's list, switched to from the map, showing its first page. */
    private static ListView list(MainActivity main) throws Exception {
        main.findViewById(R.id.activity_main_rbtn_find).performClick();
        main.findViewById(R.id.fragment_find_map_iv_tolist).performClick();
        ListView rows = main.findViewById(R.id.fragment_find_list_lv_list);
        // Waits for the first page, five rows with the newest id first.
        waitFor(() -> "6,5,4,3,2".equals(ids(rows)));
        return rows;
    }

    /** Taps the marker until the map is zoomed in to 14, then once more: the popup listing the plots in view. */
    private static PopupWindow zoomInAndTap(BaiduMap map, Marker marker) throws Exception {
        // Repeated taps raise the zoom; idle(50) lets each tap take effect before the zoom is
        // checked again.
        while (map.getMapStatus().zoom < 14) {
            map.performMarkerClick(marker);
            idle(50);
        }
        PopupWindow before = popup();
        // Noting the current popup and toast count lets the wait end on either answer, a new
        // window or a new toast; after only a toast the old popup is returned.
        int toasts = ShadowToast.shownToastCount();
        map.performMarkerClick(marker);
        waitFor(() -> popup() != before || ShadowToast.shownToastCount() > toasts);
        return popup();
    }

    private static void choose(MainActivity main, int filter, int option) {
        main.findViewById(filter).performClick();
        popup().getContentView().findViewById(option).performClick();
    }

    static BaiduMap map(MainActivity main) {
        return ((TextureMapView) main.findViewById(R.id.fragment_find_mv_map)).getMap();
    }

    private static Marker marker(BaiduMap map, int index) {
        // The cast assumes the map's overlays at this point are markers.
        return (Marker) map.getOverlays().get(index);
    }

    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static Intent opened(android.app.Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Fails unless the next started screen is WebViewActivity, then returns its intent for its
        // extras.
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The ids of the plots a list shows (none: ""). */
    static String ids(ListView list) {
        StringBuilder ids = new StringBuilder();
        // The loop stops short of the footers, so a load-more footer is never cast to TudiInfo; a
        // missing list or adapter also gives an empty string.
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            ids.append(ids.length() > 0 ? "," : "").append(((TudiInfo) list.getAdapter().getItem(i)).getId());
        }
        return ids.toString();
    }

    /** Sets where the location stand-in says the phone is. */
    static void locate(String lat, String lng, String province, String city) {
        // These stay set until forgetLocation runs after the test.
        System.setProperty("baidu.location.lat", lat);
        System.setProperty("baidu.location.lng", lng);
        System.setProperty("baidu.location.province", province);
        System.setProperty("baidu.location.city", city);
    }
}
