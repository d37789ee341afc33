/*
 * Shows a paged list of land listings that the user narrows by region, land use, area size,
 * transfer method and price, or by a search keyword. One shared TudiListParamsEntity, entity,
 * holds every filter. Each filter popup writes its choice into it, calls resetPage and then
 * getSearchData, which posts the parameters and replaces the list rows. The footer's load-more tap
 * moves to the next page and calls getData, which appends rows. Region data comes in stages: the
 * location callback puts the province into mCity, getCityData matches that text against the
 * first-level list and then loads the second level with getCityData2. getCityData3 and
 * getCityData4 fill the deeper levels as the user taps rows in the cascade popup. The map icon
 * hands the same entity to the registered OnToMapClickListener, and entity is saved to and
 * restored from the instance-state bundle.
 */
package com.torravo.cg.jutubao.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.SearchView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.torravo.cg.jutubao.MainActivity;
import com.torravo.cg.jutubao.R;
import com.torravo.cg.jutubao.activity.WebViewActivity;
import com.torravo.cg.jutubao.adapter.CityCascadeAdapter;
import com.torravo.cg.jutubao.adapter.FindListAdapter;
import com.torravo.cg.jutubao.base.BaseFragment;
import com.torravo.cg.jutubao.bean.CityInfo;
import com.torravo.cg.jutubao.bean.CityList;
import com.torravo.cg.jutubao.bean.TudiInfo;
import com.torravo.cg.jutubao.bean.TudiInfoList;
import com.torravo.cg.jutubao.bean.TudiListParamsEntity;
import com.torravo.cg.jutubao.custom.CustomRadioButton;
import com.torravo.cg.jutubao.custom.CustomRadioGroup;
import com.torravo.cg.jutubao.util.PopWindowUtil;
import com.torravo.cg.jutubao.util.RequestParamsUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Implements View.OnClickListener so a single onClick switch handles the city button, the map icon
 * and the four filter radio buttons.
 */
public class FindListFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Receives map-icon taps. It must be set through setOnToMapClickListener before the icon is
     * tapped, because onClick calls it with no null check.
     */
    private OnToMapClickListener mListener;

    private ImageView mToMap;

    private ListView mListView;
    private SearchView mSearch;

    /**
     * Held as a plain View because it is only used as a click target that opens the city popup.
     */
    private View mSpCity;
    /**
     * The four filter buttons open popups, and three of them (mAll, mUse, mArea) get their text
     * replaced with the label of the chosen filter.
     */
    private CustomRadioButton mAll;
    private CustomRadioButton mUse;
    private CustomRadioButton mArea;
    private CustomRadioButton mMore;

    private FindListAdapter adapter;
    private TextView mCity;
    /**
     * Holds the most recently parsed list response; getData and getSearchData both overwrite it.
     */
    private TudiInfoList tudiInfoList;
    private RadioGroup mRadioGroup;

    // 城市
    private CityList cityList;
    /**
     * Region lists by depth: cityList comes from the level-1 request, cityList2 from the children
     * of currentCityInfo, and cityList3 and cityList4 from the rows tapped in the cascade popup.
     * Each one is replaced by the latest response, and click handlers index into them by row
     * position.
     */
    private CityList cityList2;
    private CityList cityList3;
    private CityList cityList4;
    private List<String> listCity = new ArrayList<>();
    // 当前城市信息
    private CityInfo currentCityInfo;

    /**
     * Last non-null location from the host activity. It is passed to the detail page, and onResume
     * registers the location listener again while this is still null.
     */
    private BDLocation myloc;
    /**
     * A second search path next to mSearch. Its clear button layout is shown only while the box
     * holds text.
     */
    private EditText mEtSearch;
    private Button mBtnClearSearchText;
    private LinearLayout mLayoutClearSearchText;

    @Override
    protected View loadLayout(LayoutInflater inflater, ViewGroup container) {
        // Inflated with attachToRoot false because the base fragment attaches the returned view
        // itself.
        View view = inflater.inflate(R.layout.fragment_find_list, container, false);
        return view;
    }

    @Override
    protected void initView(View view) {
        mToMap = (ImageView) view.findViewById(R.id.fragment_find_list_iv_tomap);
        mListView = (ListView) view.findViewById(R.id.fragment_find_list_lv_list);
        mSearch = (SearchView) view.findViewById(R.id.fragment_find_list_sv_search);
        mSpCity = view.findViewById(R.id.fragment_find_list_btn_city);
        mAll = (CustomRadioButton) view.findViewById(R.id.fragment_find_list_rbtn_all);
        mUse = (CustomRadioButton) view.findViewById(R.id.fragment_find_list_rbtn_use);
        mArea = (CustomRadioButton) view.findViewById(R.id.fragment_find_list_rbtn_area);
        mMore = (CustomRadioButton) view.findViewById(R.id.fragment_find_list_rbtn_more);
        mCity = (TextView) view.findViewById(R.id.fragment_find_list_tv_city);
        mRadioGroup = (RadioGroup) view.findViewById(R.id.fragment_find_list_rg);

        mEtSearch = (EditText) view.findViewById(R.id.fragment_find_list_search_box_et_search);
        mBtnClearSearchText = (Button) view.findViewById(R.id.btn_clear_search_text);
        mLayoutClearSearchText = (LinearLayout) view.findViewById(R.id.layout_clear_search_text);

    }

    @Override
    protected void setAllClick() {
        mToMap.setOnClickListener(this);
        mSpCity.setOnClickListener(this);
        mAll.setOnClickListener(this);
        mUse.setOnClickListener(this);
        mArea.setOnClickListener(this);
        mMore.setOnClickListener(this);
        // Submitting a query builds a new entity, so the use, area and more filters are dropped.
        // Only the current city's region and the keyword are kept.
        mSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                entity = new TudiListParamsEntity();
                if (currentCityInfo != null) {
                    entity.setAreaid(currentCityInfo.getAreaid());
                    entity.setArealevel(currentCityInfo.getC());
                }
                // Must run after the new entity is created, because resetPage writes the page
                // number into entity.
                resetPage();
                entity.setSearch_key(query);
                getSearchData();
                // 隐藏软键盘
                View v = getActivity().getCurrentFocus();
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                // Returning false lets the SearchView carry out its default submit action as well.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // No live suggestions: text changes are passed on to default handling without any
                // request.
                return false;
            }
        });
        // Sets up the EditText search path, which reuses the same entity and request methods.
        setSearchListener();
    }

    @Override
    protected void process() {
        // A fresh entity is made before the footer and location callbacks are set up, since both
        // of them write into it.
        entity = new TudiListParamsEntity();
        adapter = new FindListAdapter(getActivity());

        // 添加加载更多ListView脚部布局
        View footer = LayoutInflater.from(getActivity()).inflate(R.layout.item_listview_loadmore, null, false);
        View mLoadmore = footer.findViewById(R.id.item_listview_loadmore);
        // Load-more increments page before the request. If the request fails, getData steps page
        // back, so page 2 becomes 3 and returns to 2 on error, and the next tap asks for page 3
        // again.
        mLoadmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page++;
                entity.setPage(page + "");
                getData();
            }
        });

        // The footer is added before setAdapter, which older platform versions require for header
        // and footer views.
        mListView.addFooterView(footer);
        mListView.setAdapter(adapter);

        // 设置当前位置
        setCurrentCity();

        // ListView的OnItemClick事件，进入详情
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position maps straight to the adapter item because the list has no
                // header views.
                TudiInfo item = adapter.getItem(position);
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                // The detail page URL is built by appending the tapped item's id and an app type
                // query to a fixed base path.
                intent.putExtra("web_url", "http://app.landlist.example/Tudi/detail/id/" + item.getId() + "?type=app");
                // 用户当前位置
                intent.putExtra("my_loc", myloc);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_find_list_btn_city:
                // Each popup opens only when the app reports a working network; otherwise a
                // message is shown and nothing else happens.
                if (mApp.checkNetworkState()) {
                    // getCityData only starts an asynchronous request, so the popup opened below
                    // uses cityList as it stands at this moment.
                    if (cityList == null) {
                        getCityData();
                    }
                    showCityWindowToList(getActivity(), mCity, getView(), cityList);
                } else {
                    PopWindowUtil.showThostCenter(getActivity(), "网络异常，请检查您的网络连接情况!");
                }
                break;
            case R.id.fragment_find_list_iv_tomap:
                // Passes the live entity object, not a copy, so the map side sees every filter
                // currently set here.
                mListener.onToMapClick(true, entity);
                break;
            case R.id.fragment_find_list_rbtn_all:
                if (mApp.checkNetworkState()) {
                    // The cascade popup is built from cityList2, which getCityData2 fills after a
                    // city has been resolved.
                    showCityCascadeToList(getActivity(), mAll, cityList2);
                } else {
                    PopWindowUtil.showToast(getActivity(), "网络异常，请检查您的网络连接情况!");
                }
                break;
            case R.id.fragment_find_list_rbtn_use:
                if (mApp.checkNetworkState()) {
                    showUsePopWindow(getActivity(), mUse);
                } else {
                    PopWindowUtil.showToast(getActivity(), "网络异常，请检查您的网络连接情况!");
                }
                break;
            case R.id.fragment_find_list_rbtn_area:
                if (mApp.checkNetworkState()) {
                    showAreaPopWindow(getActivity(), mArea);
                } else {
                    PopWindowUtil.showToast(getActivity(), "网络异常，请检查您的网络连接情况!");
                }
                break;
            case R.id.fragment_find_list_rbtn_more:
                if (mApp.checkNetworkState()) {
                    showMorePopWindow(getActivity(), mMore);
                } else {
                    PopWindowUtil.showToast(getActivity(), "网络异常，请检查您的网络连接情况!");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 设置当前位置
     */
    private void setCurrentCity() {
        // 定位成功以后执行得方法
        ((MainActivity) getActivity()).setmFindToListLocationListener(new MainActivity.OnFinishLocationListener() {
            @Override
            public void setLocation(BDLocation location) {
                // The adapter receives the location even when it is null. Only a non-null location
                // updates the city label and myloc.
                adapter.setLocation(location);
                if (location != null) {
                    // The province name becomes the label text, which getCityData and getCityData2
                    // then match against region names by exact string equality.
                    mCity.setText(location.getProvince());
                    myloc = location;
                }
            }
        });
    }

    /**
     * Fetches the first-level region list. On success it looks for the entry whose name equals the
     * mCity text. If one matches, it becomes currentCityInfo, its area id, level and name go into
     * entity, and a search plus the level-2 fetch start. If no entry matches, no search is made.
     * Error, cancel and finish callbacks do nothing.
     */
    public void getCityData() {
        RequestParams params = new RequestParams("http://www.landlist.example/api/App/citylist/ac/1/pid/0/l/34");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                cityList = new Gson().fromJson(result, CityList.class);
                if (cityList != null && cityList.getData().size() != 0) {
                    for (CityInfo info : cityList.getData()) {
                        listCity.add(info.getName());
                    }
                    for (CityInfo info : cityList.getData()) {
                        // An exact match against the label is needed; for example, a label that
                        // differs from every list name by even one character selects nothing.
                        if (info.getName().equals(mCity.getText().toString())) {
                            currentCityInfo = info;
                            entity.setAreaid(info.getAreaid());
                            entity.setArealevel(info.getC());
                            entity.setCity(info.getName());
                            // 获得当前城市的土地信息
                            getSearchData();
                            // 获得第二级城市名称
                            getCityData2();
                            // Stops at the first match, so only one search and one level-2 fetch
                            // start per response.
                            break;
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Looks up currentCityInfo again from the mCity label, then requests that region's children.
     * If no name matches, the previous currentCityInfo is kept and its children are requested.
     */
    private void getCityData2() {
        if (cityList != null) {
            for (CityInfo info : cityList.getData()) {
                if (info.getName().equals(mCity.getText().toString())) {
                    currentCityInfo = info;
                    break;
                }
            }
        }
        // The parent area id is appended to the level-2 path as the pid segment.
        RequestParams params = new RequestParams("http://www.landlist.example/api/App/citylist/ac/2/pid/" + currentCityInfo.getAreaid());
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Only stored. The cascade popup reads cityList2 the next time it opens.
                cityList2 = new Gson().fromJson(result, CityList.class);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Loads the children of the tapped level-2 row into the given adapter. cityList3 keeps the
     * parsed list so that a tap on listView2 can map its row position back to a CityInfo, since
     * the rows are added in the same order.
     */
    private void getCityData3(String pid, final CityCascadeAdapter adapter) {
        RequestParams params = new RequestParams("http://www.landlist.example/api/App/citylist/ac/3/pid/" + pid);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                cityList3 = new Gson().fromJson(result, CityList.class);
                // Clears even when the response is empty, so rows from a previously tapped parent
                // do not stay visible.
                adapter.clear();
                if (cityList3 != null && cityList3.getData().size() != 0) {
                    List<String> list = new ArrayList<String>();
                    for (CityInfo info : cityList3.getData()) {
                        list.add(info.getName());
                    }
                    adapter.addAll(list);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Same as getCityData3 for the next depth, but this method does not clear the adapter; the
     * caller clears adapter3 before calling it.
     */
    private void getCityData4(String pid, final CityCascadeAdapter adapter) {
        RequestParams params = new RequestParams("http://www.landlist.example/api/App/citylist/ac/4/pid/" + pid);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Stored so that a tap on listView3 can look up the CityInfo by row position.
                cityList4 = new Gson().fromJson(result, CityList.class);
                if (cityList4 != null && cityList4.getData().size() != 0) {
                    List<String> list = new ArrayList<String>();
                    for (CityInfo info : cityList4.getData()) {
                        list.add(info.getName());
                    }
                    adapter.addAll(list);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 城市选择
     */
    private void showCityWindowToList(Context context, final View textView, View showLoactionView, final CityList cityList) {
        // The city popup spans the full width, wraps its content height and is anchored to the
        // bottom of the given view.
        View view = LayoutInflater.from(context).inflate(R.layout.item_popwindow_city, null, false);
        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the window takes key and touch input. A background drawable is needed for
        // touches outside the window to dismiss it.
        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(dw);
        window.showAtLocation(showLoactionView, Gravity.BOTTOM, 0, 0);

        // A local list that shadows the field. Its order follows cityList.getData(), so a row
        // position indexes both lists.
        List<String> listCity = new ArrayList<>();
        if (cityList != null && cityList.getData().size() != 0) {
            for (CityInfo info : cityList.getData()) {
                listCity.add(info.getName());
            }


            ListView listView = (ListView) view.findViewById(R.id.item_popwindow_city_listview);
            ArrayAdapter arrayAdapter = new ArrayAdapter<String>(context,
                    R.layout.support_simple_spinner_dropdown_item, listCity);
            listView.setAdapter(arrayAdapter);

            // Scrolls to the row whose name equals the label, so the current city is visible when
            // the list opens.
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
                        // Works because the rows were built from cityList in the same order.
                        currentCityInfo = cityList.getData().get(position);

                        // Choosing a city starts a new entity, which drops the keyword and the
                        // use, area and more filters, then sets the new region and searches from
                        // page 1.
                        entity = new TudiListParamsEntity();
                        resetPage();
                        entity.setPage(page + "");
                        entity.setAreaid(currentCityInfo.getAreaid());
                        entity.setArealevel(currentCityInfo.getC());
                        entity.setCity(currentCityInfo.getName());
                        getSearchData();
                        // 获得当前选择的城市的二级城市的名称
                        getCityData2();
                    }
                    // 选中以后关闭PopWindow
                    if (window != null && window.isShowing()) {
                        window.dismiss();
                    }
                }
            });
        }

        // The close button is wired even when the list is empty, so the popup can always be
        // dismissed.
        View close = view.findViewById(R.id.item_popwindow_city_btn_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击关闭按钮
                if (window != null && window.isShowing()) {
                    window.dismiss();
                }
            }
        });
    }

    // 地区级联选择
    private void showCityCascadeToList(Context context, View showLocationView, CityList cityList2) {
        // A three-column cascade popup. Column one lists cityList2, and columns two and three are
        // filled as rows are tapped.
        View view = LayoutInflater.from(context).inflate(R.layout.item_city_cascade, null, false);
        PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(dw);
        window.showAsDropDown(showLocationView, -5, 0);

        view.findViewById(R.id.item_city_cascade_first_menu);
        final View menubox2 = view.findViewById(R.id.item_city_cascade_second_menu);
        final View menubox3 = view.findViewById(R.id.item_city_cascade_third_menu);
        final View btnAll1 = view.findViewById(R.id.item_city_cascade_first_menu_all);
        final View btnAll2 = view.findViewById(R.id.item_city_cascade_second_menu_all);
        final View btnAll3 = view.findViewById(R.id.item_city_cascade_third_menu_all);
        final ListView listView1 = (ListView) view.findViewById(R.id.item_city_cascade_first_menu_list);
        final ListView listView2 = (ListView) view.findViewById(R.id.item_city_cascade_second_menu_list);
        final ListView listView3 = (ListView) view.findViewById(R.id.item_city_cascade_third_menu_list);
        // The deeper columns stay hidden until a row in the column before them is tapped.
        menubox2.setVisibility(View.GONE);
        menubox3.setVisibility(View.GONE);

        final CityCascadeAdapter adapter1;
        final CityCascadeAdapter adapter2;
        final CityCascadeAdapter adapter3;


        // If cityList2 is null or empty, the lists get no adapters and only the first "all" button
        // works.
        if (cityList2 != null && cityList2.getData().size() != 0) {
            final List<String> list1 = new ArrayList<String>();
            for (CityInfo info : cityList2.getData()) {
                list1.add(info.getName());
            }
            // New adapters are made each time the popup opens, so highlighted rows do not carry
            // over between openings.
            adapter1 = new CityCascadeAdapter(context);
            adapter2 = new CityCascadeAdapter(context);
            adapter3 = new CityCascadeAdapter(context);
            listView1.setAdapter(adapter1);
            listView2.setAdapter(adapter2);
            listView3.setAdapter(adapter3);
            adapter1.addAll(list1);

            listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Opening column two also hides column three, so level-3 rows from an earlier
                    // parent are not left on screen.
                    adapter1.setSelectedPosition(position);
                    menubox2.setVisibility(View.VISIBLE);
                    menubox3.setVisibility(View.GONE);
                    if (cityList2 != null) {
                        final CityInfo info2 = cityList2.getData().get(position);
                        // Bound again on every tap so that "all" in column two uses the row tapped
                        // most recently.
                        btnAll2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Unlike the city popup, this keeps the existing entity, so the
                                // use, area and more filters and the keyword stay in place.
                                entity.setAreaid(info2.getAreaid());
                                entity.setArealevel(info2.getC());
                                resetPage();
                                getSearchData();
                                mAll.setText(info2.getName());
                                if (window != null && window.isShowing()) {
                                    window.dismiss();
                                }
                            }
                        });
                        // Cleared at once so the old rows vanish while the asynchronous level-3
                        // request is still running.
                        adapter2.clear();
                        // 获得第三级地区数据
                        getCityData3(info2.getAreaid(), adapter2);
                    }
                }
            });

            listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter2.setSelectedPosition(position);
                    menubox3.setVisibility(View.VISIBLE);
                    // position indexes cityList3, whose order matches adapter2's rows once
                    // getCityData3 has filled them.
                    if (cityList3 != null) {
                        final CityInfo info3 = cityList3.getData().get(position);
                        btnAll3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                entity.setAreaid(info3.getAreaid());
                                entity.setArealevel(info3.getC());
                                resetPage();
                                getSearchData();
                                mAll.setText(info3.getName());
                                if (window != null && window.isShowing()) {
                                    window.dismiss();
                                }
                            }
                        });
                        adapter3.clear();
                        // 获得第四级数据
                        getCityData4(info3.getAreaid(), adapter3);
                    }
                }
            });

            listView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The window is dismissed even when cityList4 is null, and in that case no
                    // search is made.
                    if (cityList4 != null) {
                        // 获取土地列表数据
                        CityInfo info4 = cityList4.getData().get(position);
                        entity.setAreaid(info4.getAreaid());
                        entity.setArealevel(info4.getC());
                        resetPage();
                        getSearchData();
                        mAll.setText(info4.getName());
                    }
                    if (window != null && window.isShowing()) {
                        window.dismiss();
                    }
                }
            });
        }

        // "All regions" goes back to the current city's own area id and level rather than clearing
        // the region.
        btnAll1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 控制获取土地列表数据 设置text文字
                if (currentCityInfo != null) {
                    entity.setAreaid(currentCityInfo.getAreaid());
                    entity.setArealevel(currentCityInfo.getC());
                }
                resetPage();
                getSearchData();
                mAll.setText("全部地区");
                if (window != null && window.isShowing()) {
                    window.dismiss();
                }
            }
        });

    }

    /**
     * 用途选择
     */
    private void showUsePopWindow(Context context, View showLocationView) {
        // Land-use popup. The radio button for the current catid is checked first, and the change
        // listener is attached afterwards.
        View view = LayoutInflater.from(context).inflate(R.layout.item_popwindow_use, null, false);
        PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(dw);
        window.showAsDropDown(showLocationView, -5, 0);

        RadioGroup mRg = (RadioGroup) view.findViewById(R.id.item_popwindow_use_rg);
        // An empty catid is treated as "all" and written back as "0", so later openings find the
        // matching branch.
        if (TextUtils.isEmpty(entity.getCatid())) {
            mRg.check(R.id.item_popwindow_use_btn_all);
            entity.setCatid("0");
        } else {
            // A catid with no matching case leaves no button checked.
            switch (entity.getCatid()) {
                case "0":
                    mRg.check(R.id.item_popwindow_use_btn_all);
                    break;
                case "8":
                    mRg.check(R.id.item_popwindow_use_btn_gengdi);
                    break;
                case "10":
                    mRg.check(R.id.item_popwindow_use_btn_lindi);
                    break;
                case "9":
                    mRg.check(R.id.item_popwindow_use_btn_yuandi);
                    break;
                case "14":
                    mRg.check(R.id.item_popwindow_use_btn_zhaijidi);
                    break;
                case "13":
                    mRg.check(R.id.item_popwindow_use_btn_gongyedi);
                    break;
                case "17":
                    mRg.check(R.id.item_popwindow_use_btn_shuiyu);
                    break;
                case "12":
                    mRg.check(R.id.item_popwindow_use_btn_shangfudi);
                    break;
                case "11":
                    mRg.check(R.id.item_popwindow_use_btn_caodi);
                    break;
                case "15":
                    mRg.check(R.id.item_popwindow_use_btn_gonggongfuwuyongdi);
                    break;
                case "16":
                    mRg.check(R.id.item_popwindow_use_btn_teshuyongdi);
                    break;
                case "18":
                    mRg.check(R.id.item_popwindow_use_btn_other);
                    break;
            }
        }
        // Attached after the initial check, so pre-selecting the current value does not send a
        // request. Each branch sets the code, resets to page 1, searches and updates the button
        // label. For example, the 耕地 option sets catid "8".
        mRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Tapping the option that is already checked causes no change event, so the window
                // stays open until the user dismisses it another way.
                switch (checkedId) {
                    case R.id.item_popwindow_use_btn_all:
                        entity.setCatid("0");// 全部
                        resetPage();
                        getSearchData();
                        // Choosing "all" puts the generic label back on the button instead of
                        // showing a category name.
                        mUse.setText("用途");
                        break;
                    case R.id.item_popwindow_use_btn_gengdi:
                        entity.setCatid("8");// 耕地
                        resetPage();
                        getSearchData();
                        mUse.setText("耕地");
                        break;
                    case R.id.item_popwindow_use_btn_lindi:
                        entity.setCatid("10");// 林地
                        resetPage();
                        getSearchData();
                        mUse.setText("林地");
                        break;
                    case R.id.item_popwindow_use_btn_yuandi:
                        entity.setCatid("9");// 园地
                        resetPage();
                        getSearchData();
                        mUse.setText("园地");
                        break;
                    case R.id.item_popwindow_use_btn_zhaijidi:
                        entity.setCatid("14");// 宅基地
                        resetPage();
                        getSearchData();
                        mUse.setText("宅基地");
                        break;
                    case R.id.item_popwindow_use_btn_gongyedi:
                        entity.setCatid("13");// 工业地
                        resetPage();
                        getSearchData();
                        mUse.setText("工业地");
                        break;
                    case R.id.item_popwindow_use_btn_shuiyu:
                        entity.setCatid("17");// 水域
                        resetPage();
                        getSearchData();
                        mUse.setText("水域");
                        break;
                    case R.id.item_popwindow_use_btn_shangfudi:
                        entity.setCatid("12");// 商服地
                        resetPage();
                        getSearchData();
                        mUse.setText("商服地");
                        break;
                    case R.id.item_popwindow_use_btn_caodi:
                        entity.setCatid("11");// 草地
                        resetPage();
                        getSearchData();
                        mUse.setText("草地");
                        break;
                    case R.id.item_popwindow_use_btn_gonggongfuwuyongdi:
                        entity.setCatid("15");// 公共服务用地
                        resetPage();
                        getSearchData();
                        mUse.setText("公共服务用地");
                        break;
                    case R.id.item_popwindow_use_btn_teshuyongdi:
                        entity.setCatid("16");// 特殊用地
                        resetPage();
                        getSearchData();
                        mUse.setText("特殊用地");
                        break;
                    case R.id.item_popwindow_use_btn_other:
                        entity.setCatid("18");// 其他
                        resetPage();
                        getSearchData();
                        mUse.setText("其他");
                        break;
                }
                // 关闭PopWindow
                if (window != null && window.isShowing()) {
                    window.dismiss();
                }
            }
        });
    }

    /**
     * 面积选择
     */
    private void showAreaPopWindow(Context context, View showLocationView) {
        // Area popup. It follows the same pattern as the use popup: pre-check from entity's mj,
        // then attach the listener that searches and closes the window.
        View view = LayoutInflater.from(context).inflate(R.layout.item_popwindow_area, null, false);
        PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(dw);
        window.showAsDropDown(showLocationView, -5, 0);

        RadioGroup mRg = (RadioGroup) view.findViewById(R.id.item_popwindow_area_rg);
        // An empty mj is treated as "all" and stored as "0".
        if (TextUtils.isEmpty(entity.getMj())) {
            mRg.check(R.id.item_popwindow_area_btn_all);
            entity.setMj("0");
        } else {
            switch (entity.getMj()) {
                case "0":
                    mRg.check(R.id.item_popwindow_area_btn_all);// 全部
                    break;
                case "1":
                    mRg.check(R.id.item_popwindow_area_btn_100mu);// 0-100亩
                    break;
                case "2":
                    mRg.check(R.id.item_popwindow_area_btn_500mu);// 100-500亩
                    break;
                case "3":
                    mRg.check(R.id.item_popwindow_area_btn_2000mu);// 500-2000亩
                    break;
                case "4":
                    mRg.check(R.id.item_popwindow_area_btn_2001mu);// 2000亩以上
                    break;
            }
        }
        // Registered after the pre-check, so opening the popup alone sends no request.
        mRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.item_popwindow_area_btn_all:// 全部
                        entity.setMj("0");
                        resetPage();
                        getSearchData();
                        mArea.setText("全部");
                        break;
                    case R.id.item_popwindow_area_btn_100mu:// 0-100亩
                        entity.setMj("1");
                        resetPage();
                        getSearchData();
                        mArea.setText("0~100亩");
                        break;
                    case R.id.item_popwindow_area_btn_500mu:// 100-500亩
                        entity.setMj("2");
                        resetPage();
                        getSearchData();
                        mArea.setText("100~500亩");
                        break;
                    case R.id.item_popwindow_area_btn_2000mu:// 500-2000亩
                        entity.setMj("3");
                        resetPage();
                        getSearchData();
                        mArea.setText("500~2000亩");
                        break;
                    case R.id.item_popwindow_area_btn_2001mu:// 2000亩以上
                        entity.setMj("4");
                        resetPage();
                        getSearchData();
                        mArea.setText("2000亩以上");
                        break;
                }
                // 关闭PopWindow
                if (window != null && window.isShowing()) {
                    window.dismiss();
                }
            }
        });
    }

    /**
     * 更多选择
     */
    private void showMorePopWindow(Context context, View showLocationView) {
        // "More" popup with two choice groups. Picking an option only records a code, and the
        // request is sent from the submit button.
        View view = LayoutInflater.from(context).inflate(R.layout.item_popwindow_more, null, false);
        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(dw);
        window.showAsDropDown(showLocationView, -5, 0);

        CustomRadioGroup rgLzfs = (CustomRadioGroup) view.findViewById(R.id.item_popwindow_more_rg_lzfs);
        CustomRadioGroup rgLzjg = (CustomRadioGroup) view.findViewById(R.id.item_popwindow_more_rg_lzjg);

        // Unlike the use and area popups, these listeners are attached before the pre-selection
        // below.
        rgLzfs.setOnCheckedChangeListener(new CustomRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CustomRadioGroup group, int checkedId) {
                // Codes are written into entity without a request. If the popup is closed without
                // submitting, the choice still stays in entity and is sent with the next request
                // from any path.
                switch (checkedId) {
                    case R.id.item_popwindow_more_rg_lzfs_all:// 全部
                        entity.setLzfs("0");
                        break;
                    case R.id.item_popwindow_more_rg_lzfs_zr:// 转让
                        entity.setLzfs("4");
                        break;
                    case R.id.item_popwindow_more_rg_lzfs_cz:// 出租
                        entity.setLzfs("3");
                        break;
                    case R.id.item_popwindow_more_rg_lzfs_cs:
                        entity.setLzfs("5");
                        break;
                    case R.id.item_popwindow_more_rg_lzfs_hzrg:// 合作入股
                        entity.setLzfs("6");
                        break;
                    case R.id.item_popwindow_more_rg_lzfs_zpg:
                        entity.setLzfs("7");
                        break;
                }
            }
        });

        rgLzjg.setOnCheckedChangeListener(new CustomRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CustomRadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.item_popwindow_more_rg_lzjg_all:// 全部
                        entity.setPrice("0");
                        break;
                    case R.id.item_popwindow_more_rg_lzjg_50wan:// 50万以内
                        entity.setPrice("1");
                        break;
                    case R.id.item_popwindow_more_rg_lzjg_500wan:// 50-500万
                        entity.setPrice("2");
                        break;
                    case R.id.item_popwindow_more_rg_lzjg_5000wan:// 500-5000万
                        entity.setPrice("3");
                        break;
                    case R.id.item_popwindow_more_rg_lzjg_5001wan:// 5000万以上
                        entity.setPrice("4");
                        break;
                }
            }
        });
        // Pre-checks from the stored codes. An empty value checks "all", and a code with no
        // matching case leaves the group unchecked.
        if (TextUtils.isEmpty(entity.getLzfs())) {
            rgLzfs.check(R.id.item_popwindow_more_rg_lzfs_all);
        } else {
            switch (entity.getLzfs()) {
                case "0":
                    rgLzfs.check(R.id.item_popwindow_more_rg_lzfs_all);// 全部
                    break;
                case "3":
                    rgLzfs.check(R.id.item_popwindow_more_rg_lzfs_cz);// 出租
                    break;
                case "4":
                    rgLzfs.check(R.id.item_popwindow_more_rg_lzfs_zr);// 转让
                    break;
                case "5":
                    rgLzfs.check(R.id.item_popwindow_more_rg_lzfs_cs);
                    break;
                case "6":
                    rgLzfs.check(R.id.item_popwindow_more_rg_lzfs_hzrg);// 合作入股
                    break;
                case "7":
                    rgLzfs.check(R.id.item_popwindow_more_rg_lzfs_zpg);
                    break;
            }
        }
        if (TextUtils.isEmpty(entity.getPrice())) {
            rgLzjg.check(R.id.item_popwindow_more_rg_lzjg_all);
        } else {
            switch (entity.getPrice()) {
                case "0":
                    rgLzjg.check(R.id.item_popwindow_more_rg_lzjg_all);// 全部
                    break;
                case "1":
                    rgLzjg.check(R.id.item_popwindow_more_rg_lzjg_50wan);// 50万以内
                    break;
                case "2":
                    rgLzjg.check(R.id.item_popwindow_more_rg_lzjg_500wan);// 50-500万
                    break;
                case "3":
                    rgLzjg.check(R.id.item_popwindow_more_rg_lzjg_5000wan);// 500-5000万
                    break;
                case "4":
                    rgLzjg.check(R.id.item_popwindow_more_rg_lzjg_5001wan);// 5000万以上
                    break;
            }
        }

        // Submit sends every pending lzfs and price choice at once, starting from page 1.
        View mSubmit = view.findViewById(R.id.item_popwindow_more_submit);
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPage();
                getSearchData();
                if (window != null && window.isShowing()) {
                    window.dismiss();
                }
            }
        });
    }

    public void setOnToMapClickListener(OnToMapClickListener listener) {
        mListener = listener;
    }

    /**
     * Callback that hands the current filters to the map view. This fragment always passes true
     * for isShowMap.
     */
    public interface OnToMapClickListener {
        void onToMapClick(boolean isShowMap, TudiListParamsEntity entity);
    }

    public OnToMapClickListener getmListener() {
        return mListener;
    }

    /**
     * Load-more request. On status "1" the new page is appended to the rows already shown; any
     * other status shows the server's info text.
     */
    private void getData() {
        RequestParams params = RequestParamsUtil.getTudiListParams(entity);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                tudiInfoList = new Gson().fromJson(result, TudiInfoList.class);
                // The literal is written first so that a null status is treated as a failure
                // instead of throwing.
                if ("1".equals(tudiInfoList.getStatus())) {
                    adapter.addAll(tudiInfoList.getData());
                } else {
                    PopWindowUtil.showToast(getActivity(), tudiInfoList.getInfo());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Rolls back the increment from the load-more tap. Page 1 is never reduced, so the
                // counter stays at 1 or above.
                if (page > 1) {
                    page--;
                    entity.setPage(page + "");
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Fresh-query request. It replaces the rows and scrolls to the top. Errors are ignored, and
     * the current rows and page stay as they were.
     */
    public void getSearchData() {
        RequestParams params = RequestParamsUtil.getTudiListParams(entity);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                tudiInfoList = new Gson().fromJson(result, TudiInfoList.class);
                if ("1".equals(tudiInfoList.getStatus())) {
                    // Clearing before adding means the result shows only the first page of the new
                    // filter set.
                    adapter.clear();
                    adapter.addAll(tudiInfoList.getData());
                    mListView.setSelection(0);
                } else {
                    PopWindowUtil.showToast(getActivity(), tudiInfoList.getInfo());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Restores the default labels on three filter buttons. entity is left unchanged, so the
     * filters themselves stay in effect.
     */
    public void initBtnText() {
        mAll.setText("全部地区");
        mUse.setText("用途");
        mArea.setText("面积");
    }

    // 土地列表的查询参数
    private TudiListParamsEntity entity;
    /**
     * A 1-based page counter. It is copied into entity as a string by resetPage and by the
     * load-more handler.
     */
    int page = 1;

    /**
     * entity must be non-null when this is called, because the page is written into it.
     */
    private void resetPage() {
        page = 1;
        entity.setPage(page + "");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The location listener is registered again on each resume until a location has arrived.
        if (myloc == null) {
            setCurrentCity();
        }
        // Analytics page tracking. Start and end are paired through onResume and onPause.
        MobclickAgent.onPageStart("找地列表页");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("找地列表页");
    }

    public TudiListParamsEntity getEntity() {
        return entity;
    }

    /**
     * Replaces the filters and resets to page 1 but sends no request; the caller must start a
     * search itself. The object is stored by reference.
     */
    public void setEntity(TudiListParamsEntity entity) {
        this.entity = entity;
        resetPage();
    }

    public TextView getmCity() {
        return mCity;
    }

    public EditText getmEtSearch() {
        return mEtSearch;
    }

    private void setSearchListener() {

        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button layout is shown only while the search box holds at least one
                // character.
                int textLength = mEtSearch.getText().length();
                if (textLength > 0) {
                    mLayoutClearSearchText.setVisibility(View.VISIBLE);
                } else {
                    mLayoutClearSearchText.setVisibility(View.GONE);
                }
            }
        });
        mBtnClearSearchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the box builds a new entity that keeps only the current city's region,
                // dropping the keyword and every other filter. No request is sent here, so the
                // list keeps its previous rows.
                mEtSearch.setText("");
                entity = new TudiListParamsEntity();
                if (currentCityInfo != null) {
                    entity.setAreaid(currentCityInfo.getAreaid());
                    entity.setArealevel(currentCityInfo.getC());
                    entity.setCity(currentCityInfo.getName());
                }
                // Sets the counter only; the new entity keeps its own default page field.
                page = 1;
                mLayoutClearSearchText.setVisibility(View.GONE);

            }
        });
        mEtSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Pressing Enter keeps the existing entity and its filters, replaces only the
                // keyword, and searches from page 1.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    entity.setSearch_key("");
                    resetPage();
                    entity.setSearch_key(mEtSearch.getText().toString());
                    getSearchData();
                    // 隐藏软键盘
                    getActivity().getCurrentFocus();
                    // Hides the keyboard using the search box's own window token.
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }

                // Returning false passes the key event on to the EditText's default handling.
                return false;
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only entity is saved, which requires TudiListParamsEntity to be Parcelable. The int page
        // counter and the loaded rows are not saved.
        outState.putParcelable("entity", entity);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // When a bundle exists, the saved filters replace the current entity. The page field
        // starts again at 1, while the restored entity keeps its saved page string.
        if (savedInstanceState != null) {
            entity = (TudiListParamsEntity) savedInstanceState.getParcelable("entity");
        }
    }
}
