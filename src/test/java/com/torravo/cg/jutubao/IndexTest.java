/*
 * Drives the first tab and the screens reached from it through Robolectric, against the backEnd
 * that AppTest holds. Each test builds its own MainActivity through FindTest.main, or builds the
 * activity it needs directly. The location is read from system properties named "baidu.location."
 * plus a field. FindTest.locate and the area test set these properties, and forgetLocation clears
 * them after every test, so no test inherits another's fix. Background answers are awaited with
 * waitFor, and timed work is moved on by idling the main looper rather than by sleeping.
 */
package com.torravo.cg.jutubao;

import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.mapapi.map.Marker;
import com.google.gson.JsonObject;
import com.torravo.cg.jutubao.activity.GaugeAreaActivity;
import com.torravo.cg.jutubao.activity.LoginActivity;
import com.torravo.cg.jutubao.activity.QueryAuthorizationActivity;
import com.torravo.cg.jutubao.activity.QuickActivity;
import com.torravo.cg.jutubao.activity.TudiLeixingActivity;
import com.torravo.cg.jutubao.activity.WebViewActivity;
import com.torravo.cg.jutubao.activity.YewuWeituoActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The index: banner, trade figures, city, search, its shortcuts, the quick menu, area measuring, authorisation lookup. */
public class IndexTest extends AppTest {

    /**
     * Runs after each test, so a lat, lng, altitude, province or city left by one test cannot leak
     * into the next.
     */
    @After
    public void forgetLocation() {
        for (String name : new String[]{"lat", "lng", "alt", "province", "city"}) {
            // clearProperty on a name that was never set just returns null, so all five names can
            // be cleared even after tests that set none.
            System.clearProperty("baidu.location." + name);
        }
    }

    @Test
    public void bannersAndFiguresShowAndTheirLinksOpenPages() throws Exception {
        MainActivity main = FindTest.main(backEnd);
        assertEquals("12846.5", text(main, R.id.fragment_index_tv_price));
        assertEquals("3620.8", text(main, R.id.fragment_index_tv_area));
        // The banner view holds its ViewPager as child 0. The pages arrive asynchronously, so the
        // test waits for both before clicking either.
        ViewPager pages = (ViewPager) ((ViewGroup) main.findViewById(R.id.fragment_index_banner)).getChildAt(0);
        waitFor(() -> pages.getChildCount() == 2);
        // Page 0 must open a web screen whose web_url ends in "?type=app". That intent is then fed
        // to a real WebViewActivity to check that it loads the same address.
        pages.getChildAt(0).performClick();
        Intent page = FindTest.opened(main);
        assertEquals("http://app.landinfo.example/news/detail/id/1?type=app", page.getStringExtra("web_url"));
        WebView web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get().findViewById(R.id.activity_webview_webview);
        assertEquals(page.getStringExtra("web_url"), shadowOf(web).getLastLoadedUrl());
        pages.getChildAt(1).performClick();
        // The second banner page starts no screen at all, so the queue of started intents is empty
        // here.
        assertNull(shadowOf(main).getNextStartedActivity());

        // shortcuts and urls are paired by index, so both arrays must keep the same order and
        // length of four. For example, i = 2 clicks fragment_index_btn_jyhq and expects the
        // /tudi/sjzx address, which has no "?type=app" suffix.
        int[] shortcuts = {R.id.fragment_index_rbtn_zixun, R.id.fragment_index_rbtn_jinrong, R.id.fragment_index_btn_jyhq, R.id.fragment_index_rbtn_rrdz};
        String[] urls = {"http://app.landinfo.example/news?type=app", "http://app.landinfo.example/jinrong?type=app",
                "http://app.landinfo.example/tudi/sjzx", "http://app.landinfo.example/Renrendizhu"};
        for (int i = 0; i < shortcuts.length; i++) {
            main.findViewById(shortcuts[i]).performClick();
            assertEquals(urls[i], FindTest.opened(main).getStringExtra("web_url"));
        }
    }

    @Test
    public void theLocationSetsTheCityAndAPickedCityOpensTheFindTabOnIt() throws Exception {
        // The fix lies at latitude 30.572, north of 30, which is what gives the marker check at
        // the end its meaning.
        FindTest.locate("30.572", "104.066", "四川省", "成都市");
        MainActivity main = FindTest.main(backEnd);
        assertEquals("成都市", text(main, R.id.fragment_index_tv_city));
        main.findViewById(R.id.fragment_index_btn_city).performClick();
        // Row 0 of the city popup is expected to be 重庆市. Picking it rewrites the index's city and
        // also switches the pager to the find tab, item 1.
        ListView cities = FindTest.popup().getContentView().findViewById(R.id.item_popwindow_city_listview);
        cities.performItemClick(null, 0, 0);
        assertEquals("重庆市", text(main, R.id.fragment_index_tv_city));
        assertEquals(1, ((ViewPager) main.findViewById(R.id.activity_main_viewpager)).getCurrentItem());
        assertEquals("重庆市", text(main, R.id.fragment_find_map_tv_city));
        // The map counts as moved only when its single overlay is a marker south of latitude 30. A
        // marker left at the located 30.572 would not pass.
        waitFor(() -> FindTest.map(main).getOverlays().size() == 1 && ((Marker) FindTest.map(main).getOverlays().get(0)).getPosition().latitude < 30);
    }

    @Test
    public void aSearchFromTheIndexListsTheMatchingPlots() throws Exception {
        JsonObject published = new JsonObject(); // as the publish path keeps a plot: the form's fields, id, uid, photos
        // Each pair is a field name and its value, and every value is added as a string, numeric
        // ones included.
        for (String[] field : new String[][]{{"id", "11"}, {"uid", "1"}, {"szqy", "重庆市 市辖区 渝中区 "}, {"catname", "果园"},
                {"areaid", "500103"}, {"arealevel", "3"}, {"lng", "106.57"}, {"lat", "29.55"}, {"mj", "12"}, {"mjdw", "亩"}, {"lzfs", "3"}}) {
            published.addProperty(field[0], field[1]);
        }
        // Added to backEnd's plots so that the search below has this plot to find.
        backEnd.plots.add(published);
        MainActivity main = FindTest.main(backEnd);
        ((EditText) main.findViewById(R.id.fragment_index_et_search)).setText("果园");
        // Searching from the index switches to the find tab and carries the query into the find
        // list's own search box.
        main.findViewById(R.id.fragment_index_btn_search).performClick();
        assertEquals(1, ((ViewPager) main.findViewById(R.id.activity_main_viewpager)).getCurrentItem());
        ListView rows = main.findViewById(R.id.fragment_find_list_lv_list);
        // The list fills asynchronously. Its ids must read "11,2": the plot added here comes
        // first, then plot 2, which backEnd already holds.
        waitFor(() -> "11,2".equals(FindTest.ids(rows)));
        assertEquals("果园", text(main, R.id.fragment_find_list_search_box_et_search));
        assertEquals(View.VISIBLE, rows.getVisibility());
    }

    @Test
    public void theQuickMenuFindsEntrustsAndPublishesOnceLoggedIn() throws Exception {
        // QuickActivity is built on its own, with no main screen beneath it, so its find intent is
        // captured and delivered by hand.
        QuickActivity quick = Robolectric.buildActivity(QuickActivity.class).setup().get();
        quick.findViewById(R.id.activity_quick_rbtn_find).performClick();
        Intent find = shadowOf(quick).getNextStartedActivity();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // newIntent hands the captured intent to a running MainActivity. The pause and resume that
        // follow run the lifecycle around it, and only after them is the pager expected on tab 1.
        main.newIntent(find);
        main.pause().resume();
        assertEquals(1, ((ViewPager) main.get().findViewById(R.id.activity_main_viewpager)).getCurrentItem());

        quick.findViewById(R.id.activity_quick_rbtn_entrust).performClick();
        assertEquals(YewuWeituoActivity.class.getName(), shadowOf(quick).getNextStartedActivity().getComponent().getClassName());
        quick.findViewById(R.id.activity_quick_rbtn_publish).performClick();
        // While logged out, publishing shows the log-in toast and starts LoginActivity instead of
        // the publish flow.
        assertEquals("请登录后操作!", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(quick).getNextStartedActivity().getComponent().getClassName());
        // The same QuickActivity instance, not rebuilt, opens TudiLeixingActivity after logIn, so
        // the log-in state is read at click time.
        logIn("13800001111", "secret1");
        quick.findViewById(R.id.activity_quick_rbtn_publish).performClick();
        assertEquals(TudiLeixingActivity.class.getName(), shadowOf(quick).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void measuringAWalkShowsItsAreaAndPerimeterAndNeedsGps() throws Exception {
        MainActivity main = FindTest.main(backEnd);
        LocationManager locations = main.getSystemService(LocationManager.class);
        // With GPS off, the measuring shortcut only toasts and starts the location settings
        // screen. The second click, with GPS on, starts GaugeAreaActivity.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        main.findViewById(R.id.fragment_index_rbtn_cmy).performClick();
        assertEquals("使用测亩仪前，请打开GPS!", ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        main.findViewById(R.id.fragment_index_rbtn_cmy).performClick();
        Intent measure = shadowOf(main).getNextStartedActivity();
        assertEquals(GaugeAreaActivity.class.getName(), measure.getComponent().getClassName());

        // a square of 50 m sides, walked one fix a second
        double north = 50 / 111319.49;
        // A degree of longitude shrinks by cos(latitude), about 0.870 at 29.5, so east is about
        // 0.000516 degrees for the same 50 m.
        double east = north / Math.cos(Math.toRadians(29.5));
        GaugeAreaActivity gauge = Robolectric.buildActivity(GaugeAreaActivity.class, measure).setup().get();
        // Lets the activity's start-up work on the main looper run before start is pressed.
        idle(100);
        gauge.findViewById(R.id.activity_gauge_area_rbtn_start).performClick();
        double[][] corners = {{0, 0}, {north, 0}, {north, east}, {0, east}};
        // Each pass writes the next corner into the location properties and moves the main looper
        // on one second, giving one fix per corner. The corners are (29.5, 106.5), then north,
        // then north-east, then east.
        for (double[] corner : corners) {
            System.setProperty("baidu.location.lat", String.valueOf(29.5 + corner[0]));
            System.setProperty("baidu.location.lng", String.valueOf(106.5 + corner[1]));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        gauge.findViewById(R.id.activity_gauge_area_rbtn_finish).performClick();
        // A far-off fix after finish, with two more seconds idled, must leave both results
        // unchanged, so points after finish are not counted.
        System.setProperty("baidu.location.lat", "29.6");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The delta overload compares as doubles: 50 × 50 = 2500 m², accepted from 2490 to 2510.
        assertEquals(2500, Integer.parseInt(text(gauge, R.id.activity_gauge_area_tv_mianji)), 10);
        // 200 m is four 50 m sides, so the perimeter includes the closing edge from the east
        // corner back to the start. It is accepted within 2 m.
        assertEquals(200, Integer.parseInt(text(gauge, R.id.activity_gauge_area_tv_zhouchang)), 2);
        assertEquals(View.VISIBLE, gauge.findViewById(R.id.activity_gauge_area_tv_mjdw_pfm).getVisibility());
    }

    @Test
    public void anAuthorisationCodeShowsItsCardOrTheErrorView() throws Exception {
        QueryAuthorizationActivity query = Robolectric.buildActivity(QueryAuthorizationActivity.class).setup().get();
        EditText number = query.findViewById(R.id.activity_query_authorization_et_number);
        // A five-digit code draws the format toast. The six-digit codes below get past that check.
        number.setText("10001");
        query.findViewById(R.id.activity_query_authorization_btn_query).performClick();
        assertEquals("你输入的授权格式有误，请核对后输入。", ShadowToast.getTextOfLatestToast());

        number.setText("100001");
        query.findViewById(R.id.activity_query_authorization_btn_query).performClick();
        // The success card's views exist only once the answer has arrived, so findViewById gives
        // null until then.
        waitFor(() -> query.findViewById(R.id.item_query_authorization_bottom_success_name) != null);
        assertEquals("张建国", text(query, R.id.item_query_authorization_bottom_success_name));
        assertEquals("JTB-PTR-100001", text(query, R.id.item_query_authorization_bottom_success_code));

        // For 100002 the bottom area ends with two children: the first, the card, is hidden and
        // the second, the error view, is shown.
        number.setText("100002");
        query.findViewById(R.id.activity_query_authorization_btn_query).performClick();
        ViewGroup bottom = query.findViewById(R.id.activity_query_authorization_bottom);
        waitFor(() -> bottom.getChildCount() == 2);
        assertEquals(View.GONE, bottom.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, bottom.getChildAt(1).getVisibility());
    }

}
