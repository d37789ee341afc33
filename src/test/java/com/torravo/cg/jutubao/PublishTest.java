package com.torravo.cg.jutubao;

import android.app.Activity;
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
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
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
import com.torravo.cg.jutubao.bean.TudiXinxiEntity;
import com.torravo.cg.jutubao.db.DBOperate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publishing land: the kind, the three steps, photos, confirmation, and "my published". */
public class PublishTest extends AppTest {

    // ---- driving the screens ----

    static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("stayed: " + ShadowToast.getTextOfLatestToast(), intent != null);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps the field and the option of its single-choice popup. */
    static void pick(Activity screen, int button, String option) {
        screen.findViewById(button).performClick();
        ListView list = (ListView) popup().findViewById(R.id.item_popwindow_danxuan_box_listview);
        list.performItemClick(null, Arrays.asList(options(list)).indexOf(option), 0);
    }

    /** Taps the field, ticks those options of its multi-choice popup and saves. */
    static void tick(Activity screen, int button, String... chosen) {
        screen.findViewById(button).performClick();
        View popup = popup();
        ListView list = (ListView) popup.findViewById(R.id.item_popwindow_checkbox_group_listview);
        for (String option : chosen) {
            int i = Arrays.asList(options(list)).indexOf(option);
            ((CheckBox) list.getAdapter().getView(i, null, list).findViewById(R.id.item_popwindow_gridview_checkbox)).setChecked(true);
        }
        popup.findViewById(R.id.item_popwindow_checkbox_group_btn_submit).performClick();
    }

    static String[] options(ListView list) {
        String[] options = new String[list.getAdapter().getCount()];
        for (int i = 0; i < options.length; i++) {
            options[i] = (String) list.getAdapter().getItem(i);
        }
        return options;
    }

    /** Ticks boxes of a popup with fixed check boxes (transfer modes, payment) and saves. */
    static void tickBoxes(Activity screen, int button, int submit, int... boxes) {
        screen.findViewById(button).performClick();
        View popup = popup();
        for (int box : boxes) {
            ((CheckBox) popup.findViewById(box)).setChecked(true);
        }
        popup.findViewById(submit).performClick();
    }

    /** Pictures in the device's media store, as the camera or a download would leave them; returns their paths. */
    static List<String> mediaStorePictures(int count) throws Exception {
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "field" + i + ".jpg");
            Uri uri = RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null)) {
                cursor.moveToFirst();
                paths.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)));
            }
            writePicture(paths.get(i));
        }
        return paths;
    }

    static void writePicture(String path) throws Exception {
        new File(path).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        }
    }

    /** Opens the album from the screen's picture button, checks that it lists the pictures and chooses them. */
    static void fromAlbum(Activity screen, int pictureButton, List<String> pictures) {
        screen.findViewById(pictureButton).performClick();
        popup().findViewById(R.id.item_popwindow_choose_pic_btn_album).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, sent(intent)).setup().get();
        GridView grid = (GridView) album.findViewById(R.id.activity_album_gridview);
        Adapter adapter = grid.getAdapter();
        List<String> listed = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            listed.add((String) adapter.getItem(i));
        }
        assertTrue(listed.containsAll(pictures));
        for (String picture : pictures) {
            int i = listed.indexOf(picture);
            ((CheckBox) adapter.getView(i, null, grid).findViewById(R.id.item_album_gridview_images_cbox)).setChecked(true);
        }
        album.findViewById(R.id.activity_album_btn_submit).performClick();
        shadowOf(screen).receiveResult(intent, Activity.RESULT_OK, sent(shadowOf(album).getResultIntent()));
    }

    /** The intent as the other screen gets it: through a parcel, so it shares no list with the sender. */
    static Intent sent(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    /** Takes a photo from the screen's picture button: the camera writes where the screen asked. */
    static String fromCamera(Activity screen, int pictureButton) throws Exception {
        screen.findViewById(pictureButton).performClick();
        popup().findViewById(R.id.item_popwindow_choose_pic_btn_camera).performClick();
        Intent camera = shadowOf(screen).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        String path = ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
        writePicture(path);
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        return path;
    }

    /** The region as the region picker leaves it (the city list is the find area's path). */
    static void region(Activity first) {
        TudiXinxiEntity entity = ReflectionHelpers.getField(first, "entity");
        entity.setSzqy("重庆市 渝中区 ");
        entity.setAreaid("500103");
        entity.setArealevel("3");
        ((TextView) first.findViewById(R.id.activity_fabutudixinxi_first_tv_szqy)).setText("重庆市 渝中区 ");
    }

    /** The kind picked on the type screens; returns step one. */
    static FabuTudiXinxiFirstActivity chooseKind(String first, String second) {
        TudiLeixingActivity types = Robolectric.buildActivity(TudiLeixingActivity.class).setup().get();
        tapText(types, R.id.activity_tudileixing_ll_box, first);
        if (second == null) {
            return next(types, FabuTudiXinxiFirstActivity.class);
        }
        SecondTudiLeixingAcitity seconds = next(types, SecondTudiLeixingAcitity.class);
        tapText(seconds, R.id.activity_second_tudileixing_ll_box, second);
        return next(seconds, FabuTudiXinxiFirstActivity.class);
    }

    static void tapText(Activity screen, int box, String text) {
        ViewGroup group = (ViewGroup) screen.findViewById(box);
        for (int i = 0; i < group.getChildCount(); i++) {
            TextView button = (TextView) group.getChildAt(i).findViewById(R.id.item_tudileixin_btn_text);
            if (text.equals(button.getText().toString())) {
                button.performClick();
                return;
            }
        }
        throw new AssertionError("no " + text);
    }

    /** Fills step one but the transfer modes: 4 album pictures and a photo, area, years, times, payment, region, map point. */
    static void fillFirst(FabuTudiXinxiFirstActivity first) throws Exception {
        fromAlbum(first, R.id.activity_fabutudixinxi_first_btn_get_picture, mediaStorePictures(4));
        fromCamera(first, R.id.activity_fabutudixinxi_first_btn_get_picture);
        type(first, R.id.activity_fabutudixinxi_first_et_tdmj, "120");
        pick(first, R.id.activity_fabutudixinxi_first_box_btn_tdmjdw, "亩");
        type(first, R.id.activity_fabutudixinxi_first_et_lznx, "10");
        pick(first, R.id.activity_fabutudixinxi_first_btn_lzcs, "首次流转");
        tickBoxes(first, R.id.activity_fabutudixinxi_first_btn_fkfs, R.id.item_popwindow_fkfs_checkbox_btn_submit,
                R.id.item_popwindow_checkbox_yicixingfukuan);
        region(first);
        first.findViewById(R.id.activity_fabutudixinxi_first_btn_dtbz).performClick();
        View map = popup();
        ((TextureMapView) map.findViewById(R.id.item_popwindow_ditubiaozhu_map)).getMap().performMapClick(new LatLng(29.5, 106.625));
        map.findViewById(R.id.item_popwindow_ditubiaozhu_btn_submit).performClick();
        assertEquals("29.5,106.625", text(first, R.id.activity_fabutudixinxi_first_tv_dtbz));
    }

    /** Fills step three and confirms; returns the screen. */
    static FabuTudiXinxiThirdActivity fillThird(FabuTudiXinxiThirdActivity third) {
        pick(third, R.id.activity_fabutudixinxi_third_btn_gstj, "自来水");
        pick(third, R.id.activity_fabutudixinxi_third_btn_gdtj, "380V动力电");
        pick(third, R.id.activity_fabutudixinxi_third_btn_gqtj, "未通气");
        tick(third, R.id.activity_fabutudixinxi_third_btn_txqk, "中国移动", "中国电信");
        tick(third, R.id.activity_fabutudixinxi_third_btn_wlqk, "光纤宽带");
        tick(third, R.id.activity_fabutudixinxi_third_btn_zwhj, "靠山");
        tick(third, R.id.activity_fabutudixinxi_third_btn_jtqk, "国道");
        type(third, R.id.activity_fabutudixinxi_third_et_name, "李四");
        type(third, R.id.activity_fabutudixinxi_third_et_pnone, "13900000002");
        third.findViewById(R.id.activity_fabutudixinxi_third_btn_submit).performClick();
        return third;
    }

    /** Picks farmland (dry land), fills step one with rent and step two; returns step three. */
    static FabuTudiXinxiThirdActivity farmlandToStepThree() throws Exception {
        FabuTudiXinxiFirstActivity first = chooseKind("耕地", "旱地");
        fillFirst(first);
        tickBoxes(first, R.id.activity_fabutudixinxi_first_btn_lzfs, R.id.item_popwindow_lzfs_checkbox_btn_submit,
                R.id.item_popwindow_checkbox_chuzu);
        assertEquals(View.VISIBLE, first.findViewById(R.id.activity_fabutudixinxi_first_box_czjg).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.activity_fabutudixinxi_first_box_zrjg).getVisibility());
        type(first, R.id.activity_fabutudixinxi_first_et_czjg, "800");
        pick(first, R.id.activity_fabutudixinxi_first_box_btn_czjgdw, "元/亩/年");
        first.findViewById(R.id.activity_fabutudixinxi_first_btn_next).performClick();

        FabuTudiXinxiGengdiActivity second = next(first, FabuTudiXinxiGengdiActivity.class);
        pick(second, R.id.activity_fabutudixinxi_gengdi_btn_qzlx, "土地承包经营权证");
        pick(second, R.id.activity_fabutudixinxi_gengdi_btn_qslx, "集体所有");
        type(second, R.id.activity_fabutudixinxi_gengdi_et_kssj, "2010");
        type(second, R.id.activity_fabutudixinxi_gengdi_et_jssj, "2040");
        tick(second, R.id.activity_fabutudixinxi_gengdi_btn_lzyt, "种植业", "设施农业");
        tick(second, R.id.activity_fabutudixinxi_gengdi_btn_ggsy, "水库");
        pick(second, R.id.activity_fabutudixinxi_gengdi_btn_trzd, "壤土");
        second.findViewById(R.id.activity_fabutudixinxi_gengdi_btn_next).performClick();

        return next(second, FabuTudiXinxiThirdActivity.class);
    }

    static void confirm() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    static <T extends Fragment> ListView tab(TudixinxiActivity screen, int position) {
        Fragment page = screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getArguments().getInt("position") == position).findFirst().get();
        return (ListView) page.getView().findViewById(R.id.item_tudixinxi_listview);
    }

    // ---- the jobs ----

    @Test
    public void farmlandIsPublishedThroughTheThreeStepsAndShowsInMyPublished() throws Exception {
        String uid = logIn("13800000001", "secret1");
        TudixinxiActivity mine = Robolectric.buildActivity(TudixinxiActivity.class).setup().get();
        mine.findViewById(R.id.activity_tudixinxi_btn_fbtd).performClick();
        assertEquals(TudiLeixingActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
        FabuTudiXinxiThirdActivity third = fillThird(farmlandToStepThree());
        confirm();
        waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(third.isFinishing());
        assertEquals(0, new DBOperate(third).queryAllData().size());

        JsonObject plot = backEnd.plots.get(0);
        assertEquals(uid, plot.get("uid").getAsString());
        assertEquals("旱地", plot.get("catname").getAsString());
        assertEquals("500103", plot.get("areaid").getAsString());
        assertEquals("29.5", plot.get("lat").getAsString());
        assertEquals("3", plot.get("lzfs").getAsString());
        assertEquals("800", plot.get("czjg").getAsString());
        assertEquals("一次性付款", plot.get("fkfs").getAsString());
        assertEquals("种植业,设施农业", plot.get("lzyt").getAsString());
        assertEquals("壤土", plot.get("trzd").getAsString());
        assertEquals("中国移动,中国电信", plot.get("txqk").getAsString());
        assertEquals(5, plot.get("photos").getAsString().split(",").length);

        TudixinxiActivity list = next(third, TudixinxiActivity.class);
        ListView published = tab(list, 0);
        waitFor(() -> published.getAdapter().getCount() == 1);
        View row = published.getAdapter().getView(0, null, published);
        assertEquals("重庆市 渝中区 旱地", ((TextView) row.findViewById(R.id.item_fragment_find_list_tv_title)).getText().toString());
        assertEquals("120亩", ((TextView) row.findViewById(R.id.item_fragment_find_list_tv_area)).getText().toString());
    }

    @Test
    public void forestWithoutSecondLevelIsPublishedWithSaleAndSharesAndCertificatePhotos() throws Exception {
        logIn("13800000003", "secret3");
        FabuTudiXinxiFirstActivity first = chooseKind("林地", null);
        fillFirst(first);
        tickBoxes(first, R.id.activity_fabutudixinxi_first_btn_lzfs, R.id.item_popwindow_lzfs_checkbox_btn_submit,
                R.id.item_popwindow_checkbox_zhuanrang, R.id.item_popwindow_checkbox_hezuorugu);
        assertEquals(View.GONE, first.findViewById(R.id.activity_fabutudixinxi_first_box_czjg).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.activity_fabutudixinxi_first_box_zrgf).getVisibility());
        type(first, R.id.activity_fabutudixinxi_first_et_zrjg, "300");
        pick(first, R.id.activity_fabutudixinxi_first_box_btn_zrjgdw, "万元");
        first.findViewById(R.id.activity_fabutudixinxi_first_btn_next).performClick();
        assertEquals("请填写转让股份!", ShadowToast.getTextOfLatestToast());
        type(first, R.id.activity_fabutudixinxi_first_et_zrgf, "30");
        first.findViewById(R.id.activity_fabutudixinxi_first_btn_next).performClick();

        FabuTudiXinxiLindiActivity second = next(first, FabuTudiXinxiLindiActivity.class);
        fromAlbum(second, R.id.activity_fabutudixinxi_lindi_btn_get_pic, mediaStorePictures(1));
        pick(second, R.id.activity_fabutudixinxi_lindi_btn_qzlx, "林权证");
        pick(second, R.id.activity_fabutudixinxi_lindi_btn_qslx, "国家所有");
        type(second, R.id.activity_fabutudixinxi_lindi_et_kssj, "2000");
        type(second, R.id.activity_fabutudixinxi_lindi_et_jssj, "2050");
        tick(second, R.id.activity_fabutudixinxi_lindi_btn_lzyt, "林业");
        tick(second, R.id.activity_fabutudixinxi_lindi_btn_ldxz, "公益林", "经济林");
        pick(second, R.id.activity_fabutudixinxi_lindi_btn_lyxz, "荒山");
        tick(second, R.id.activity_fabutudixinxi_lindi_btn_ggsy, "河流");
        tick(second, R.id.activity_fabutudixinxi_lindi_btn_dsss, "防火通道");
        second.findViewById(R.id.activity_fabutudixinxi_lindi_btn_next).performClick();

        fillThird(next(second, FabuTudiXinxiThirdActivity.class));
        confirm();
        waitFor(() -> backEnd.plots.size() == 1);
        JsonObject plot = backEnd.plots.get(0);
        assertEquals("林地", plot.get("catname").getAsString());
        assertEquals("4,6", plot.get("lzfs").getAsString());
        assertEquals("300", plot.get("zrfy").getAsString());
        assertEquals("30", plot.get("zrgf").getAsString());
        assertEquals("公益林,经济林", plot.get("ldxz").getAsString());
        assertEquals("荒山", plot.get("lyxz").getAsString());
        assertEquals(1, plot.get("qztp").getAsString().split(",").length);
        assertEquals(5, plot.get("photos").getAsString().split(",").length);
    }
}
