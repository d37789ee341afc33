/*
 * Robolectric tests that drive publishing a plot of land from start to end. A test picks a kind on
 * the type screens, fills step one, a kind-specific step two and step three, and confirms the
 * dialog. It then checks the JSON the test back end stored and the rows shown in the "my
 * published" tab and the search list. The static helpers find views by short names, answer popups,
 * and pick regions level by level. They also feed album and camera results back through parcelled
 * intents, and chain screens by building each next activity from the intent the last screen
 * started. Each test logs in through AppTest first and shares its `backEnd`, whose plot list is
 * emptied before every test. Order matters: `next` and `fromAlbum` take the most recent started
 * intent, and `popup` reads only the latest popup, so each must be called right after the tap that
 * caused it.
 */
package com.torravo.cg.jutubao;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonObject;
import com.torravo.cg.jutubao.activity.AlbumActivity;
import com.torravo.cg.jutubao.activity.FabuTudiXinxiFirstActivity;
import com.torravo.cg.jutubao.activity.FabuTudiXinxiGengdiActivity;
import com.torravo.cg.jutubao.activity.FabuTudiXinxiLindiActivity;
import com.torravo.cg.jutubao.activity.FabuTudiXinxiThirdActivity;
import com.torravo.cg.jutubao.activity.SecondTudiLeixingAcitity;
import com.torravo.cg.jutubao.activity.TudiLeixingActivity;
import com.torravo.cg.jutubao.activity.TudixinxiActivity;
import com.torravo.cg.jutubao.bean.TudiInfo;
import com.torravo.cg.jutubao.db.DBOperate;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publishing land: the kind, the three steps with photos, region and map point, confirming, and "my published". */
public class PublishTest extends AppTest {

    /** The stand-in's seed plots aside: only what the test publishes. */
    @Before
    public void noSeedPlots() {
        // With the list emptied, `backEnd.plots.get(0)` is the plot this test published, and a
        // size check counts only this test's plots.
        backEnd.plots.clear();
    }

    /** A view of the publish screens by its id without the "activity_fabutudixinxi_" prefix. */
    static View view(Activity screen, String name) {
        // `getIdentifier` resolves the id by name at run time. An unknown name gives 0, so no view
        // is found and the caller fails on the null view.
        return screen.findViewById(screen.getResources().getIdentifier("activity_fabutudixinxi_" + name, "id", screen.getPackageName()));
    }

    static void tap(Activity screen, String name) {
        // `performClick` runs the view's click listener at once, on the test thread.
        view(screen, name).performClick();
    }

    /**
     * `setText` replaces the whole field, so typing into a field again overwrites its value; the
     * validation test relies on this to retype the start year.
     */
    static void type(Activity screen, String name, String text) {
        ((EditText) view(screen, name)).setText(text);
    }

    static String text(Activity screen, String name) {
        return ((TextView) view(screen, name)).getText().toString();
    }

    /**
     * `getNextStartedActivity` removes the intent from the screen's queue, so each started screen
     * is taken once. If nothing started, the failure message carries the latest toast, which
     * usually says why the screen refused to move on.
     */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("stayed: " + ShadowToast.getTextOfLatestToast(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Building from the same intent gives the new screen the extras the previous step put in
        // it, and `setup` takes it through create, start and resume.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    static View popup() {
        // Only the most recently opened popup window of the application is returned, so this must
        // follow the tap that opened the wanted popup.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Position of that option in a popup's list, its row's check box ticked when asked. */
    static int option(AbsListView list, Object option, int box) {
        // Returns the first position whose adapter item equals the option. The loop has no bound
        // of its own, so the option must be in the adapter.
        for (int i = 0; ; i++) {
            if (option.equals(list.getAdapter().getItem(i))) {
                // A box id of 0 means "position only". Otherwise the row is made fresh by the
                // adapter, with a null convert view, and its check box is ticked there.
                if (box != 0) {
                    ((CheckBox) list.getAdapter().getView(i, null, list).findViewById(box)).setChecked(true);
                }
                return i;
            }
        }
    }

    /** Picks those names level by level in a region picker, each list once its areas have come. */
    static void region(View picker, String... names) throws Exception {
        // Level `i` of the picker uses `lists[i]`, so at most three names can be given: province,
        // city and district, as in "重庆市", "市辖区", "渝中区".
        int[] lists = {R.id.item_popwindow_suozaiquyu_listview_one, R.id.item_popwindow_suozaiquyu_second_menu_list, R.id.item_popwindow_suozaiquyu_third_menu_list};
        for (int i = 0; i < names.length; i++) {
            AbsListView list = picker.findViewById(lists[i]);
            // A level's areas come in after the click on the level above, so the helper blocks
            // until that list has items before searching it.
            waitFor(() -> list.getAdapter().getCount() > 0);
            // The item click passes a null view and id 0, so the picker's listener works from the
            // position alone.
            list.performItemClick(null, option(list, names[i], 0), 0);
        }
    }

    /**
     * Opens a field's single-choice popup and clicks the row equal to the option.
     */
    static void pick(Activity screen, String field, String option) {
        tap(screen, field);
        ListView list = (ListView) popup().findViewById(R.id.item_popwindow_danxuan_box_listview);
        list.performItemClick(null, option(list, option, 0), 0);
    }

    /** Taps the field, ticks those options of its multi-choice popup and saves. */
    static void tick(Activity screen, String field, String... options) {
        tap(screen, field);
        View popup = popup();
        for (String option : options) {
            option((ListView) popup.findViewById(R.id.item_popwindow_checkbox_group_listview), option, R.id.item_popwindow_gridview_checkbox);
        }
        // Ticking alone only changes the check boxes; the submit button is what hands the chosen
        // set back to the field.
        popup.findViewById(R.id.item_popwindow_checkbox_group_btn_submit).performClick();
    }

    /**
     * Used for popups whose check boxes are fixed views with their own ids rather than list rows.
     * Each such popup has its own submit button, so the caller passes its id.
     */
    static void tickBoxes(Activity screen, String field, int submit, int... boxes) {
        tap(screen, field);
        View popup = popup();
        for (int box : boxes) {
            ((CheckBox) popup.findViewById(box)).setChecked(true);
        }
        popup.findViewById(submit).performClick();
    }

    /** Pictures in the device's media store; returns their paths. */
    static List<String> mediaStorePictures(int count) throws Exception {
        // Each inserted media row gets a file path in its DATA column. The file is then written at
        // that path, so the album lists pictures that exist on disk.
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            ContentValues values = new ContentValues();
            // Display names run "field0.jpg", "field1.jpg" and so on, so `mediaStorePictures(4)`
            // gives four distinct rows.
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "field" + i + ".jpg");
            // The query is on the URI the insert returned, so the cursor holds just that row;
            // try-with-resources closes it.
            try (Cursor row = resolver.query(resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values), null, null, null, null)) {
                row.moveToFirst();
                paths.add(picture(row.getString(row.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))));
            }
        }
        return paths;
    }

    static String picture(String path) throws Exception {
        // `mkdirs` makes the media folder if it is missing; without it `FileOutputStream` would
        // fail with no such directory.
        new File(path).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(path)) {
            // Writes six fixed bytes, overwriting any file already there. The path is returned so
            // it can be chained.
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, (byte) 0xFF, (byte) 0xD9});
        }
        return path;
    }

    /** The intent as the other screen gets it: through a parcel, sharing no list with the sender. */
    static Intent sent(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Writing leaves the position at the end, so it is reset to 0; without this the read would
        // start past the data.
        parcel.setDataPosition(0);
        return Intent.CREATOR.createFromParcel(parcel);
    }

    /** Opens the album from the screen's picture button and chooses those pictures, which it must list. */
    static void fromAlbum(Activity screen, String pictureButton, List<String> pictures) {
        // Tapping the picture button opens a choice popup whose album button starts
        // `AlbumActivity` for a result.
        tap(screen, pictureButton);
        popup().findViewById(R.id.item_popwindow_choose_pic_btn_album).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        // The album gets a parcelled copy of the request, as a real start would give it.
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, sent(intent)).setup().get();
        for (String picture : pictures) {
            // Each wanted path is found in the album grid and ticked through that row's check box.
            option((AbsListView) album.findViewById(R.id.activity_album_gridview), picture, R.id.item_album_gridview_images_cbox);
        }
        album.findViewById(R.id.activity_album_btn_submit).performClick();
        // The result is delivered for the original request intent, so the screen's request code
        // matches. The album's result is also parcelled, so the two screens share no list.
        shadowOf(screen).receiveResult(intent, Activity.RESULT_OK, sent(shadowOf(album).getResultIntent()));
    }

    /** Takes a photo from the screen's picture button: the camera writes where the screen asked. */
    static void fromCamera(Activity screen, String pictureButton) throws Exception {
        tap(screen, pictureButton);
        popup().findViewById(R.id.item_popwindow_choose_pic_btn_camera).performClick();
        Intent camera = shadowOf(screen).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The picture is written at the `EXTRA_OUTPUT` path before RESULT_OK is sent with no data,
        // so the screen has to find the photo at the path it chose itself.
        picture(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
    }

    /** The kind picked on the type screens (and its second level if given); returns step one. */
    static FabuTudiXinxiFirstActivity chooseKind(String first, String second) {
        // With no second level, the first type screen itself starts step one.
        Activity types = Robolectric.buildActivity(TudiLeixingActivity.class).setup().get();
        tapText(types, R.id.activity_tudileixing_ll_box, first);
        if (second != null) {
            types = next(types, SecondTudiLeixingAcitity.class);
            tapText(types, R.id.activity_second_tudileixing_ll_box, second);
        }
        return next(types, FabuTudiXinxiFirstActivity.class);
    }

    /**
     * Clicks every child whose label equals the text, not only the first. Each child must hold a
     * view with id `item_tudileixin_btn_text`.
     */
    static void tapText(Activity screen, int box, String text) {
        ViewGroup group = (ViewGroup) screen.findViewById(box);
        for (int i = 0; i < group.getChildCount(); i++) {
            TextView button = (TextView) group.getChildAt(i).findViewById(R.id.item_tudileixin_btn_text);
            if (text.equals(button.getText().toString())) {
                button.performClick();
            }
        }
    }

    /** Fills step one but the transfer modes: 4 album pictures and a photo, area, years, times, payment, map point, region if asked. */
    static void fillFirst(FabuTudiXinxiFirstActivity first, boolean region) throws Exception {
        // Four album pictures plus one photo make five, the least step one accepts; the validation
        // test shows step one refusing with none.
        fromAlbum(first, "first_btn_get_picture", mediaStorePictures(4));
        fromCamera(first, "first_btn_get_picture");
        // Area 120 with unit 亩 later shows on the published row as "120亩".
        type(first, "first_et_tdmj", "120");
        pick(first, "first_box_btn_tdmjdw", "亩");
        type(first, "first_et_lznx", "10");
        pick(first, "first_btn_lzcs", "首次");
        tickBoxes(first, "first_btn_fkfs", R.id.item_popwindow_fkfs_checkbox_btn_submit, R.id.item_popwindow_checkbox_yicixingfukuan);
        // Without a region, step three asks for one on submit instead of confirming, as the
        // validation test shows.
        if (region) {
            tap(first, "first_btn_szqy");
            region(popup(), "重庆市", "市辖区", "渝中区");
            // The label lists each level followed by a space, so the text ends with a trailing
            // space.
            assertEquals("重庆市 市辖区 渝中区 ", text(first, "first_tv_szqy"));
        }
        tap(first, "first_btn_dtbz");
        View map = popup();
        ((TextureMapView) map.findViewById(R.id.item_popwindow_ditubiaozhu_map)).getMap().performMapClick(new LatLng(29.5, 106.625));
        map.findViewById(R.id.item_popwindow_ditubiaozhu_btn_submit).performClick();
        assertEquals("29.5,106.625", text(first, "first_tv_dtbz"));
    }

    /**
     * Fills the supply fields, multi-choice conditions, name and an 11-digit phone, then taps
     * submit. The same screen is returned for chaining.
     */
    static FabuTudiXinxiThirdActivity fillThird(FabuTudiXinxiThirdActivity third) {
        pick(third, "third_btn_gstj", "自来水");
        pick(third, "third_btn_gdtj", "380V动力电");
        pick(third, "third_btn_gqtj", "未通气");
        tick(third, "third_btn_txqk", "中国移动", "中国电信");
        tick(third, "third_btn_wlqk", "光纤宽带");
        tick(third, "third_btn_zwhj", "靠山");
        tick(third, "third_btn_jtqk", "国道");
        type(third, "third_et_name", "李四");
        type(third, "third_et_pnone", "13900000002");
        // With a region set this opens the confirm dialog. Without one it opens the region and map
        // popup.
        tap(third, "third_btn_submit");
        return third;
    }

    /** Picks dry farmland, fills step one with rent and its price, and step two; returns step three. */
    static FabuTudiXinxiThirdActivity farmlandToStepThree() throws Exception {
        FabuTudiXinxiFirstActivity first = chooseKind("耕地", "旱地");
        fillFirst(first, true);
        // Ticking the rent box is what makes the rent price fields matter.
        tickBoxes(first, "first_btn_lzfs", R.id.item_popwindow_lzfs_checkbox_btn_submit, R.id.item_popwindow_checkbox_chuzu);
        type(first, "first_et_czjg", "800");
        pick(first, "first_box_btn_czjgdw", "元/亩/年");
        tap(first, "first_btn_next");
        // Farmland's second step is the Gengdi screen.
        FabuTudiXinxiGengdiActivity second = next(first, FabuTudiXinxiGengdiActivity.class);
        pick(second, "gengdi_btn_qzlx", "土地承包经营权证");
        pick(second, "gengdi_btn_qslx", "集体所有");
        // The years 2010 to 2040 keep the start before the end and both within 1950–2100, the
        // range the validation test checks.
        type(second, "gengdi_et_kssj", "2010");
        type(second, "gengdi_et_jssj", "2040");
        tick(second, "gengdi_btn_lzyt", "种植业", "设施农业");
        tick(second, "gengdi_btn_ggsy", "水库");
        pick(second, "gengdi_btn_trzd", "壤土");
        tap(second, "gengdi_btn_next");
        return next(second, FabuTudiXinxiThirdActivity.class);
    }

    /**
     * Presses the positive button of the latest dialog. The dialog is the support `AlertDialog`,
     * so the cast works.
     */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    static ListView tab(TudixinxiActivity screen, int position) {
        // Each tab fragment carries its index under the "position" argument. Position 0 is the
        // published-plots list.
        for (Fragment page : screen.getSupportFragmentManager().getFragments()) {
            if (page.getArguments().getInt("position") == position) {
                return (ListView) page.getView().findViewById(R.id.item_tudixinxi_listview);
            }
        }
        // Null when no fragment has that position.
        return null;
    }

    static String plot(JsonObject plot, String... names) {
        // Joins the named fields, each followed by '|'. Fields "uid" and "catname" for a farmland
        // plot give "<uid>|旱地|".
        StringBuilder values = new StringBuilder();
        for (String name : names) {
            // Gson's `get` returns null for an absent field, so a missing name fails here with a
            // null pointer.
            values.append(plot.get(name).getAsString()).append('|');
        }
        return values.toString();
    }

    @Test
    public void farmlandIsPublishedThroughTheThreeStepsAndShowsInMyPublishedAndTheFindList() throws Exception {
        // The uid from login is expected back as the plot's "uid" field.
        String uid = logIn("13800000001", "secret1");
        TudixinxiActivity mine = Robolectric.buildActivity(TudixinxiActivity.class).setup().get();
        // Only checks that the publish button starts the type screen; the chain then builds its
        // own type screen through `chooseKind`.
        mine.findViewById(R.id.activity_tudixinxi_btn_fbtd).performClick();
        assertEquals(TudiLeixingActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
        FabuTudiXinxiThirdActivity third = fillThird(farmlandToStepThree());
        confirm();
        // Success is shown by a toast after the upload, so the test waits for that text.
        waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(third.isFinishing());
        // After success the local table read by `DBOperate` holds no rows.
        assertEquals(0, new DBOperate(third).queryAllData().size());

        JsonObject plot = backEnd.plots.get(0);
        // The region, map point, rent, payment mode and the chosen multi-choice options all arrive
        // as the field values shown. Multi-choice values are joined with commas, such as
        // "种植业,设施农业".
        assertEquals(uid + "|旱地|500103|3|29.5|106.625|3|800|元/亩/年|一次性付款|种植业,设施农业|壤土|中国移动,中国电信|李四|",
                plot(plot, "uid", "catname", "areaid", "arealevel", "lat", "lng", "lzfs", "czjg", "czjgdw", "fkfs", "lzyt", "trzd", "txqk", "name"));
        // Five photo paths, four from the album and one from the camera, are joined by commas in
        // "photos".
        assertEquals(5, plot.get("photos").getAsString().split(",").length);

        // On success step three starts the `TudixinxiActivity` screen.
        ListView published = tab(next(third, TudixinxiActivity.class), 0);
        waitFor(() -> published.getAdapter().getCount() == 1);
        View row = published.getAdapter().getView(0, null, published);
        // The row title is the region label followed by the kind; the region label's trailing
        // space separates the two.
        assertEquals("重庆市 市辖区 渝中区 旱地", ((TextView) row.findViewById(R.id.item_fragment_find_list_tv_title)).getText().toString());
        assertEquals("120亩", ((TextView) row.findViewById(R.id.item_fragment_find_list_tv_area)).getText().toString());

        // The new plot must also be found by a search for its kind on the main screen.
        MainActivity main = FindTest.main(backEnd);
        ((EditText) main.findViewById(R.id.fragment_index_et_search)).setText("旱地");
        main.findViewById(R.id.fragment_index_btn_search).performClick();
        ListView found = main.findViewById(R.id.fragment_find_list_lv_list);
        // The list must hold exactly the plot just published; `FindTest.ids` is compared with its
        // id.
        waitFor(() -> plot.get("id").getAsString().equals(FindTest.ids(found)));
        assertEquals(View.VISIBLE, found.getAdapter().getView(0, null, found).findViewById(R.id.item_fragment_find_list_sclz).getVisibility());
    }

    @Test
    public void forestIsPublishedWithSaleSharesAndCertificatePhotos() throws Exception {
        logIn("13800000003", "secret3");
        FabuTudiXinxiFirstActivity first = chooseKind("林地", null);
        fillFirst(first, true);
        // Ticking the transfer and share boxes, but not rent, hides the rent price box.
        tickBoxes(first, "first_btn_lzfs", R.id.item_popwindow_lzfs_checkbox_btn_submit,
                R.id.item_popwindow_checkbox_zhuanrang, R.id.item_popwindow_checkbox_hezuorugu);
        assertEquals(View.GONE, view(first, "first_box_czjg").getVisibility());
        // Sale price 300 with unit 万元, and shares of 30, fill "zrfy", "zrfydw" and "zrgf".
        type(first, "first_et_zrjg", "300");
        pick(first, "first_box_btn_zrjgdw", "万元");
        type(first, "first_et_zrgf", "30");
        tap(first, "first_btn_next");

        // Forest land's second step is the Lindi screen, which takes its own certificate pictures.
        FabuTudiXinxiLindiActivity second = next(first, FabuTudiXinxiLindiActivity.class);
        fromAlbum(second, "lindi_btn_get_pic", mediaStorePictures(1));
        pick(second, "lindi_btn_qzlx", "林权证");
        pick(second, "lindi_btn_qslx", "国家所有");
        type(second, "lindi_et_kssj", "2000");
        type(second, "lindi_et_jssj", "2050");
        tick(second, "lindi_btn_lzyt", "林业");
        tick(second, "lindi_btn_ldxz", "公益林", "经济林");
        pick(second, "lindi_btn_lyxz", "荒山");
        tick(second, "lindi_btn_ggsy", "河流");
        tick(second, "lindi_btn_dsss", "防火通道");
        tick(second, "lindi_btn_szlx", "松树", "杉树");
        tick(second, "lindi_btn_crbd", "林地使用权", "林木所有权");
        tap(second, "lindi_btn_next");

        fillThird(next(second, FabuTudiXinxiThirdActivity.class));
        confirm();
        // The back end is polled until the upload has landed.
        waitFor(() -> backEnd.plots.size() == 1);
        JsonObject plot = backEnd.plots.get(0);
        assertEquals("林地|4,6|300|万元|30|公益林,经济林|荒山|松树,杉树|林地使用权,林木所有权|",
                plot(plot, "catname", "lzfs", "zrfy", "zrfydw", "zrgf", "ldxz", "lyxz", "sz", "crbd"));
        // The one certificate picture from the Lindi step is the single path in "qztp".
        assertEquals(1, plot.get("qztp").getAsString().split(",").length);
    }

    /** Taps the step's button: the message shows and no screen opens. */
    static void stays(Activity step, String button, String message) {
        tap(step, button);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        // A null next intent means the refused step started no screen.
        assertNull(shadowOf(step).getNextStartedActivity());
    }

    @Test
    public void eachStepShowsItsOwnMessageForAMissingFieldAndStays() throws Exception {
        logIn("13800000007", "secret7");
        // Grassland with natural pasture also goes to the Gengdi screen for step two.
        FabuTudiXinxiFirstActivity first = chooseKind("草地", "天然牧草");
        // Step one checks pictures first: with none, the pictures message shows.
        stays(first, "first_btn_next", "图片数量至少5张!");
        fillFirst(first, false);
        // After `fillFirst` with no region, the missing transfer mode is the first fault reported.
        stays(first, "first_btn_next", "请选择流转方式!");
        tickBoxes(first, "first_btn_lzfs", R.id.item_popwindow_lzfs_checkbox_btn_submit, R.id.item_popwindow_checkbox_zhaopaigua);
        // Ticking 招拍挂 makes the sale price and unit required.
        stays(first, "first_btn_next", "请填写转让价格并选择价格单位!");
        type(first, "first_et_zrjg", "50");
        pick(first, "first_box_btn_zrjgdw", "万元");
        tap(first, "first_btn_next");

        FabuTudiXinxiGengdiActivity second = next(first, FabuTudiXinxiGengdiActivity.class);
        // Five album pictures fill the limit, so the photo after them is refused with a toast.
        fromAlbum(second, "gengdi_btn_get_pic", mediaStorePictures(5));
        fromCamera(second, "gengdi_btn_get_pic");
        assertEquals("最多只能添加5张照片", ShadowToast.getTextOfLatestToast());
        stays(second, "gengdi_btn_next", "请选择权证类型!");
        pick(second, "gengdi_btn_qzlx", "无证");
        pick(second, "gengdi_btn_qslx", "个人承包经营");
        type(second, "gengdi_et_kssj", "2030");
        // A start year after the end year is refused first.
        type(second, "gengdi_et_jssj", "2020");
        stays(second, "gengdi_btn_next", "起始时间不能大于结束时间!");
        // 1949 is below 1950, so once the order is right the range check refuses it.
        type(second, "gengdi_et_kssj", "1949");
        stays(second, "gengdi_btn_next", "请输入正确的年份(1950~2100)");
        type(second, "gengdi_et_kssj", "2020");
        tick(second, "gengdi_btn_lzyt", "其他");
        tick(second, "gengdi_btn_ggsy", "无灌溉水源");
        tap(second, "gengdi_btn_next");

        FabuTudiXinxiThirdActivity third = next(second, FabuTudiXinxiThirdActivity.class);
        // Step three's first check is the water supply field.
        stays(third, "third_btn_submit", "请选择供水条件!");
        // No region yet: the screen asks for region and map point instead of confirming.
        fillThird(third);
        // The popup asking for region and map point is what opened, and no confirm dialog yet.
        View ask = popup();
        assertNull(ShadowDialog.getLatestDialog());
        ask.findViewById(R.id.item_popwindow_diqu_and_biaozhu_btn_xuanzequyu).performClick();
        region(popup(), "重庆市", "市辖区", "江北区");
        // The popup's region button takes the chosen region as its label.
        assertEquals("重庆市 市辖区 江北区 ", ((TextView) ask.findViewById(R.id.item_popwindow_diqu_and_biaozhu_btn_xuanzequyu)).getText().toString());
        ask.findViewById(R.id.item_popwindow_diqu_and_biaozhu_btn_submit).performClick();
        // With the region now set, submitting opens the confirm dialog.
        tap(third, "third_btn_submit");
        assertNotNull(ShadowDialog.getLatestDialog());
        // A 7-digit number is refused. No dialog was ever confirmed, so the back end stored no
        // plot.
        type(third, "third_et_pnone", "1390000");
        stays(third, "third_btn_submit", "请填写正确的手机号码!");
        assertEquals(0, backEnd.plots.size());
    }

    @Test
    public void myPublishedLoadsTheNextPageOnLoadMore() throws Exception {
        String uid = logIn("13800000008", "secret8");
        // Twelve plots belong to the user and plot 13 to another uid, so only twelve may be
        // listed.
        for (int i = 1; i <= 13; i++) {
            JsonObject plot = new JsonObject();
            plot.addProperty("id", String.valueOf(i));
            plot.addProperty("uid", i == 13 ? "99" : uid);
            plot.addProperty("catname", "水田");
            // The title is "szqy" followed by "catname", so "地块12 " and "水田" give "地块12 水田".
            plot.addProperty("szqy", "地块" + i + " ");
            backEnd.plots.add(plot);
        }
        ListView published = tab(Robolectric.buildActivity(TudixinxiActivity.class).setup().get(), 0);
        // The first page holds ten rows plus the load-more footer, which the list's wrapping
        // adapter counts.
        waitFor(() -> published.getAdapter().getCount() == 10 + 1);
        // The newest plot, id 12, comes first, so the page lists ids 12 down to 3.
        assertEquals("地块12 水田", ((TudiInfo) published.getAdapter().getItem(0)).getTitle());
        published.getAdapter().getView(10, null, published).findViewById(R.id.item_listview_loadmore).performClick();
        // The footer goes once no more pages remain, leaving rows 12 down to 1.
        waitFor(() -> published.getFooterViewsCount() == 0);
        assertEquals(12, published.getAdapter().getCount());
        assertEquals("地块1 水田", ((TudiInfo) published.getAdapter().getItem(11)).getTitle());
    }
}
