/*
 * Shows land parcels on a map with a row of filter tabs, and changes the map area through popups
 * for a top-level area list, a lower-level area cascade and a land use. Every handler reads and
 * writes one shared TudiListParamsEntity, and the host receives it through OnToListClickListener
 * when switching to the list. Area names arrive through chained HTTP requests. getCityData loads
 * the top level, selects the entry whose name matches the city label, and then calls getCityData2
 * for that entry's children; the cascade popup fetches third-level items when a row is tapped. Map
 * markers and lists are drawn by JtbDataUtil from the current zoom, label text and catid. The map
 * view receives the fragment's resume, pause and destroy calls.
 */
package com.torravo.cg.jutubao.fragment;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.torravo.cg.jutubao.MainActivity;
import com.torravo.cg.jutubao.R;
import com.torravo.cg.jutubao.adapter.CityCascadeAdapter;
import com.torravo.cg.jutubao.base.BaseFragment;
import com.torravo.cg.jutubao.bean.CityInfo;
import com.torravo.cg.jutubao.bean.CityList;
import com.torravo.cg.jutubao.bean.TudiInfoList;
import com.torravo.cg.jutubao.bean.TudiListParamsEntity;
import com.torravo.cg.jutubao.custom.CustomRadioButton;
import com.torravo.cg.jutubao.custom.CustomRadioGroup;
import com.torravo.cg.jutubao.util.JtbDataUtil;
import com.torravo.cg.jutubao.util.PopWindowUtil;
import com.torravo.cg.jutubao.util.RequestParamsUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 找地地图界面
 */
public class FindMapFragment extends BaseFragment implements View.OnClickListener {
    private CustomRadioButton mAll;  //全部按钮
    private RadioButton mUse;  //用途按钮
    private RadioButton mArea;   //面积按钮
    private RadioButton mMore;   //更多按钮
    /**
     * Handlers set fields on this object in place. Picking a city in the city popup replaces it
     * with a new one, which drops any catid chosen before.
     */
    private TudiListParamsEntity entity; //用于存储查询条件
    private BaiduMap mBaiduMap;
    private OnToListClickListener mListener;
    private Context mContext;
    private float currentZoom;  //百度地图的zoom值
    private View mSpCity; //城市选择按钮
    private TextView mCity; //城市按钮
    private ImageView mToList;  //地图转换列表按钮
    private SearchView mSearch; //搜索框
    /**
     * Top-level areas. The field is null until the first response is parsed, and onResume, onClick
     * and getSearchData test that null to decide whether to fetch.
     */
    private CityList cityList;
    /**
     * Children of currentCityInfo, filled by getCityData2. The cascade popup uses the tapped row
     * position to index straight into this list.
     */
    private CityList cityList2;
    /**
     * Overwritten by each third-level response; the cascade's second column maps a tapped position
     * back into it.
     */
    private CityList cityList3;
    private CityList cityList4;
    /**
     * Starts as an empty CityInfo in process(), so its id and coordinates stay empty until a
     * top-level name matches the label.
     */
    private CityInfo currentCityInfo;
    /**
     * Names appended on each successful getCityData. The city popup builds its own local list
     * under the same name and does not read this one.
     */
    private List<String> listCity = new ArrayList<>();
    private RelativeLayout mFjdd;  //附近土地
    /**
     * Last fix passed in by MainActivity. It stays null until the first callback, and getFujindedi
     * branches on it.
     */
    private BDLocation myLoc;

    @Override
    protected View loadLayout(LayoutInflater inflater, ViewGroup container) {
        // The map SDK is initialised with the application context before the layout holding the
        // TextureMapView is inflated below.
        SDKInitializer.initialize(getActivity().getApplicationContext());
        getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
        View view = inflater.inflate(R.layout.fragment_find_map, container, false);
        return view;
    }

    @Override
    protected void initView(View view) {
        // mMapView and mRadioGroup are declared further down the class, next to setAllClick.
        mMapView = (TextureMapView) view.findViewById(R.id.fragment_find_mv_map);
        mSpCity = view.findViewById(R.id.fragment_find_map_btn_city);
        mSearch = (SearchView) view.findViewById(R.id.fragment_find_map_sv_search);
        mToList = (ImageView) view.findViewById(R.id.fragment_find_map_iv_tolist);
        mAll = (CustomRadioButton) view.findViewById(R.id.fragment_find_map_rbtn_all);
        mUse = (RadioButton) view.findViewById(R.id.fragment_find_map_rbtn_use);
        mArea = (RadioButton) view.findViewById(R.id.fragment_find_map_rbtn_area);
        mMore = (RadioButton) view.findViewById(R.id.fragment_find_map_rbtn_more);

        mCity = (TextView) view.findViewById(R.id.fragment_find_map_tv_city);
        mRadioGroup = (RadioGroup) view.findViewById(R.id.fragment_find_map_rg);
        mFjdd = (RelativeLayout) view.findViewById(R.id.fragment_find_map_btn_fjdd);


    }

    @Override
    protected void setAllClick() {
        // Each listener set here is this fragment, so onClick dispatches on the view id.
        mToList.setOnClickListener(this);
        mSpCity.setOnClickListener(this);
        mAll.setOnClickListener(this);
        mUse.setOnClickListener(this);
        mArea.setOnClickListener(this);
        mMore.setOnClickListener(this);
        mFjdd.setOnClickListener(this);

    }

    private RadioGroup mRadioGroup; //选项卡按钮的容器
    private TextureMapView mMapView;  //百度地图

    /**
     * Runs once the views exist, because it reads mMapView. It creates the empty entity and
     * placeholder city before any callback below can use them.
     */
    @Override
    protected void process() {
        mContext = getActivity();
        entity = new TudiListParamsEntity()
        ;
        currentCityInfo = new CityInfo();
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {


            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // Only settled zoom levels strictly between 8 and 13 reload area markers. With the
                // minimum zoom of 9 set below, that means 9 up to just under 13. For example, 12.5
                // reloads and 13.0 does not. The label text and current catid form the query.
                if (mapStatus.zoom < 13 && mapStatus.zoom > 8) {
                    JtbDataUtil.getMapCityLevelData(mContext, mBaiduMap, mapStatus.zoom, mCity.getText().toString(), entity.getCatid());
                }

            }
        });

        //地图全局设置
        mMapView.removeViewAt(1);
        mMapView.showZoomControls(false);  // 隐藏缩放控件
        mMapView.showScaleControl(false); //隐藏比例尺


        // Clamps zoom to the range 9 to 15, with the maximum given first. This range bounds every
        // animate call in the class: a +2 step from 11.5 lands at 13.5, and the cascade levels use
        // 10 to 13.
        mBaiduMap.setMaxAndMinZoomLevel(15, 9);

        mBaiduMap.getUiSettings().setOverlookingGesturesEnabled(false); //关闭俯仰操作
        mBaiduMap.getUiSettings().setRotateGesturesEnabled(false); //关闭旋转操作
        mBaiduMap.getUiSettings().setZoomGesturesEnabled(true);

        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Marker taps drill in. Below zoom 12 the camera zooms 2 levels onto the marker,
                // and from 12 up to 14 it zooms 1 level. From 14 on, the tap loads the parcel list
                // for the view. Traced from 10: 10 goes to 12, 12 to 13, 13 to 14, and the next
                // tap lists.
                if (mBaiduMap.getMapStatus().zoom < 12) {
                    LatLng ll = marker.getPosition();
                    MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll, mBaiduMap.getMapStatus().zoom + 2);
                    mBaiduMap.animateMapStatus(u);
                } else if (mBaiduMap.getMapStatus().zoom < 14) {
                    LatLng ll = marker.getPosition();
                    MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll, mBaiduMap.getMapStatus().zoom + 1);
                    mBaiduMap.animateMapStatus(u);
                } else {
                    JtbDataUtil.getMapListData(getActivity(), getView(), mBaiduMap, mBaiduMap.getMapStatus().zoom, myLoc);
                }
                // Returning true reports the tap as handled by this listener.
                return true;
            }
        });
        // The camera is not positioned here; that waits for the first location MainActivity
        // delivers.
        setLocationMapStatus();
    }

    /**
     * 设置根据定位来设置初始地图状态
     */
    private void setLocationMapStatus() {
        ((MainActivity) getActivity()).setmFindToMapLocationListener(new MainActivity.OnFinishLocationListener() {
            // Called for each location MainActivity forwards. onDestroy removes this registration,
            // and the mMapView check returns early when there is no map view.
            @Override
            public void setLocation(BDLocation location) {
                if (location == null || mMapView == null) {
                    return;
                }
                myLoc = location;
                // The province name overwrites the label. The label is then the key getCityData
                // and getCityData2 match against the top-level names.
                if (!TextUtils.isEmpty(location.getProvince())) {
                    mCity.setText(location.getProvince());
                }
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(1)
                                // 此处设置开发者获取到的方向信息，顺时针0-360
                        .direction(0).latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();
                mBaiduMap.setMyLocationData(locData);

                LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
                // Centres on the fix at zoom 10. If getCityData finds a matching city with
                // coordinates, it recentres on that city, also at zoom 10.
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll, 10);
                mBaiduMap.animateMapStatus(u);
                // Passing false loads the area list quietly: no popup, and no toast on failure.
                getCityData(false);

                // Markers are requested only below zoom 13. The province from the fix is the query
                // here, not the label text.
                if (mBaiduMap.getMapStatus().zoom < 13) {
                    if (mApp.checkNetworkState()) {
                        JtbDataUtil.getMapCityLevelData(mContext, mBaiduMap, mBaiduMap.getMapStatus().zoom, location.getProvince(), entity.getCatid());

                    } else {
                        PopWindowUtil.showNoNetworkToast(getActivity());
                    }
                }

            }
        });

    }

    /**
     * The network check differs per button. The city, all-areas, list and nearby buttons warn when
     * offline. The use, area and more tabs open their popups without checking.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_find_map_btn_city: //城市按钮被点击
                // The offline toast does not end this case; the fetch or popup below still runs.
                if (!mApp.checkNetworkState()) {
                    PopWindowUtil.showThostCenter(getActivity(), "网络异常，请检查您的网络连接情况!");
                }
                // A tap before the list exists fetches it with isShow true, so the popup opens
                // from onSuccess once the data arrives.
                if (cityList == null) {
                    getCityData(true);

                } else {
                    showCityWindowToMap(getActivity(), mCity, getView(), cityList, mBaiduMap);

                }


                break;
            case R.id.fragment_find_map_rbtn_all:  //全部地区按钮被点击
                if (mApp.checkNetworkState()) {
                    // The check is on cityList2, which the cascade is built from. If it has not
                    // arrived yet, a toast is shown instead of the popup.
                    if (cityList2 != null) {
                        showCityCascadeToMap(getActivity(), mAll, cityList2, mBaiduMap);
                    } else {
                        PopWindowUtil.showThostCenter(getActivity(), "省市信息获取失败，无法获取下级城市列表！");
                    }
                } else {
                    PopWindowUtil.showThostCenter(getActivity(), "网络异常，请检查您的网络连接情况!");
                }
                break;
            case R.id.fragment_find_map_iv_tolist: //去列表按钮被点击事件
                if (mApp.checkNetworkState()) {
                    if (mListener != null) {
                        // Hands over the same entity object this fragment keeps writing to, with
                        // toList true.
                        mListener.onToListClick(true, entity);
                    }
                } else {
                    PopWindowUtil.showNoNetworkToast(getActivity());
                }
                break;
            case R.id.fragment_find_map_rbtn_use: //用途按钮被点击
                showUsePopWindow(getActivity(), mUse);
                break;
            case R.id.fragment_find_map_rbtn_area:  //面积按钮被点击
                showAreaPopWindow(getActivity(), mArea);
                break;
            case R.id.fragment_find_map_rbtn_more:  //更多按钮被点击
                showMorePopWindow(getActivity(), mMore);
                break;
            case R.id.fragment_find_map_btn_fjdd:  //附近土地被点击
                if (mApp.checkNetworkState()) {
                    getFujindedi();
                } else {
                    PopWindowUtil.showThostCenter(getActivity(), "网络异常，请检查您的网络连接情况!");
                }
                break;
        }
    }


    /**
     * 从服务器获取城市数据
     */
    public void getCityData(final boolean isShow) {
        // The request is asynchronous, so all handling happens in the callbacks. isShow only
        // decides whether the popup opens and whether a failure shows a toast.
        RequestParams params = new RequestParams("http://www.landapp.example/api/App/citylist/ac/1/pid/0/l/34");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Assigned before any checks. A parsed list with no entries still counts as
                // loaded, so later taps reuse it instead of fetching again.
                cityList = new Gson().fromJson(result, CityList.class);
                if (cityList != null) {
                    if (cityList.getData().size() != 0) {
                        // An empty label, for example before any location arrives, takes the first
                        // name. That name then matches in the loop below.
                        if (TextUtils.isEmpty(mCity.getText().toString())) {
                            mCity.setText(cityList.getData().get(0).getName());
                        }
                        for (CityInfo info : cityList.getData()) {
                            listCity.add(info.getName());
                        }
                        // Only the first entry whose name equals the label is used. It becomes
                        // currentCityInfo, supplies the entity's area fields, and is the parent
                        // for getCityData2. With no match, none of these change and no
                        // second-level request is made.
                        for (CityInfo info : cityList.getData()) {
                            if (info.getName().equals(mCity.getText().toString())) {
                                currentCityInfo = info;
                                // lat and lng arrive as strings; empty ones leave the map where
                                // it is, as in the cascade below.
                                if (!TextUtils.isEmpty(info.getLat()) && !TextUtils.isEmpty(info.getLng())) {
                                    // Coordinates are parsed with Double.parseDouble, so they must
                                    // be decimal text such as 30.5.
                                    MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(info.getLat()), Double.parseDouble(info.getLng())), 10);
                                    mBaiduMap.animateMapStatus(u);
                                }
                                entity.setAreaid(currentCityInfo.getAreaid());
                                entity.setArealevel(currentCityInfo.getC());
                                entity.setCity(currentCityInfo.getName());
                                getCityData2();
                                break;
                            }
                        }
                    }
                    // Opens whenever isShow is set, even for an empty list. In that case the popup
                    // shows only its close button, because the list is bound only when there are
                    // entries.
                    if (isShow) {
                        showCityWindowToMap(getActivity(), mCity, getView(), cityList, mBaiduMap);
                    }

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failures of background loads (isShow false) stay silent; onResume retries while
                // cityList is still null.
                if (isShow) {
                    PopWindowUtil.showThostCenter(getActivity(), "城市列表获取失败!");
                }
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
     * 第二级城市数据
     */
    private void getCityData2() {
        // Re-resolves the parent from the label, so a name just set by the city popup selects the
        // right entry. With no match, the previous currentCityInfo is used.
        if (cityList != null) {
            for (CityInfo info : cityList.getData()) {
                if (info.getName().equals(mCity.getText().toString())) {
                    currentCityInfo = info;
                    break;
                }
            }
        }
        // Asks for the second-level children of the parent's areaid.
        RequestParams params = new RequestParams("http://www.landapp.example/api/App/citylist/ac/2/pid/"
                + currentCityInfo.getAreaid());
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Only stored here. The all-areas tab refuses to open its cascade until this field
                // is non-null.
                cityList2 = new Gson().fromJson(result, CityList.class);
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
     * 第三级城市数据
     *
     * @param pid
     */
    private void getCityData3(String pid, final CityCascadeAdapter adapter) {
        // Fetches level-3 children of pid and fills the given adapter on success; errors leave it
        // as it is.
        RequestParams params = new RequestParams("http://www.landapp.example/api/App/citylist/ac/3/pid/" + pid);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                cityList3 = new Gson().fromJson(result, CityList.class);
                // Cleared on every response, before the result is checked.
                adapter.clear();
                if (cityList3 != null) {
                    if (cityList3.getData().size() != 0) {
                        List<String> list = new ArrayList<String>();
                        for (CityInfo info : cityList3.getData()) {
                            list.add(info.getName());
                        }
                        adapter.addAll(list);

                    }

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
     * 第四级城市数据
     *
     * @param pid
     */
    private void getCityData4(String pid, final CityCascadeAdapter adapter) {
        // Fetches level-4 children of pid and appends their names to the given adapter, which is
        // not cleared first.
        RequestParams params = new RequestParams("http://www.landapp.example/api/App/citylist/ac/4/pid/" + pid);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                cityList4 = new Gson().fromJson(result, CityList.class);
                if (cityList4 != null) {
                    if (cityList4.getData().size() != 0) {
                        List<String> list = new ArrayList<String>();
                        for (CityInfo info : cityList4.getData()) {
                            list.add(info.getName());
                        }
                        adapter.addAll(list);

                    }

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
     * The host registers here. Without a listener the list button does nothing beyond its network
     * check.
     */
    public void setOnToListClickListener(OnToListClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Receives the shared filter entity when the user asks for the list; this fragment always
     * passes true.
     */
    public interface OnToListClickListener {
        void onToListClick(boolean toList, TudiListParamsEntity entity);
    }

    public OnToListClickListener getmListener() {
        return mListener;
    }

    /**
     * 切换城市的下拉PopWindow窗口
     */
    private void showCityWindowToMap(final Context context, final View textView, View showLoactionView, final CityList cityList, final BaiduMap baiduMap) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_popwindow_city, null, false);
        // Full width, wrap height, focusable, with a background drawable, and shown at the bottom
        // of the anchor view's window.
        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(dw);
        window.showAtLocation(showLoactionView, Gravity.BOTTOM, 0, 0);
        // This local list shadows the field of the same name. Its positions match
        // cityList.getData() one to one, and the item click relies on that.
        final List<String> listCity = new ArrayList<>();
        if (cityList != null && cityList.getData().size() != 0) {
            for (CityInfo info : cityList.getData()) {
                listCity.add(info.getName());
            }
            ListView listView = (ListView) view.findViewById(R.id.item_popwindow_city_listview);
            ArrayAdapter arrayAdapter = new ArrayAdapter<>(context, R.layout.support_simple_spinner_dropdown_item, listCity);
            listView.setAdapter(arrayAdapter);
            // Scrolls to the row matching the label; for example, a label at index 5 brings row 5
            // into view. With no match the list stays at the top.
            for (int i = 0; i < listCity.size(); i++) {
                String city = listCity.get(i);
                if (city.equals(((TextView) textView).getText().toString())) {
                    listView.setSelection(i);
                    break;
                }
            }
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ((TextView) textView).setText(listCity.get(position));

                    if (cityList != null) {
                        // Choosing a city starts a fresh entity, so catid and any cascade area set
                        // before are cleared.
                        currentCityInfo = cityList.getData().get(position);
                        entity = new TudiListParamsEntity();
                        entity.setAreaid(currentCityInfo.getAreaid());
                        entity.setArealevel(currentCityInfo.getC());
                        entity.setCity(currentCityInfo.getName());
                        // getCityData2 re-reads the label set above, so the text must be updated
                        // before this call.
                        getCityData2();
                        if (!TextUtils.isEmpty(currentCityInfo.getLat()) && !TextUtils.isEmpty(currentCityInfo.getLng())) {
                            MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(currentCityInfo.getLat()), Double.parseDouble(currentCityInfo.getLng())), 10);
                            baiduMap.animateMapStatus(u);
                        }
                    }
                    if (window != null && window.isShowing()) {
                        window.dismiss();
                    }
                }
            });
        }

        View close = view.findViewById(R.id.item_popwindow_city_btn_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (window != null && window.isShowing()) {
                    window.dismiss();
                }
            }
        });
    }

    /**
     * 地图模式下全部地区的PopWindow弹出窗口
     *
     * @param context
     * @param showLocationView
     */
    private void showCityCascadeToMap(final Context context, View showLocationView, final CityList cityList2, final BaiduMap baiduMap) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_city_cascade, null, false);
        // Fills the screen and drops below the all-areas tab, offset 5 pixels left and 10 down.
        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(dw);
        window.showAsDropDown(showLocationView, -5, 10);

        View menubox1 = view.findViewById(R.id.item_city_cascade_first_menu);
        final View menubox2 = view.findViewById(R.id.item_city_cascade_second_menu);
        final View menubox3 = view.findViewById(R.id.item_city_cascade_third_menu);

        View btnAll1 = view.findViewById(R.id.item_city_cascade_first_menu_all);
        final View btnAll2 = view.findViewById(R.id.item_city_cascade_second_menu_all);
        View btnAll3 = view.findViewById(R.id.item_city_cascade_third_menu_all);

        final ListView listView1 = (ListView) view.findViewById(R.id.item_city_cascade_first_menu_list);
        final ListView listView2 = (ListView) view.findViewById(R.id.item_city_cascade_second_menu_list);
        final ListView listView3 = (ListView) view.findViewById(R.id.item_city_cascade_third_menu_list);
        //初始化设置，默认显示全部
        menubox2.setVisibility(View.GONE);
        menubox3.setVisibility(View.GONE);

        // Without second-level data no adapters or row listeners are set, and only the first
        // column's all button responds.
        if (cityList2 != null && cityList2.getData().size() != 0) {
            List<String> list = new ArrayList<>();
            for (CityInfo info : cityList2.getData()) {
                list.add(info.getName());
            }
            final CityCascadeAdapter adapter1 = new CityCascadeAdapter(context);
            final CityCascadeAdapter adapter2 = new CityCascadeAdapter(context);
            final CityCascadeAdapter adapter3 = new CityCascadeAdapter(context);
            listView1.setAdapter(adapter1);
            listView2.setAdapter(adapter2);
            listView3.setAdapter(adapter3);
            adapter1.addAll(list);

            listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectedPosition(position);
                    menubox2.setVisibility(View.VISIBLE);
                    menubox3.setVisibility(View.GONE);
                    if (cityList2 != null) {
                        // The position indexes cityList2 directly. This works because adapter1 was
                        // filled from cityList2 in the same order.
                        final CityInfo info2 = cityList2.getData().get(position);
                        // Rebound on every first-column tap so it acts on the latest info2. It
                        // moves to zoom 11, stores the area and relabels the tab, but only when
                        // both coordinates exist; it closes the popup either way.
                        btnAll2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!TextUtils.isEmpty(info2.getLat()) && !TextUtils.isEmpty(info2.getLng())) {
                                    MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(info2.getLat()), Double.parseDouble(info2.getLng())), 11);
                                    baiduMap.animateMapStatus(u);
                                    entity.setAreaid(info2.getAreaid());
                                    entity.setArealevel(info2.getC());
                                    mAll.setText(info2.getName());
                                }
                                if (window != null && window.isShowing()) {
                                    window.dismiss();
                                }
                            }
                        });
                        // Emptied at once so the previous parent's children are gone while
                        // getCityData3 is in flight.
                        adapter2.clear();
                        getCityData3(info2.getAreaid(), adapter2);

                    }
                }
            });
            listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter2.setSelectedPosition(position);
                    // The position indexes the most recent level-3 response, and the zoom is 12.
                    // If no response has arrived, the popup stays open.
                    if (cityList3 != null) {
                        final CityInfo info3 = cityList3.getData().get(position);
                        if (!TextUtils.isEmpty(info3.getLat()) && !TextUtils.isEmpty(info3.getLng())) {
                            MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(info3.getLat()), Double.parseDouble(info3.getLng())), 12);
                            baiduMap.animateMapStatus(u);
                            entity.setAreaid(info3.getAreaid());
                            entity.setArealevel(info3.getC());
                            mAll.setText(info3.getName());
                        }
                        if (window != null && window.isShowing()) {
                            window.dismiss();
                        }
                    }
                }
            });

            listView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A row here only moves the camera, to zoom 13. The entity and tab label keep
                    // their values, and the popup closes in every case.
                    if (cityList4 != null) {
                        CityInfo info4 = cityList4.getData().get(position);
                        if (info4 != null && !TextUtils.isEmpty(info4.getLat()) && !TextUtils.isEmpty(info4.getLng())) {
                            MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(info4.getLat()), Double.parseDouble(info4.getLng())), 13);
                            baiduMap.animateMapStatus(u);
                        }
                    }
                    if (window != null && window.isShowing()) {
                        window.dismiss();
                    }
                }
            });
        }

        // Returns to the current top-level city at zoom 10. The entity's area fields and the tab
        // label are reset only while the popup is showing.
        btnAll1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(currentCityInfo.getLat()) && !TextUtils.isEmpty(currentCityInfo.getLng())) {
                    MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(currentCityInfo.getLat()), Double.parseDouble(currentCityInfo.getLng())), 10);
                    baiduMap.animateMapStatus(u);
                }
                if (window != null && window.isShowing()) {
                    entity.setAreaid(currentCityInfo.getAreaid());
                    entity.setArealevel(currentCityInfo.getC());
                    mAll.setText("全部地区");
                    window.dismiss();
                }
            }
        });

    }

    // 切换用途pop window
    private void showUsePopWindow(Context context, View showLocationView) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_popwindow_use, null, false);
        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(dw);
        window.showAsDropDown(showLocationView, -5, 10);

        RadioGroup mRg = (RadioGroup) view.findViewById(R.id.item_popwindow_use_rg);
        // Each listed id stores its catid code and reloads markers through getSearchData. An
        // unlisted id only closes the popup, which happens after every change.
        mRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.item_popwindow_use_btn_all:   //全部
                        entity.setCatid("0");
                        getSearchData();
                        break;
                    case R.id.item_popwindow_use_btn_gengdi://耕地
                        entity.setCatid("8");
                        getSearchData();
                        break;
                    case R.id.item_popwindow_use_btn_lindi://林地
                        entity.setCatid("10");
                        getSearchData();
                        break;
                    case R.id.item_popwindow_use_btn_yuandi://园地
                        entity.setCatid("9");
                        getSearchData();
                        break;
                    case R.id.item_popwindow_use_btn_zhaijidi://宅基地
                        entity.setCatid("14");
                        getSearchData();
                        break;
                    case R.id.item_popwindow_use_btn_gongyedi://工业用地
                        entity.setCatid("13");
                        getSearchData();
                        break;
                    case R.id.item_popwindow_use_btn_shuiyu://水域
                        entity.setCatid("17");
                        getSearchData();
                        break;
                    case R.id.item_popwindow_use_btn_shangfudi://商服地
                        entity.setCatid("12");
                        getSearchData();
                        break;
                    case R.id.item_popwindow_use_btn_caodi://草地
                        entity.setCatid("11");
                        getSearchData();
                        break;
                    case R.id.item_popwindow_use_btn_gonggongfuwuyongdi://公共服务用地
                        entity.setCatid("15");
                        getSearchData();
                        break;
                    case R.id.item_popwindow_use_btn_teshuyongdi://特殊用地
                        entity.setCatid("16");
                        getSearchData();
                        break;
                    case R.id.item_popwindow_use_btn_other://其它用地
                        entity.setCatid("18");
                        getSearchData();
                        break;

                }

                if (window != null && window.isShowing()) {
                    window.dismiss();
                }
            }
        });
    }

    // 切换面积PopWindow
    private void showAreaPopWindow(Context context, View showLocationView) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_popwindow_area, null, false);
        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(dw);
        window.showAsDropDown(showLocationView, -5, 10);

        RadioGroup mRg = (RadioGroup) view.findViewById(R.id.item_popwindow_area_rg);
        mRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each selection goes to default, which closes the popup; entity is not changed
                // here.
                switch (checkedId) {


                    default:
                        if (window != null && window.isShowing()) {
                            window.dismiss();
                        }
                        break;
                }
            }
        });
    }

    // 切换更多pop window
    private void showMorePopWindow(Context context, View showLocationView) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_popwindow_more, null, false);
        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(dw);
        window.showAsDropDown(showLocationView, -5, 10);
        final CustomRadioGroup rgLzfs = (CustomRadioGroup) view.findViewById(R.id.item_popwindow_more_rg_lzfs);
        final CustomRadioGroup rgLzjg = (CustomRadioGroup) view.findViewById(R.id.item_popwindow_more_rg_lzjg);

        rgLzfs.setOnCheckedChangeListener(new CustomRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CustomRadioGroup group, int checkedId) {
                switch (checkedId) {
                    default:
                        break;
                }
            }
        });

        rgLzjg.setOnCheckedChangeListener(new CustomRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CustomRadioGroup group, int checkedId) {
                switch (checkedId) {
                    default:
                        break;
                }


            }
        });

        // Both groups are set to their all options each time the popup opens, so earlier choices
        // are not kept between openings.
        rgLzfs.check(R.id.item_popwindow_more_rg_lzfs_all);
        rgLzjg.check(R.id.item_popwindow_more_rg_lzjg_all);

        View mSubmit = view.findViewById(R.id.item_popwindow_more_submit);
        // Submit only closes the popup; no filter is stored from this window.
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (window != null && window.isShowing()) {
                    window.dismiss();
                }
            }
        });
    }

    public TextView getmCity() {
        return mCity;
    }

    /**
     * RadioGroup选项被改变的操作后调用
     */
    public void getSearchData() {
        if (cityList == null) {
            // Starts the city fetch in the background; the marker request below does not wait for
            // it.
            getCityData(false);
        }
        if (mBaiduMap.getMapStatus().zoom < 13) {
            JtbDataUtil.getMapCityLevelData(mContext, mBaiduMap, mBaiduMap.getMapStatus().zoom, mCity.getText().toString(), entity.getCatid());
        } else {
            JtbDataUtil.getMapCityLevelData(mContext, mBaiduMap, 10, mCity.getText().toString(), entity.getCatid());
        }
    }

    /**
     * Resets only the tab text; the entity's area fields keep the cascade's last choice.
     */
    public void initBtnText() {
        mAll.setText("全部地区");
    }

    /**
     * Retries the city list on each resume until one response has been parsed, and passes resume
     * to the map view.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (cityList == null) {
            getCityData(false);
        }
        if (mMapView != null) {
            mMapView.onResume();
        }
        MobclickAgent.onPageStart("找地地图页");
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
        MobclickAgent.onPageEnd("找地地图页");
    }

    /**
     * Clearing the listener means MainActivity no longer calls into this fragment after its map is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // 退出时销毁地图
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        if (getActivity() != null) {
            ((MainActivity) getActivity()).setmFindToMapLocationListener(null);
        }
    }

    /**
     * Returns the live object, so callers see and cause later filter changes.
     */
    public TudiListParamsEntity getEntity() {
        return entity;
    }

    /**
     * Replaces the object that handlers and the list button use from then on.
     */
    public void setEntity(TudiListParamsEntity entity) {
        this.entity = entity;
    }

    /**
     * Posts a nearby-parcels query for the last fix. Without a fix it starts MainActivity's
     * location client instead and shows nothing, so another tap is needed once a location arrives.
     */
    private void getFujindedi() {
        if (myLoc != null) {
            RequestParams params = RequestParamsUtil.getFujindediParams(myLoc);
            // Cached responses up to 5 minutes old are accepted: 1000 × 60 × 5 = 300000 ms.
            params.setCacheMaxAge(1000 * 60 * 5);
            x.http().post(params, new Callback.CacheCallback<String>() {

                private boolean hasError = false;
                private String result = null;

                @Override
                public boolean onCache(String result) {
                    this.result = result;
                    return false;
                }

                @Override
                public void onSuccess(String result) {
                    this.result = result;
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Any error, HTTP or not, blocks display in onFinished, even when a cached
                    // copy was kept. Only an HttpException shows a toast.
                    hasError = true;
                    if (ex instanceof HttpException) { // 网络错误
                        PopWindowUtil.showToast(mContext, "网络错误，数据获取失败!");
                    }
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                }

                @Override
                public void onFinished() {
                    // Parses once, with whichever text was stored last, and only when no error was
                    // recorded.
                    if (!hasError && result != null) {
                        TudiInfoList list = new Gson().fromJson(result, TudiInfoList.class);
                        // A status of "1" shows the nearby list around myLoc; any other status
                        // shows the server's info text as a toast.
                        if ("1".equals(list.getStatus())) {
                            JtbDataUtil.showMapFujinList(mContext, getView(), list, myLoc);
                        } else {
                            PopWindowUtil.showToast(mContext, list
                                    .getInfo());
                        }
                    }
                }

            });

        } else {
            ((MainActivity) getActivity()).mLocationClient.start();
        }

    }
}
