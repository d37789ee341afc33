/*
 * Shows the user's land listings in one of two modes chosen by the "position" argument: mode 0
 * pages through records fetched from the server for the stored user id, and mode 1 lists
 * unpublished records read from the host activity's local database. process() reads the mode and
 * builds the load-more footer. It then installs the matching adapter, loads the first data and
 * wires item clicks, so all of those steps depend on the mode field being set first.
 * Pull-to-refresh reloads page 1 in mode 0 or rereads the database in mode 1. The host is cast to
 * TudixinxiActivity, whose sp and dbOperate are used directly.
 */
package com.torravo.cg.jutubao.fragment;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.google.gson.Gson;
import com.torravo.cg.jutubao.R;
import com.torravo.cg.jutubao.activity.TudixinxiActivity;
import com.torravo.cg.jutubao.activity.update.UpdateTudiXinxiFirstActivity;
import com.torravo.cg.jutubao.adapter.FindListAdapter;
import com.torravo.cg.jutubao.adapter.UnPublishDataAdapter;
import com.torravo.cg.jutubao.base.BaseFragment;
import com.torravo.cg.jutubao.bean.TudiInfoList;
import com.torravo.cg.jutubao.bean.TudiXinxiEntity;
import com.torravo.cg.jutubao.util.JtbDataUtil;
import com.torravo.cg.jutubao.util.PopWindowUtil;
import com.torravo.cg.jutubao.util.RequestParamsUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyTudixinxiFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private ListView mListView;
    private BaseAdapter adapter;
    private SwipeRefreshLayout mRefresh;
    /**
     * Display mode from the arguments: 0 for server data, 1 for local unpublished data; every
     * switch on it matches only these two values.
     */
    private int position;
    /**
     * Load-more row, kept attached only while the last server page held at least 10 items.
     */
    private View footer;
    /**
     * Next server page to request, 1-based; it is raised before a load-more request and lowered
     * again if that request fails.
     */
    private int page = 1;
    /**
     * Database ids in the same order as the unpublished adapter's items, so a row index maps to
     * its record id.
     */
    private ArrayList<Integer> _ids;

    @Override
    protected View loadLayout(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.item_tudixinxi_listview, container, false);
        return view;
    }

    @Override
    protected void initView(View view) {
        mListView = (ListView) view.findViewById(R.id.item_tudixinxi_listview);
        mRefresh = (SwipeRefreshLayout) view.findViewById(R.id.item_tudixinxi_refresh);

    }

    @Override
    protected void setAllClick() {
        mRefresh.setOnRefreshListener(this);
    }

    @Override
    protected void process() {
        // Start from page 1 so the first request and any later load-more count from the beginning.
        page = 1;
        position = getArguments().getInt("position");

        // Inflated once and reused; addFooterView and removeFooterView attach and detach this same
        // view.
        footer = LayoutInflater.from(getActivity()).inflate(R.layout.item_listview_loadmore, null, false);
        View mLoadmore = footer.findViewById(R.id.item_listview_loadmore);
        mLoadmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Advance first so the request asks for the next page; getMyTudixinxiListData
                // appends its items rather than replacing them.
                page += 1;
                getMyTudixinxiListData();
            }
        });

        // Order matters: the adapter must exist before addData and setItemClick cast and fill it.
        setListViewAdapter();
        addData();
        setItemClick();
    }

    @Override
    public void onRefresh() {
        switch (position) {
            case 0:
                // Falls back to "default" when no user id is stored.
                final String uid = ((TudixinxiActivity) getActivity()).sp.getString("sp_uid", "default");

                // Refresh restarts paging so a later load-more continues from page 2.
                page = 1;
                RequestParams params = RequestParamsUtil.getMyTudixinxiParams(uid, page);
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {

                        TudiInfoList tudiInfoList = new Gson().fromJson(result, TudiInfoList.class);
                        // Status "1" marks success; otherwise the server's info text is shown and
                        // the footer is removed so paging stops.
                        if ("1".equals(tudiInfoList.getStatus())) {
                            if (tudiInfoList.getData() != null) {
                                ((FindListAdapter) adapter).clear();
                                ((FindListAdapter) adapter).addAll(tudiInfoList.getData());
                                // A full page of 10 or more items suggests more remain, so the
                                // footer is added once; e.g. 7 items means the last page and the
                                // footer is removed.
                                if (tudiInfoList.getData().size() >= 10) {
                                    if (mListView.getFooterViewsCount() == 0) {
                                        mListView.addFooterView(footer);
                                    }
                                } else {
                                    mListView.removeFooterView(footer);
                                }
                            }
                        } else {
                            PopWindowUtil.showToast(getActivity(), tudiInfoList.getInfo());
                            mListView.removeFooterView(footer);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        System.out.println("Error ------------>" + ex.getMessage());
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {
                        // Runs after any outcome of the request, so the refresh spinner stops even
                        // when the request fails.
                        if (mRefresh.isRefreshing()) {
                            mRefresh.setRefreshing(false);
                        }
                    }
                });

                break;
            case 1:
                // Rereads both lists from the database so entries and their ids stay index-aligned
                // after the adapter is cleared and refilled.
                ArrayList<TudiXinxiEntity> entities = ((TudixinxiActivity) getActivity()).dbOperate.queryAllData();
                _ids = ((TudixinxiActivity) getActivity()).dbOperate.queryAllID();
                ((UnPublishDataAdapter) adapter).clear();
                ((UnPublishDataAdapter) adapter).addAll(entities);
                if (mRefresh.isRefreshing()) {
                    mRefresh.setRefreshing(false);
                }
                break;
        }
    }

    /**
     * Picks the adapter type per mode; later code casts adapter to that same type, so these
     * switches must agree.
     */
    private void setListViewAdapter() {

        switch (position) {
            case 0:
                adapter = new FindListAdapter(getActivity());
                mListView.setAdapter(adapter);
                break;
            case 1:
                adapter = new UnPublishDataAdapter(getActivity());
                mListView.setAdapter(adapter);
                break;
        }
    }

    /**
     * Loads initial data: a server request for mode 0, or an immediate database read for mode 1
     * without clearing, since the adapter is new.
     */
    private void addData() {
        switch (position) {
            case 0:

                getMyTudixinxiListData();
                break;
            case 1:
                ArrayList<TudiXinxiEntity> entities = ((TudixinxiActivity) getActivity()).dbOperate.queryAllData();
                _ids = ((TudixinxiActivity) getActivity()).dbOperate.queryAllID();
                ((UnPublishDataAdapter) adapter).addAll(entities);
                break;
        }
    }

    /**
     * Fetches the current page and appends it to the adapter, unlike onRefresh which clears first;
     * the footer follows the same 10-item threshold.
     */
    private void getMyTudixinxiListData() {
        final String uid = ((TudixinxiActivity) getActivity()).sp.getString("sp_uid", "default");

        RequestParams params = RequestParamsUtil.getMyTudixinxiParams(uid, page);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                TudiInfoList tudiInfoList = new Gson().fromJson(result, TudiInfoList.class);
                if ("1".equals(tudiInfoList.getStatus())) {
                    if (tudiInfoList.getData() != null) {
                        ((FindListAdapter) adapter).addAll(tudiInfoList.getData());
                        if (tudiInfoList.getData().size() >= 10) {
                            if (mListView.getFooterViewsCount() == 0) {
                                mListView.addFooterView(footer);
                            }
                        } else {
                            mListView.removeFooterView(footer);
                        }
                    }
                } else {
                    PopWindowUtil.showToast(getActivity(), tudiInfoList.getInfo());
                    mListView.removeFooterView(footer);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Undo the increment from the load-more click so a retry requests the same page;
                // e.g. a failed page 2 sets page back to 1, and the next click asks for 2 again.
                // Page 1 is never lowered.
                if (page > 1) {
                    page -= 1;
                }
                // Other exception types get a generic failure message.
                if (ex instanceof HttpException) { // 网络错误

                    PopWindowUtil.showToast(getActivity(), "网络错误，数据获取失败!");
                } else {
                    PopWindowUtil.showToast(getActivity(), "数据获取失败!");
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
     * Click handling differs per mode: mode 0 shows a notice, mode 1 opens a popup menu to edit or
     * delete the local record.
     */
    private void setItemClick() {

        switch (position) {
            case 0:
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Mode 0 rows offer no detail view; a click only shows this notice.
                        PopWindowUtil.showToast(getActivity(), "很抱歉,暂时未开通查看详情权限!");
                    }
                });
                break;
            case 1:
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The position parameter here shadows the fragment's mode field and is the
                        // clicked row index used below.
                        PopupMenu menu = new PopupMenu(getActivity(), view);
                        menu.inflate(R.menu.menu_popup_tudixinxi);
                        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                switch (item.getItemId()) {
                                    case R.id.action_ckxg:
                                        TudiXinxiEntity entity = ((UnPublishDataAdapter) adapter).getItem(position);
                                        String firstType = JtbDataUtil.getFirstType(entity.getCatname());
                                        // _ids is index-aligned with the adapter, so this gives
                                        // the database id of the clicked row.
                                        int _id = _ids.get(position);
                                        Intent intent = new Intent(getActivity(), UpdateTudiXinxiFirstActivity.class);
                                        intent.putExtra("database_id", _id);
                                        intent.putExtra("tudi_first_type", firstType);
                                        startActivity(intent);
                                        // The host activity is closed once the editor has been
                                        // started.
                                        getActivity().finish();
                                        break;
                                    // Deletes the database row, then removes the adapter item and
                                    // the id at the same index; because position is an int,
                                    // ArrayList.remove removes by index, not by Integer value.
                                    case R.id.action_delete:
                                        ((TudixinxiActivity) getActivity()).dbOperate.deleteDataById(_ids.get(position));
                                        ((UnPublishDataAdapter) adapter).remove(position);
                                        // 保持 id 列表与列表项位置一致
                                        _ids.remove(position);
                                        PopWindowUtil.showToast(getActivity(), "删除成功!");
                                        break;
                                }
                                // Returning true marks the menu click as handled.
                                return true;
                            }
                        });
                        menu.show();

                    }
                });
                break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so Umeng measures the time spent on this page.
        MobclickAgent.onPageStart("我的土地信息"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的土地信息");
    }
}
