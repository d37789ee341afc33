/*
 * Static helpers for dialogs and popups used by the app's data-entry screens: toasts, a progress
 * dialog, and full-screen dimmed PopupWindows shown at the bottom of an anchor view. The popups
 * cover single-choice lists, fixed and list-based checkbox groups, a three-level region picker
 * filled by asynchronous HTTP lookups, and a map picker that places a marker or uses the Baidu
 * location client. Results go into the TextView passed in and, for some popups, into the entity
 * object passed in. State is shared through static fields: one Toast, one ProgressDialog, the last
 * three city-list responses, first_city_length and the location client. Because of that, a region
 * click uses whichever response arrived last.
 */
package com.torravo.cg.jutubao.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.torravo.cg.jutubao.R;
import com.torravo.cg.jutubao.adapter.CityCascadeAdapter;
import com.torravo.cg.jutubao.bean.CityInfo;
import com.torravo.cg.jutubao.bean.CityList;
import com.torravo.cg.jutubao.bean.HehuorenShenqingEntity;
import com.torravo.cg.jutubao.bean.TudiXinxiEntity;
import com.torravo.cg.jutubao.bean.WeituozhaodiEntity;
import com.torravo.cg.jutubao.db.DBOperate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 功能：所有弹窗
 */
public class PopWindowUtil {

    /**
     * One Toast is reused by all four toast helpers. A new message replaces the text of the one
     * already on screen instead of queueing a second toast. It is created with the first context
     * passed and kept after that.
     */
    private static Toast toast=null;
    /**
     * Last parsed responses for region levels one, two and three, written by getCityData,
     * getCityData2 and getCityData3. The three region pickers read them by list position. They are
     * static, so every open picker sees the newest response for its level.
     */
    private static CityList cityList,cityList2,cityList3;
    /**
     * Length of the region text after the level-one pick, for example 2 for "A ". Level-two clicks
     * use it to cut the buffer back to the level-one name. It is static, so all three region
     * pickers share it.
     */
    private static int first_city_length;
    /**
     * Location client for the map popup. Each call to showDitubiaozhuPop replaces it, and
     * initLocation configures whichever client is stored here.
     */
    private static LocationClient mLocationClient;
    /**
     * Progress dialog for showProgress and dismissProgress. It is null when no dialog is kept.
     */
    private static ProgressDialog dialog=null;
    /**
     * 弹出toast提示信息
     * @param context
     * @param msg
     */
    public static void showToast(Context context,String msg){
        // The first call creates the toast with msg. Later calls only swap the text, so the first
        // context is the one the toast keeps.
        if(toast==null){
            toast=Toast.makeText(context,msg,Toast.LENGTH_SHORT);
        }else{
            toast.setText(msg);
        }
        toast.show();
    }

    /**
     * 网络异常toast提示
     * @param context
     */
    public static void showNoNetworkToast(Context context){
        // Same create-or-reuse rule as showToast, with a fixed network-error message.
        if(toast==null){
            toast=Toast.makeText(context,"网络异常，请检查您的网络连接情况!",Toast.LENGTH_SHORT);
        }else{
            toast.setText("网络异常，请检查您的网络连接情况!");
        }
        toast.show();
    }

    /**
     * 功能尚未开放，敬请期待Toast
     * @param context
     */
    public static void showThostCenter(Context context) {
        if(toast==null){
            toast=Toast.makeText(context,"功能暂未开放,敬请期待",Toast.LENGTH_SHORT);
        }else{
            toast.setText("功能暂未开放,敬请期待");
        }
        // The gravity is set on the shared toast and never reset. Once a centered toast has been
        // shown, later showToast calls on the same instance also appear centered.
        toast.setGravity(Gravity.CENTER,0,0);
        toast.show();
    }

    /**
     * 居中显示Toast
     * @param context
     */
    public static void showThostCenter(Context context,String text) {
        // Same as the overload above, with caller-supplied text in place of the fixed message.
        if(toast==null){
            toast=Toast.makeText(context,text,Toast.LENGTH_SHORT);
        }else{
            toast.setText(text);
        }
        toast.setGravity(Gravity.CENTER,0,0);
        toast.show();
    }
    /**
     * 功能：显示单位单选弹出框
     * @param context
     * @param danweiList
     * @param showLocationView
     * @param danwei
     */
    public static void initDanweiPop(Context context, final String[] danweiList, View showLocationView, final TextView danwei) {
        // Inflates the shared transparent-box layout and shows a ListView of the given unit
        // strings. Tapping a row writes that string into danwei and closes the popup.
        View view= LayoutInflater.from(context).inflate(R.layout.item_popwindow_box_bg_transparent,null,false);
        LinearLayout layout= (LinearLayout) view.findViewById(R.id.item_popwindow_danwei_box);

        // MATCH_PARENT in both directions makes the popup cover the whole window, so the dim
        // background fills the screen around the list.
        final PopupWindow window=new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        window.setFocusable(true);
        // ARGB colour: alpha 0xb0 (176 of 255, about 69% opaque) over black, which darkens the
        // screen behind the popup.
        ColorDrawable colorDrawable=new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(colorDrawable);

        ListView listView= (ListView) view.findViewById(R.id.item_popwindow_danwei_box_listview);
        DanWeiListApdater apdater=new DanWeiListApdater(context,danweiList);
        listView.setAdapter(apdater);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes danweiList directly, because DanWeiListApdater shows the same
                // array in the same order.
                danwei.setText(danweiList[position]);
                if(window!=null&&window.isShowing()){
                    window.dismiss();
                }
            }
        });

        // Shown at the bottom of the anchor view's window. The anchor only gives the window token
        // and does not size the popup.
        window.showAtLocation(showLocationView, Gravity.BOTTOM,0,0);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if(window!=null&&window.isShowing()){
                    window.dismiss();
                }
            }
        });
    }

    /**
     * 功能：加载经营方式复选框
     * @param context
     * @param showLocationView  窗口显示位置
     * @param textView  选择显示项
     * @param czjgBox   经营价格
     * @param zrjgBox   转让价格
     * @param gfzrBox   股份占比
     */
    public static void showLzfsCheckBoxPop(Context context, final View showLocationView, final TextView textView, final View czjgBox, final View zrjgBox, final View gfzrBox,
                                           final TudiXinxiEntity tudiXinxiEntity, final List<Boolean> checkState) {
        // Multi-select popup for four modes, for a TudiXinxiEntity. checkState must hold at least
        // four Booleans, at indices 0 to 3 in box order, and must support remove and add. The
        // popup rebuilds its text from checkState, updates it as boxes change and, on save, shows
        // or hides the three price boxes and writes the chosen codes into the entity.
        final LayoutInflater inflater= LayoutInflater.from(context);
        final View view= inflater.inflate(R.layout.item_popwindow_box_bg_transparent,null,false);
        LinearLayout mGroup= (LinearLayout) view.findViewById(R.id.item_popwindow_danwei_box);

        final PopupWindow window=new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        window.setFocusable(true);
        ColorDrawable colorDrawable=new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(colorDrawable);

        View checkBoxView=inflater.inflate(R.layout.item_popwindow_lzfs_checkbox,null,false);
        //出租
        final CheckBox chuzu= (CheckBox) checkBoxView.findViewById(R.id.item_popwindow_checkbox_chuzu);
        //转让
        final CheckBox zhuanrang= (CheckBox) checkBoxView.findViewById(R.id.item_popwindow_checkbox_zhuanrang);
        //合作入股
        final CheckBox hezuorugu= (CheckBox) checkBoxView.findViewById(R.id.item_popwindow_checkbox_hezuorugu);
        //招拍挂
        final CheckBox zhaopaigua= (CheckBox) checkBoxView.findViewById(R.id.item_popwindow_checkbox_zhaopaigua);
        //保存
        final View mSubmit= checkBoxView.findViewById(R.id.item_popwindow_lzfs_checkbox_btn_submit);

        // sb holds the shown labels and sb1 the matching codes, each followed by a space, in the
        // order the boxes were checked. Example: checking the first box and then the fourth gives
        // sb "出租 招拍挂 " and sb1 "3 7 ".
        final StringBuffer sb=new StringBuffer("");
        final StringBuffer sb1=new StringBuffer("");

        //出租
        chuzu.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking appends the label and code and marks index 0 true. Unchecking removes
                // them only if the label is present, so an uncheck with nothing recorded leaves
                // all state unchanged.
                if(isChecked) {
                    sb.append("出租 ");
                    sb1.append("3 ");
                    // Removing and then inserting at the same index replaces the entry while
                    // keeping the list size. A fixed-size list such as one from Arrays.asList
                    // throws UnsupportedOperationException here.
                    checkState.remove(0);
                    checkState.add(0,true);
                }else{
                    if (sb.indexOf("出租 ")!=-1) {
                        // Cuts 3 characters, the two-character label plus its space. Starting from
                        // "出租 招拍挂 ", the label is at 0, so replace(0,3) leaves "招拍挂 ", and sb1 "3
                        // 7 " loses "3 " to become "7 ".
                        sb.replace(sb.indexOf("出租 "),sb.indexOf("出租 ")+3,"");
                        sb1.replace(sb1.indexOf("3 "),sb1.indexOf("3 ")+2,"");
                        checkState.remove(0);
                        checkState.add(0,false);
                    }
                }
            }
        });
        //转让
        zhuanrang.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    sb.append("转让 ");
                    sb1.append("4 ");
                    checkState.remove(1);
                    checkState.add(1,true);
                }else{
                    if (sb.indexOf("转让 ")!=-1) {
                        sb.replace(sb.indexOf("转让 "),sb.indexOf("转让 ")+3,"");
                        sb1.replace(sb1.indexOf("4 "),sb1.indexOf("4 ")+2,"");
                        checkState.remove(1);
                        checkState.add(1,false);
                    }
                }
            }
        });
        //合作入股
        hezuorugu.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    sb.append("合作入股 ");
                    sb1.append("6 ");
                    checkState.remove(2);
                    checkState.add(2,true);
                }else{
                    if (sb.indexOf("合作入股 ")!=-1) {
                        // This label has four characters, so 5 are cut with its space. The code is
                        // always two characters, digit plus space.
                        sb.replace(sb.indexOf("合作入股 "),sb.indexOf("合作入股 ")+5,"");
                        sb1.replace(sb1.indexOf("6 "),sb1.indexOf("6 ")+2,"");
                        checkState.remove(2);
                        checkState.add(2,false);
                    }
                }
            }
        });
        //招拍挂
        zhaopaigua.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    sb.append("招拍挂 ");
                    sb1.append("7 ");
                    checkState.remove(3);
                    checkState.add(3,true);
                }else{
                    if (sb.indexOf("招拍挂 ")!=-1) {
                        // Three-character label plus space, so 4 characters are cut.
                        sb.replace(sb.indexOf("招拍挂 "),sb.indexOf("招拍挂 ")+4,"");
                        sb1.replace(sb1.indexOf("7 "),sb1.indexOf("7 ")+2,"");
                        checkState.remove(3);
                        checkState.add(3,false);
                    }
                }
            }
        });

        //将选中状态信息写入界面
        chuzu.setChecked(checkState.get(0));
        // These calls run after all four listeners are registered. Each saved true fires its
        // listener and rebuilds sb, sb1 and checkState. A saved false on an unchecked box changes
        // nothing and fires nothing, so the buffers start empty for it.
        zhuanrang.setChecked(checkState.get(1));
        hezuorugu.setChecked(checkState.get(2));
        zhaopaigua.setChecked(checkState.get(3));

        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three boxes are hidden first and then re-shown from the current checks, so a
                // box unchecked since the last save disappears.
                czjgBox.setVisibility(View.GONE);
                zrjgBox.setVisibility(View.GONE);
                gfzrBox.setVisibility(View.GONE);

                if(chuzu.isChecked()){
                    czjgBox.setVisibility(View.VISIBLE);
                }

                // Either the second or the fourth mode shows the transfer-price box. Both modes
                // map to the same input.
                if (zhuanrang.isChecked()||zhaopaigua.isChecked()) {
                    zrjgBox.setVisibility(View.VISIBLE);
                }

                // The third mode shows the transfer-price box as well as the share box. With the
                // second and third modes both checked, zrjgBox is made visible twice with no
                // conflict.
                if(hezuorugu.isChecked()){
                    zrjgBox.setVisibility(View.VISIBLE);
                    gfzrBox.setVisibility(View.VISIBLE);
                }

                // sb holds only labels and spaces, so its text is exactly what the TextView shows,
                // for example "出租 招拍挂 ".
                String text=sb.toString();
                // A lone space also counts as nothing chosen. In that case lzfs is cleared.
                if(TextUtils.isEmpty(text)||" ".equals(text)){
                    text="点击选择";
                    textView.setText(text);
                    tudiXinxiEntity.setLzfs("");
                }else {
                    textView.setText(text);
                    // The entity receives sb1's codes, formatted by StringFormatUtil, not the
                    // labels.
                    tudiXinxiEntity.setLzfs(StringFormatUtil.getFormatStringByDuoxuan(sb1.toString()));
                }
                if(window!=null&&window.isShowing()){
                    window.dismiss();
                }
            }
        });

        // The checkbox layout is added to the box only after every listener and check is in place,
        // then the popup is shown.
        mGroup.addView(checkBoxView);

        // Closing the popup without pressing save leaves the TextView and entity untouched.
        // checkState has already been changed by each click, so it keeps the latest checks.
        window.showAtLocation(showLocationView, Gravity.BOTTOM, 0, 0);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if(window!=null&&window.isShowing()){
                    window.dismiss();
                }
            }
        });
    }
    /**
     * 功能：加载经营方式复选框
     * @param context
     * @param showLocationView  窗口显示位置
     * @param textView  选择显示项
     */
    public static void showLzfsCheckBoxPop(Context context, final View showLocationView, final TextView textView,
                                           final WeituozhaodiEntity weituozhaodiEntity, final List<Boolean> checkState) {
        // Same four-box popup for a WeituozhaodiEntity. It keeps the same checkState and buffer
        // rules but has no price boxes to toggle, and saving only updates the text and the
        // entity's lzfs.
        final LayoutInflater inflater= LayoutInflater.from(context);
        final View view= inflater.inflate(R.layout.item_popwindow_box_bg_transparent,null,false);
        LinearLayout mGroup= (LinearLayout) view.findViewById(R.id.item_popwindow_danwei_box);

        final PopupWindow window=new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        window.setFocusable(true);
        ColorDrawable colorDrawable=new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(colorDrawable);

        View checkBoxView=inflater.inflate(R.layout.item_popwindow_lzfs_checkbox,null,false);
        //出租
        final CheckBox chuzu= (CheckBox) checkBoxView.findViewById(R.id.item_popwindow_checkbox_chuzu);
        //转让
        final CheckBox zhuanrang= (CheckBox) checkBoxView.findViewById(R.id.item_popwindow_checkbox_zhuanrang);
        //合作入股
        final CheckBox hezuorugu= (CheckBox) checkBoxView.findViewById(R.id.item_popwindow_checkbox_hezuorugu);
        //招拍挂
        final CheckBox zhaopaigua= (CheckBox) checkBoxView.findViewById(R.id.item_popwindow_checkbox_zhaopaigua);
        //保存
        final View mSubmit= checkBoxView.findViewById(R.id.item_popwindow_lzfs_checkbox_btn_submit);

        final StringBuffer sb=new StringBuffer("");
        final StringBuffer sb1=new StringBuffer("");

        //出租
        chuzu.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    sb.append("出租 ");
                    sb1.append("3 ");
                    checkState.remove(0);
                    checkState.add(0,true);
                }else{
                    if (sb.indexOf("出租 ")!=-1) {
                        sb.replace(sb.indexOf("出租 "),sb.indexOf("出租 ")+3,"");
                        sb1.replace(sb1.indexOf("3 "),sb1.indexOf("3 ")+2,"");
                        checkState.remove(0);
                        checkState.add(0,false);
                    }
                }
            }
        });
        //转让
        zhuanrang.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    sb.append("转让 ");
                    sb1.append("4 ");
                    checkState.remove(1);
                    checkState.add(1,true);
                }else{
                    if (sb.indexOf("转让 ")!=-1) {
                        sb.replace(sb.indexOf("转让 "),sb.indexOf("转让 ")+3,"");
                        sb1.replace(sb1.indexOf("4 "),sb1.indexOf("4 ")+2,"");
                        checkState.remove(1);
                        checkState.add(1,false);
                    }
                }
            }
        });
        //合作入股
        hezuorugu.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    sb.append("合作入股 ");
                    sb1.append("6 ");
                    checkState.remove(2);
                    checkState.add(2,true);
                }else{
                    if (sb.indexOf("合作入股 ")!=-1) {
                        sb.replace(sb.indexOf("合作入股 "),sb.indexOf("合作入股 ")+5,"");
                        sb1.replace(sb1.indexOf("6 "),sb1.indexOf("6 ")+2,"");
                        checkState.remove(2);
                        checkState.add(2,false);
                    }
                }
            }
        });
        //招拍挂
        zhaopaigua.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    sb.append("招拍挂 ");
                    sb1.append("7 ");
                    checkState.remove(3);
                    checkState.add(3,true);
                }else{
                    if (sb.indexOf("招拍挂 ")!=-1) {
                        sb.replace(sb.indexOf("招拍挂 "),sb.indexOf("招拍挂 ")+4,"");
                        sb1.replace(sb1.indexOf("7 "),sb1.indexOf("7 ")+2,"");
                        checkState.remove(3);
                        checkState.add(3,false);
                    }
                }
            }
        });

        //将选中状态信息写入界面
        chuzu.setChecked(checkState.get(0));
        zhuanrang.setChecked(checkState.get(1));
        hezuorugu.setChecked(checkState.get(2));
        zhaopaigua.setChecked(checkState.get(3));

        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same empty test as the other overload: an empty buffer or a lone space shows the
                // placeholder.
                String text=sb.toString();
                // When nothing is chosen, lzfs is cleared.
                if(TextUtils.isEmpty(text)||" ".equals(text)){
                    text="点击选择";
                    textView.setText(text);
                    weituozhaodiEntity.setLzfs("");
                }else {
                    textView.setText(text);
                    // Codes from sb1, for example "4 6 ", go through StringFormatUtil before being
                    // stored.
                    weituozhaodiEntity.setLzfs(StringFormatUtil.getFormatStringByDuoxuan(sb1.toString()));
                }
                if(window!=null&&window.isShowing()){
                    window.dismiss();
                }
            }
        });

        mGroup.addView(checkBoxView);

        window.showAtLocation(showLocationView, Gravity.BOTTOM, 0, 0);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if(window!=null&&window.isShowing()){
                    window.dismiss();
                }
            }
        });
    }

    /**
     * 功能：加载付款方式复选框
     * @param context
     * @param showLocationView  窗口显示位置
     * @param textView  选择显示项
     */
    public static void showFkfsCheckBoxPop(Context context, final View showLocationView, final TextView textView, final List<Boolean> checkState) {
        // Two-box payment-mode popup. checkState needs indices 0 and 1 and must support remove and
        // add. Only labels are tracked, and saving writes them to the TextView with no entity
        // update.
        final LayoutInflater inflater= LayoutInflater.from(context);
        final View view= inflater.inflate(R.layout.item_popwindow_box_bg_transparent,null,false);
        LinearLayout mGroup= (LinearLayout) view.findViewById(R.id.item_popwindow_danwei_box);

        final PopupWindow window=new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        window.setFocusable(true);
        ColorDrawable colorDrawable=new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(colorDrawable);

        View checkBoxView=inflater.inflate(R.layout.item_popwindow_fkfs_checkbox,null,false);
        //一次性付款
        final CheckBox yicixingfukuan= (CheckBox) checkBoxView.findViewById(R.id.item_popwindow_checkbox_yicixingfukuan);
        //分期付款
        final CheckBox fenqifukuan= (CheckBox) checkBoxView.findViewById(R.id.item_popwindow_checkbox_fenqifukuan);
        //保存
        final View mSubmit= checkBoxView.findViewById(R.id.item_popwindow_fkfs_checkbox_btn_submit);

        // Unlike the mode popup there is no code buffer; sb holds the labels alone.
        final StringBuffer sb=new StringBuffer("");

        //一次性付款
        yicixingfukuan.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    sb.append("一次性付款 ");
                    checkState.remove(0);
                    checkState.add(0,true);
                }else{
                    if (sb.indexOf("一次性付款 ")!=-1) {
                        // Five-character label plus its space, so 6 characters are cut.
                        sb.replace(sb.indexOf("一次性付款 "),sb.indexOf("一次性付款 ")+6,"");
                        checkState.remove(0);
                        checkState.add(0,false);
                    }
                }
            }
        });
        //分期付款
        fenqifukuan.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    sb.append("分期付款 ");
                    checkState.remove(1);
                    checkState.add(1,true);
                }else{
                    if (sb.indexOf("分期付款 ")!=-1) {
                        // Four-character label plus space, so 5 characters are cut.
                        sb.replace(sb.indexOf("分期付款 "),sb.indexOf("分期付款 ")+5,"");
                        checkState.remove(1);
                        checkState.add(1,false);
                    }
                }
            }
        });

        //将选中状态信息写入界面
        yicixingfukuan.setChecked(checkState.get(0));
        // As in the mode popup, these run after the listeners so that saved true values are
        // replayed into sb.
        fenqifukuan.setChecked(checkState.get(1));

        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the TextView changes on save. The caller reads the choice back from
                // checkState or from the text.
                String text=sb.toString();
                if(TextUtils.isEmpty(text)||" ".equals(text)){
                    text="点击选择";
                    textView.setText(text);
                }else {
                    textView.setText(text);
                }
                if(window!=null&&window.isShowing()){
                    window.dismiss();
                }
            }
        });

        mGroup.addView(checkBoxView);

        window.showAtLocation(showLocationView, Gravity.BOTTOM, 0, 0);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if(window!=null&&window.isShowing()){
                    window.dismiss();
                }
            }
        });
    }

    /**
     * Checkbox list for any number of labels. checkState maps row position to true for checked
     * rows; unchecked rows are removed rather than stored as false. The adapter tracks the checked
     * text, the popup mirrors it in sb, and saving copies it to the TextView.
     */
    public static void showGridCheckBoxPop(Context context, View showLocationView, String[] list, final TextView textView, final HashMap<Integer,Boolean> checkState){
        final View view= LayoutInflater.from(context).inflate(R.layout.item_popwindow_checkbox_group,null,false);
        ListView mListView= (ListView) view.findViewById(R.id.item_popwindow_checkbox_group_listview);
        Button mSubmit= (Button) view.findViewById(R.id.item_popwindow_checkbox_group_btn_submit);
        // The constructor's setState call stores this same map object, so changes the adapter
        // makes to its state are made to the caller's checkState.
        ListViewCheckBoxAdapter adapter=new ListViewCheckBoxAdapter(context,checkState);
        mListView.setAdapter(adapter);

        final PopupWindow window=new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        window.setFocusable(true);
        ColorDrawable colorDrawable=new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(colorDrawable);

        final StringBuffer sb=new StringBuffer();

        //设置复选框选中状态监听器
        adapter.setOnCheckBoxCheckedChangeListener(new ListViewCheckBoxAdapter.OnCheckBoxCheckedChangeListener() {
            @Override
            public void submitClick(String str,HashMap<Integer, Boolean> state) {
                // Each adapter callback sends the full current text, so the buffer is replaced
                // rather than appended to.
                sb.replace(0,sb.length(),"");
                sb.append(str);
                // Copies the adapter's entries into checkState. Because both refer to the same
                // map, the entries are already there.
                checkState.putAll(state);
            }
        });

        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No callback since opening, or every row unchecked, leaves sb empty, and the
                // placeholder is shown.
                if(TextUtils.isEmpty(sb.toString())){
                    textView.setText("点击选择");
                }else {
                    textView.setText(sb.toString());
                }
                if(window!=null&&window.isShowing()){
                    window.dismiss();
                }
            }
        });

        // Rows are added after the listener is set, so rows restored as checked while being bound
        // already report their text to sb.
        List<String> array= Arrays.asList(list);
        adapter.addAll(array);

        // The dismiss listener below is attached after the popup is already shown.
        window.showAtLocation(showLocationView, Gravity.BOTTOM,0,0);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if(window!=null&&window.isShowing()){
                    window.dismiss();
                }
            }
        });

    }

    /**
     * Single-choice popup with its own row layout. Tapping a row copies str[position] into
     * textView and closes.
     */
    public static void showDanXuanPop(Context context, View showLocationView, final String[] str, final TextView textView){
        View view= LayoutInflater.from(context).inflate(R.layout.item_popwindow_danxuan_group,null,false);
        final PopupWindow window=new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        window.setFocusable(true);
        ColorDrawable colorDrawable=new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(colorDrawable);

        ListView listView= (ListView) view.findViewById(R.id.item_popwindow_danxuan_box_listview);
        DanxuanApdater apdater=new DanxuanApdater(context,str);
        listView.setAdapter(apdater);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position matches the array index because DanxuanApdater lists str in order.
                textView.setText(str[position]);
                if(window!=null&&window.isShowing()){
                    window.dismiss();
                }
            }
        });

        window.showAtLocation(showLocationView, Gravity.BOTTOM,0,0);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if(window!=null&&window.isShowing()){
                    window.dismiss();
                }
            }
        });
    }
    /**
     * Three-level region picker for a TudiXinxiEntity. Level one loads on open. Clicking a row
     * loads the next level, and the "all" buttons accept the current level. The chosen names build
     * up in sb, for example "A B X ". Area id, level and coordinates go into the entity, and the
     * text goes into mTextView.
     */
    public static void showSuozaiquyuChoosePop(final Context context, View showLocationView, final TextView mTextView, final TudiXinxiEntity entity) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_popwindow_suozaiquyu,null,false);

        final PopupWindow window=new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        window.setFocusable(true);
        ColorDrawable colorDrawable=new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(colorDrawable);
        // The popup is shown before its lists are wired up. The level-one list fills in whenever
        // the HTTP response arrives.
        window.showAtLocation(showLocationView, Gravity.BOTTOM, 0, 0);

        final View menubox2=view.findViewById(R.id.item_popwindow_suozaiquyu_second_menu);
        final View menubox3=view.findViewById(R.id.item_popwindow_suozaiquyu_third_menu);
        final View btnAll2=view.findViewById(R.id.item_popwindow_suozaiquyu_second_menu_all);
        final View btnAll3=view.findViewById(R.id.item_popwindow_suozaiquyu_third_menu_all);
        ListView listView1= (ListView) view.findViewById(R.id.item_popwindow_suozaiquyu_listview_one);
        ListView listView2= (ListView) view.findViewById(R.id.item_popwindow_suozaiquyu_second_menu_list);
        ListView listView3= (ListView) view.findViewById(R.id.item_popwindow_suozaiquyu_third_menu_list);
        View mClose=view.findViewById(R.id.item_popwindow_suozaiquyu_btn_close);

        // Only the level-one list is visible at first. Levels two and three appear as their parent
        // level is clicked.
        menubox2.setVisibility(View.GONE);
        menubox3.setVisibility(View.GONE);

        final CityCascadeAdapter adapter1=new CityCascadeAdapter(context);
        final CityCascadeAdapter adapter2=new CityCascadeAdapter(context);
        final CityCascadeAdapter adapter3=new CityCascadeAdapter(context);

        listView1.setAdapter(adapter1);
        listView2.setAdapter(adapter2);
        listView3.setAdapter(adapter3);
        // Asynchronous. Until onSuccess runs, the first list is empty and cityList may be null or
        // left over from an earlier popup.
        getCityData(adapter1);//第一级

        // Region text for the current path. Each name is followed by one space, and the trailing
        // space is what the index arithmetic below relies on.
        final StringBuffer sb=new StringBuffer();

        //一级菜单点击事件
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Picking a new level-one row hides level three again, because its contents belong
                // to the old level-two choice.
                adapter1.setSelectedPosition(position);
                menubox2.setVisibility(View.VISIBLE);
                menubox3.setVisibility(View.GONE);
                // A null list means no level-one response yet, so only the highlight and menu
                // visibility change.
                if(cityList!=null){
                    final CityInfo info=cityList.getData().get(position);
                    // Re-bound on every level-one click, so the "all" button always captures the
                    // most recent level-one row.
                    btnAll2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (sb.length()!=0) {
                                // Clears the previous pick, so "A " then gives "B ".
                                sb.replace(0,sb.length(), "");
                            }
                            sb.append(info.getName()+" ");
                            mTextView.setText(sb.toString());
                            entity.setSzqy(sb.toString());
                            entity.setAreaid(info.getAreaid());
                            entity.setArealevel(info.getC());
                            entity.setLng(info.getLng());
                            entity.setLat(info.getLat());
                            if(window!=null&&window.isShowing()){
                                window.dismiss();
                            }
                        }
                    });
                    // Same clearing. An empty buffer is left as it is, and "A" gives "A ".
                    if (sb.length()!=0) {
                        sb.replace(0,sb.length(), "");
                    }
                    sb.append(info.getName()+" ");
                    // The length right after appending, for example 2 for "A ". Level-two clicks
                    // cut back to this point.
                    first_city_length=sb.length();
                    // Level-one coordinates are stored at once, so a later pick without
                    // coordinates still leaves some location in the entity.
                    entity.setLng(info.getLng());
                    entity.setLat(info.getLat());

                    // Cleared before the request so old level-two names are not tapped while the
                    // new ones load.
                    adapter2.clear();
                    getCityData2(info.getAreaid(),adapter2);
                }

            }
        });

        //二级菜单点击事件
        listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                adapter2.setSelectedPosition(position);
                menubox3.setVisibility(View.VISIBLE);
                // position indexes the latest level-two response. With two requests in flight,
                // whichever response arrives last fills both cityList2 and the list.
                if (cityList2!=null) {
                    final CityInfo info2=cityList2.getData().get(position);
                    btnAll3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // With sb "A B " and first_city_length 2, replace(1,3,"") leaves "A ",
                            // and appending "B " gives "A B " again. The level-one name is kept
                            // and the level-two part is rebuilt.
                            sb.replace(first_city_length-1,sb.length()-1,"");
                            sb.append(info2.getName()+" ");
                            mTextView.setText(sb.toString());
                            entity.setSzqy(sb.toString());
                            entity.setAreaid(info2.getAreaid());
                            entity.setArealevel(info2.getC());
                            // Level-two rows may lack coordinates. The level-one values set
                            // earlier are kept unless both strings are non-empty.
                            if(!TextUtils.isEmpty(info2.getLat())&&!TextUtils.isEmpty(info2.getLng())){
                                entity.setLng(info2.getLng());
                                entity.setLat(info2.getLat());
                            }
                            if(window!=null&&window.isShowing()){
                                window.dismiss();
                            }
                        }
                    });
                    // Trace: sb "A " (first_city_length 2) gives replace(1,1,""), a no-op, and
                    // then "A B ". A second level-two click on "A B " gives replace(1,3,""),
                    // leaving "A ", and then "A C ", so the level-two name is swapped, not
                    // stacked.
                    sb.replace(first_city_length-1,sb.length()-1,"");
                    sb.append(info2.getName()+" ");
                    
                    adapter3.clear();
                    getCityData3(info2.getAreaid(),adapter3);
                }


            }
        });

        //三级菜单点击事件
        listView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // len-1 to sb.length()-1 is an empty range, so the replace changes nothing and the
                // level-three name is appended after the level-two one, for example "A B " becomes
                // "A B X ".
                int len=sb.length();
                if(cityList3!=null){
                    CityInfo info3=cityList3.getData().get(position);
                    sb.replace(len-1,sb.length()-1,"");
                    sb.append(info3.getName()+" ");
                    mTextView.setText(sb.toString());
                    entity.setSzqy(sb.toString());
                    entity.setAreaid(info3.getAreaid());
                    entity.setArealevel(info3.getC());
                    entity.setLng(info3.getLng());
                    entity.setLat(info3.getLat());
                }
                // The popup closes after a level-three click even when no level-three response has
                // arrived yet, leaving mTextView and the entity unchanged.
                if(window!=null&&window.isShowing()){
                    window.dismiss();
                }
            }
        });

        // Closing this way keeps whatever was last written to mTextView and the entity. A
        // level-one or level-two click alone writes nothing to them, apart from coordinates in the
        // TudiXinxiEntity variant.
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(window!=null&&window.isShowing()){
                    window.dismiss();
                }
            }
        });
    }

    /**
     * Same three-level picker for a WeituozhaodiEntity. Only areaid and arealevel are stored, with
     * no szqy text and no coordinates. The buffer arithmetic, the shared static lists and
     * first_city_length behave exactly as in the variant above.
     */
    public static void showSuozaidiquChoosePop(final Context context, View showLocationView, final TextView mTextView, final WeituozhaodiEntity entity) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_popwindow_suozaiquyu,null,false);

        final PopupWindow window=new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        window.setFocusable(true);
        ColorDrawable colorDrawable=new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(colorDrawable);
        window.showAtLocation(showLocationView, Gravity.BOTTOM, 0, 0);

        final View menubox2=view.findViewById(R.id.item_popwindow_suozaiquyu_second_menu);
        final View menubox3=view.findViewById(R.id.item_popwindow_suozaiquyu_third_menu);
        final View btnAll2=view.findViewById(R.id.item_popwindow_suozaiquyu_second_menu_all);
        final View btnAll3=view.findViewById(R.id.item_popwindow_suozaiquyu_third_menu_all);
        ListView listView1= (ListView) view.findViewById(R.id.item_popwindow_suozaiquyu_listview_one);
        ListView listView2= (ListView) view.findViewById(R.id.item_popwindow_suozaiquyu_second_menu_list);
        ListView listView3= (ListView) view.findViewById(R.id.item_popwindow_suozaiquyu_third_menu_list);
        View mClose=view.findViewById(R.id.item_popwindow_suozaiquyu_btn_close);

        menubox2.setVisibility(View.GONE);
        menubox3.setVisibility(View.GONE);

        final CityCascadeAdapter adapter1=new CityCascadeAdapter(context);
        final CityCascadeAdapter adapter2=new CityCascadeAdapter(context);
        final CityCascadeAdapter adapter3=new CityCascadeAdapter(context);

        listView1.setAdapter(adapter1);
        listView2.setAdapter(adapter2);
        listView3.setAdapter(adapter3);
        getCityData(adapter1);//第一级

        final StringBuffer sb=new StringBuffer();

        //一级菜单点击事件
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                adapter1.setSelectedPosition(position);
                menubox2.setVisibility(View.VISIBLE);
                menubox3.setVisibility(View.GONE);
                if(cityList!=null){
                    final CityInfo info=cityList.getData().get(position);
                    btnAll2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (sb.length()!=0) {
                                sb.replace(0,sb.length(), "");
                            }
                            sb.append(info.getName()+" ");
                            mTextView.setText(sb.toString());
                            // Only id and level are kept; the name path lives in mTextView.
                            entity.setAreaid(info.getAreaid());
                            entity.setArealevel(info.getC());
                            if(window!=null&&window.isShowing()){
                                window.dismiss();
                            }
                        }
                    });
                    if (sb.length()!=0) {
                        sb.replace(0,sb.length(), "");
                    }
                    sb.append(info.getName()+" ");
                    // Same static first_city_length as the other pickers, so it is overwritten by
                    // whichever picker had the latest level-one click.
                    first_city_length=sb.length();

                    adapter2.clear();
                    getCityData2(info.getAreaid(),adapter2);
                }

            }
        });

        //二级菜单点击事件
        listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                adapter2.setSelectedPosition(position);
                menubox3.setVisibility(View.VISIBLE);
                if (cityList2!=null) {
                    final CityInfo info2=cityList2.getData().get(position);
                    btnAll3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sb.replace(first_city_length-1,sb.length()-1,"");
                            sb.append(info2.getName()+" ");
                            mTextView.setText(sb.toString());
                            entity.setAreaid(info2.getAreaid());
                            entity.setArealevel(info2.getC());
                            if(window!=null&&window.isShowing()){
                                window.dismiss();
                            }
                        }
                    });
                    // Same cut-back arithmetic as the first picker: "A B " with first_city_length
                    // 2 becomes "A " before the new name is appended.
                    sb.replace(first_city_length-1,sb.length()-1,"");
                    sb.append(info2.getName()+" ");

                    adapter3.clear();
                    getCityData3(info2.getAreaid(),adapter3);
                }


            }
        });

        //三级菜单点击事件
        listView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int len=sb.length();
                if(cityList3!=null){
                    CityInfo info3=cityList3.getData().get(position);
                    sb.replace(len-1,sb.length()-1,"");
                    sb.append(info3.getName()+" ");
                    mTextView.setText(sb.toString());
                    entity.setAreaid(info3.getAreaid());
                    entity.setArealevel(info3.getC());
                }
                if(window!=null&&window.isShowing()){
                    window.dismiss();
                }
            }
        });

        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(window!=null&&window.isShowing()){
                    window.dismiss();
                }
            }
        });
    }
    /**
     * Third copy of the region picker, for a HehuorenShenqingEntity, storing areaid and arealevel
     * only. It keeps the same click order and buffer handling as the two variants above.
     */
    public static void showSuozaidiquChoosePop(final Context context, View showLocationView, final TextView mTextView, final HehuorenShenqingEntity entity) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_popwindow_suozaiquyu,null,false);

        final PopupWindow window=new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        window.setFocusable(true);
        ColorDrawable colorDrawable=new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(colorDrawable);
        window.showAtLocation(showLocationView, Gravity.BOTTOM, 0, 0);

        final View menubox2=view.findViewById(R.id.item_popwindow_suozaiquyu_second_menu);
        final View menubox3=view.findViewById(R.id.item_popwindow_suozaiquyu_third_menu);
        final View btnAll2=view.findViewById(R.id.item_popwindow_suozaiquyu_second_menu_all);
        final View btnAll3=view.findViewById(R.id.item_popwindow_suozaiquyu_third_menu_all);
        ListView listView1= (ListView) view.findViewById(R.id.item_popwindow_suozaiquyu_listview_one);
        ListView listView2= (ListView) view.findViewById(R.id.item_popwindow_suozaiquyu_second_menu_list);
        ListView listView3= (ListView) view.findViewById(R.id.item_popwindow_suozaiquyu_third_menu_list);
        View mClose=view.findViewById(R.id.item_popwindow_suozaiquyu_btn_close);

        menubox2.setVisibility(View.GONE);
        menubox3.setVisibility(View.GONE);

        final CityCascadeAdapter adapter1=new CityCascadeAdapter(context);
        final CityCascadeAdapter adapter2=new CityCascadeAdapter(context);
        final CityCascadeAdapter adapter3=new CityCascadeAdapter(context);

        listView1.setAdapter(adapter1);
        listView2.setAdapter(adapter2);
        listView3.setAdapter(adapter3);
        getCityData(adapter1);//第一级

        final StringBuffer sb=new StringBuffer();

        //一级菜单点击事件
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                adapter1.setSelectedPosition(position);
                menubox2.setVisibility(View.VISIBLE);
                menubox3.setVisibility(View.GONE);
                if(cityList!=null){
                    final CityInfo info=cityList.getData().get(position);
                    btnAll2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (sb.length()!=0) {
                                sb.replace(0,sb.length(), "");
                            }
                            sb.append(info.getName()+" ");
                            mTextView.setText(sb.toString());
                            entity.setAreaid(info.getAreaid());
                            entity.setArealevel(info.getC());
                            if(window!=null&&window.isShowing()){
                                window.dismiss();
                            }
                        }
                    });
                    if (sb.length()!=0) {
                        sb.replace(0,sb.length(), "");
                    }
                    sb.append(info.getName()+" ");
                    // Shared static value, as in the other pickers.
                    first_city_length=sb.length();

                    adapter2.clear();
                    getCityData2(info.getAreaid(),adapter2);
                }

            }
        });

        //二级菜单点击事件
        listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                adapter2.setSelectedPosition(position);
                menubox3.setVisibility(View.VISIBLE);
                if (cityList2!=null) {
                    final CityInfo info2=cityList2.getData().get(position);
                    btnAll3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sb.replace(first_city_length-1,sb.length()-1,"");
                            sb.append(info2.getName()+" ");
                            mTextView.setText(sb.toString());
                            entity.setAreaid(info2.getAreaid());
                            entity.setArealevel(info2.getC());
                            if(window!=null&&window.isShowing()){
                                window.dismiss();
                            }
                        }
                    });
                    sb.replace(first_city_length-1,sb.length()-1,"");
                    sb.append(info2.getName()+" ");

                    adapter3.clear();
                    getCityData3(info2.getAreaid(),adapter3);
                }


            }
        });

        //三级菜单点击事件
        listView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int len=sb.length();
                if(cityList3!=null){
                    CityInfo info3=cityList3.getData().get(position);
                    sb.replace(len-1,sb.length()-1,"");
                    sb.append(info3.getName()+" ");
                    mTextView.setText(sb.toString());
                    entity.setAreaid(info3.getAreaid());
                    entity.setArealevel(info3.getC());
                }
                if(window!=null&&window.isShowing()){
                    window.dismiss();
                }
            }
        });

        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(window!=null&&window.isShowing()){
                    window.dismiss();
                }
            }
        });
    }
    /**
     * Map popup that fills in the entity's lat and lng. With no stored coordinates it starts
     * device location; otherwise it centres on the stored point with a marker. A map tap moves the
     * marker and overwrites the coordinates, and submit shows "lat,lng" in mTextView.
     */
    public static void showDitubiaozhuPop(Context context, View showLocationView, TextView mTextView, TudiXinxiEntity entity) {
        //填充布局
        View view=LayoutInflater.from(context).inflate(R.layout.item_popwindow_ditubiaozhu,null,false);
        PopupWindow window=new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        //设置焦点获取
        window.setFocusable(true);
        //设置背景
        ColorDrawable colorDrawable=new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(colorDrawable);
        window.showAtLocation(showLocationView,Gravity.BOTTOM,0,0);

        // Held in a final local so the location listener and the dismiss listener can reach it.
        final TextureMapView mMapView = (TextureMapView) view.findViewById(R.id.item_popwindow_ditubiaozhu_map);
        Button mSubmit= (Button) view.findViewById(R.id.item_popwindow_ditubiaozhu_btn_submit);
        Button mCancel= (Button) view.findViewById(R.id.item_popwindow_ditubiaozhu_btn_cancel);

        // Location data, camera moves and markers all go through this BaiduMap taken from the
        // view.
        BaiduMap mBaiduMap=mMapView.getMap();
        mMapView.removeViewAt(1);// 删除百度地图logo
        mMapView.showZoomControls(true);// 显示缩放控件
        mBaiduMap.setMyLocationEnabled(true); // 开启定位图层

        //初始化定位
        mLocationClient=new LocationClient(context.getApplicationContext());
        // A new client is made for each popup and stored in the static field, and initLocation
        // configures that field. The order matters: creating the client has to come first.
        mLocationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // A null location is ignored and the client keeps running at the scan span until a
                // usable fix arrives.
                if (location != null && mMapView != null) {
                    MyLocationData locData = new MyLocationData.Builder()
                            .accuracy(1.0f).direction(0)// 此处设置开发者获取到的方向信息，顺时针0-360
                            .latitude(location.getLatitude())
                            .longitude(location.getLongitude()).build();

                    // Shows the device position on the location layer enabled above, and zoom 13
                    // centres the camera on it.
                    mBaiduMap.setMyLocationData(locData);
                    MapStatusUpdate u = MapStatusUpdateFactory
                            .newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 13);
                    mBaiduMap.animateMapStatus(u);

                    // The raw doubles are stored as strings, unlike map taps, which go through
                    // StringFormatUtil.getFormatLatLng.
                    entity.setLat(""+location.getLatitude());
                    entity.setLng(""+location.getLongitude());

                    // The scan span is 1000 ms, so the client keeps reporting until this stop or
                    // until the popup closes. The first non-null fix ends it.
                    if (mLocationClient.isStarted()) {
                        mLocationClient.stop();// 定位成功后停止定位
                    }
                }
            }
        });
        // Must run before start so the options apply, and after the client is created above.
        initLocation();
        // Location starts only when both coordinates are empty. Otherwise both strings are parsed
        // with Double.parseDouble, so a lone empty or non-numeric value throws
        // NumberFormatException.
        if(TextUtils.isEmpty(entity.getLng())&&TextUtils.isEmpty(entity.getLat())) {
            //如果没有经纬度，则开始定位
            mLocationClient.start();
        }else{
            // LatLng takes latitude first, so getLat feeds the first argument.
            LatLng ll=new LatLng(Double.parseDouble(entity.getLat()),Double.parseDouble(entity.getLng()));
            MapStatusUpdate u = MapStatusUpdateFactory
                    .newLatLngZoom(ll, 13);
            mBaiduMap.animateMapStatus(u);

            BitmapDescriptor bitmap= BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
            // Clearing before adding leaves one marker on the map.
            mBaiduMap.clear();

            //将经纬度在地图上标记出来
            MarkerOptions options=new MarkerOptions().position(ll).icon(bitmap);
            mBaiduMap.addOverlay(options);
        }


        //在地图上点击标注
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // Each tap clears the old marker and places a new one, so the entity holds only
                // the last tapped point.
                BitmapDescriptor bitmap= BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
                mBaiduMap.clear();
                MarkerOptions options=new MarkerOptions().position(latLng).icon(bitmap);
                mBaiduMap.addOverlay(options);

                // The tapped coordinates go through StringFormatUtil.getFormatLatLng before being
                // stored.
                entity.setLat(""+ StringFormatUtil.getFormatLatLng(latLng.latitude));
                entity.setLng(""+StringFormatUtil.getFormatLatLng(latLng.longitude));
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                // Returning false does not consume POI taps.
                return false;
            }
        });

        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the entity's current coordinates, for example "30.5,114.3". These come
                // from a tap, the location fix or the values it already held.
                StringBuffer sb=new StringBuffer();
                sb.append(entity.getLat()+","+entity.getLng());
                mTextView.setText(sb.toString());
                if(window!=null&&window.isShowing()){
                    window.dismiss();
                }
            }
        });
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(window!=null&&window.isShowing()){
                    window.dismiss();
                }
            }
        });
        // Stops any running location and destroys the map view when the popup closes by any route,
        // releasing the map each time the popup goes away.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mLocationClient.isStarted()) {
                    mLocationClient.stop();
                }
                mMapView.onDestroy();
            }
        });
    }

    /**
     * 区域和标注选择框弹出框
     * @param showLocationView
     */
    public static void showDiquAndBiaozhuPop(final Context context, final View showLocationView, final int _id, final TudiXinxiEntity entity) {
        //填充布局
        View view=LayoutInflater.from(context).inflate(R.layout.item_popwindow_diqu_and_biaozhu,null,false);
        // Pop-up with two buttons that open the region picker and the map picker over it, both
        // writing into the same entity. Submit saves the entity's area id and coordinates for
        // record _id through DBOperate.
        PopupWindow window=new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        //设置焦点获取
        window.setFocusable(true);
        //设置背景
        ColorDrawable colorDrawable=new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(colorDrawable);
        window.showAtLocation(showLocationView,Gravity.BOTTOM,0,0);

        final TextView mXuanzequyu= (TextView) view.findViewById(R.id.item_popwindow_diqu_and_biaozhu_btn_xuanzequyu);
        final TextView mDitubiaozhu= (TextView) view.findViewById(R.id.item_popwindow_diqu_and_biaozhu_btn_ditubiaozhu);
        final View mSubmit=view.findViewById(R.id.item_popwindow_diqu_and_biaozhu_btn_submit);

        mXuanzequyu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The region picker writes its path into this button's text and fills the entity's
                // area, level and coordinate fields.
                showSuozaiquyuChoosePop(context, showLocationView, mXuanzequyu, entity);
            }
        });
        mDitubiaozhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The map popup writes "lat,lng" into this button's text and its coordinates into
                // the entity, replacing any coordinates the region picker set.
                showDitubiaozhuPop(context, showLocationView, mDitubiaozhu, entity);

            }
        });

        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves whatever the entity holds at this moment. Pressing submit without using
                // either picker saves the entity's existing values.
                DBOperate dbOperate=new DBOperate(context);
                dbOperate.updateAreaidAndLatLng(_id,entity);

                if (window!=null&&window.isShowing()) {
                    window.dismiss();
                }
            }
        });
    }

    /**
     * Loads level one: a GET with a fixed path, parsed by Gson into the static cityList, whose
     * names fill the adapter in response order. That order is what lets a clicked position index
     * cityList.getData().
     */
    private static void getCityData(final CityCascadeAdapter adapter) {
        RequestParams params = new RequestParams("http://www.landinfo.example/api/App/citylist/ac/1/pid/0/l/34");
        // xUtils runs the request in the background and calls back later, so this method returns
        // before any data arrives.
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson=new Gson();
                // Stored statically so that later row clicks can look up areaid, level and
                // coordinates by position.
                cityList=gson.fromJson(result,CityList.class);

                // A null result or an empty data list adds nothing to the adapter.
                if (cityList!=null&&cityList.getData().size()!=0) {
                    ArrayList<String> list1=new ArrayList<>();
                    for(CityInfo info:cityList.getData()){
                        list1.add(info.getName());
                    }
                    adapter.addAll(list1);
                }
            }

            // Errors, cancellation and completion are all ignored, so a failed request leaves the
            // list empty and cityList unchanged.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private static void getCityData2(String areaId, final CityCascadeAdapter adapter) {
        // Loads the children of areaId. The parent id is appended to the path, and the result
        // replaces cityList2.
        RequestParams  params = new RequestParams("http://www.landinfo.example/api/App/citylist/ac/2/pid/"+areaId);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson=new Gson();
                cityList2=gson.fromJson(result,CityList.class);
                // Cleared again on arrival, so a response that lands after the caller's clear
                // still shows only this response's names.
                adapter.clear();

                if (cityList2!=null&&cityList2.getData().size()!=0) {
                    ArrayList<String> list1=new ArrayList<>();
                    for(CityInfo info:cityList2.getData()){
                        list1.add(info.getName());
                    }
                    adapter.addAll(list1);
                }
            }
            
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private static void getCityData3(String pid, final CityCascadeAdapter adapter) {
        // Level-three lookup for the level-two areaid pid. It is parsed into cityList3 and
        // replaces the adapter's contents.
        RequestParams  params = new RequestParams("http://www.landinfo.example/api/App/citylist/ac/3/pid/"+pid);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson=new Gson();
                cityList3=gson.fromJson(result,CityList.class);
                adapter.clear();

                if (cityList3!=null&&cityList3.getData().size()!=0) {
                    ArrayList<String> list1=new ArrayList<>();
                    for(CityInfo info:cityList3.getData()){
                        list1.add(info.getName());
                    }
                    adapter.addAll(list1);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 百度地图定位
     */
    private static void initLocation() {
        // Configures the static mLocationClient, so it must run after that field is set. It is
        // high-accuracy mode with bd09ll coordinates, matching the map's LatLng, and a repeating
        // scan.
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
        option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度，默认值gcj02
        // A span of 1000 ms makes the client deliver a fix about once per second until stopped.
        int span = 1000;
        option.setScanSpan(span);// 设置发起定位请求的间隔时间为1000ms
        option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
        option.setOpenGps(true);// 打开gps
        option.setLocationNotify(false);// 设置是否当gps有效时按照1S/1次频率输出GPS结果
        option.setIsNeedLocationDescribe(true);// 设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe
                                               // 里得到，
        option.setIsNeedLocationPoiList(true);// 设置是否需要POI结果，可以在BDLocation.getPoiList里得到
        option.setIgnoreKillProcess(false);// 定位SDK内部是一个service，并放到了独立进程。
                                           // 设置是否在stop的时候杀死这个进程，默认杀死
        option.SetIgnoreCacheException(false);// 设置是否收集CRASH信息，默认收集
        option.setEnableSimulateGps(false);// 设置是否需要过滤GPS仿真结果，默认需要
        // The options take effect on this client only. A client created later needs another
        // initLocation call.
        mLocationClient.setLocOption(option);
    }

    /**
     * Adapter over a fixed String array for the unit popup. The item id is the position, and
     * getItem returns the string at that index.
     */
    static class DanWeiListApdater extends BaseAdapter{

        private LayoutInflater inflater;
        private Context context;
        private String[] str;

        public DanWeiListApdater(Context context, String[] danweiList) {
            inflater=LayoutInflater.from(context);
            this.context=context;
            this.str=danweiList;
        }

        @Override
        public int getCount() {
            return str.length;
        }

        @Override
        public String getItem(int position) {
            return str[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Standard holder pattern: the TextView is looked up once per inflated row and reused
            // through the tag when the row is recycled.
            if (convertView==null) {
                viewHolder=new ViewHolder();
                convertView=inflater.inflate(R.layout.item_popwindow_danwei,parent,false);
                viewHolder.textView= (TextView) convertView.findViewById(R.id.item_popwindow_btn_danwei);
                convertView.setTag(viewHolder);
            }else{
                viewHolder= (ViewHolder) convertView.getTag();
            }

            viewHolder.textView.setText(str[position]);
            return convertView;
        }

        class ViewHolder {
            TextView textView;
        }
    }


    /**
     * Same array adapter as the unit one, using the single-choice row layout.
     */
    static class DanxuanApdater extends BaseAdapter{

        private LayoutInflater inflater;
        private Context context;
        private String[] str;

        public DanxuanApdater(Context context, String[] str) {
            inflater=LayoutInflater.from(context);
            this.context=context;
            this.str=str;
        }

        @Override
        public int getCount() {
            return str.length;
        }

        @Override
        public String getItem(int position) {
            return str[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView==null) {
                viewHolder=new ViewHolder();
                convertView=inflater.inflate(R.layout.item_popwindow_danxuan,parent,false);
                viewHolder.textView= (TextView) convertView.findViewById(R.id.item_popwindow_btn_danxuan);
                convertView.setTag(viewHolder);
            }else{
                viewHolder= (ViewHolder) convertView.getTag();
            }

            viewHolder.textView.setText(str[position]);
            return convertView;
        }

        class ViewHolder {
            TextView textView;
        }
    }



    /**
     * Checkbox list adapter. It keeps the checked row positions in the state map and a text of the
     * checked labels, each followed by a space, in checkedStr. After every change it reports both
     * to the listener.
     */
    static class ListViewCheckBoxAdapter extends BaseAdapter{
        private List<String> list=new ArrayList<>();
        private Context context;
        private LayoutInflater inflater;
        private HashMap<Integer,Boolean> state;
        private StringBuffer checkedStr;
        /**
         * Called with the full checked-label text and the state map each time a row's box changes.
         */
        interface OnCheckBoxCheckedChangeListener{
            void submitClick(String str,HashMap<Integer, Boolean> state);
        }

        private OnCheckBoxCheckedChangeListener onCheckBoxCheckedChangeListener;

        /**
         * state starts as a fresh map but setState then stores the caller's map itself, so the
         * adapter and the caller share one map.
         */
        public ListViewCheckBoxAdapter(Context context, HashMap<Integer, Boolean> state){
            this.context=context;
            inflater=LayoutInflater.from(context);

            this.state=new HashMap<>();
            setState(state);

            checkedStr=new StringBuffer();
        }

        /**
         * Appends rather than replaces, so calling it twice lists the labels twice.
         */
        public void addAll(List<String> list){
            this.list.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public String getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;
            if(convertView==null){
                viewHolder=new ViewHolder();
                convertView=inflater.inflate(R.layout.item_popwindow_girdview_checkbox,parent,false);
                viewHolder.checkBox= (CheckBox) convertView.findViewById(R.id.item_popwindow_gridview_checkbox);
                convertView.setTag(viewHolder);
            }else {
                viewHolder= (ViewHolder) convertView.getTag();
            }

            final String str=list.get(position);
            viewHolder.checkBox.setText(str);

            // The listener is attached before setChecked below. For a recycled row, setChecked
            // then reports to this row's position and label, not the previous row's.
            viewHolder.checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    if (isChecked) {
                        state.put(position,isChecked);

                        // Guards against adding a label twice, since setChecked(true) during
                        // rebinding fires this listener again for rows already recorded.
                        if (checkedStr.indexOf(str + " ")==-1) {
                            checkedStr.append(str + " ");
                        }
                    }else{
                        state.remove(position);
                        if (checkedStr.indexOf(str+" ")!=-1) {
                            // Removes the label and its space. For a label of length 2 at index 4,
                            // replace(4,7,"") cuts exactly those 3 characters.
                            checkedStr.replace(checkedStr.indexOf(str+" "),checkedStr.indexOf(str+" ")+str.length()+1,"");
                        }
                    }
                    // Fires for restore-on-bind as well as user taps, so the popup's text also
                    // follows rows restored while scrolling.
                    if (onCheckBoxCheckedChangeListener!=null) {
                        onCheckBoxCheckedChangeListener.submitClick(checkedStr.toString(),state);
                    }
                }
            });

            // A row counts as checked only if its position is a key in state. Unchecked positions
            // are removed from the map, not stored as false.
            viewHolder.checkBox.setChecked(state.get(position)!=null);

            return convertView;
        }

        class ViewHolder{
            CheckBox checkBox;
        }

        public void setOnCheckBoxCheckedChangeListener(OnCheckBoxCheckedChangeListener onCheckBoxCheckedChangeListener) {
            this.onCheckBoxCheckedChangeListener = onCheckBoxCheckedChangeListener;
        }

        public HashMap<Integer, Boolean> getState() {
            return state;
        }

        /**
         * Stores the map reference given, so the adapter's later puts and removes happen on the
         * caller's map.
         */
        public void setState(HashMap<Integer, Boolean> state) {
            this.state = state;
        }
    }

    /**
     * Works with dismissProgress through the static dialog field.
     */
    public static void showProgress(Context context) {
        // One dialog is kept while it shows. When it is not showing, a new one is made for the
        // context passed.
        if (dialog==null||!dialog.isShowing()) {
            dialog=new ProgressDialog(context);
        }
        dialog.show();
    }

    /**
     * Clears the field even when nothing was showing, so the next showProgress always builds a
     * dialog for its own context.
     */
    public static void dismissProgress(){
        if (dialog!=null&&dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog=null;
    }

}
