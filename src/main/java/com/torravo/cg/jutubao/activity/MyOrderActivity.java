/*
 * Shows the logged-in user's orders in a paged, pull-to-refresh list and opens a detail web page
 * for a valid order. process reads the uid from preferences, starts a location client, sets the
 * adapter and listeners, and then asks the list to refresh if there is a network. Refresh and
 * load-more callbacks post a task delayed by 2 seconds on mHandler; that task issues an xUtils
 * POST. getOrderList resets to page 1 and replaces the adapter contents, while loadMoreData moves
 * to the next page and appends. A response of 10 or more rows keeps load-more enabled, and the
 * stored location fix goes with the detail page.
 */
package com.torravo.cg.jutubao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.torravo.cg.jutubao.MainActivity;
import com.torravo.cg.jutubao.R;
import com.torravo.cg.jutubao.adapter.MyOrderAdapter;
import com.torravo.cg.jutubao.base.BaseActivity;
import com.torravo.cg.jutubao.bean.MyOrderEntity;
import com.torravo.cg.jutubao.custom.XListView;
import com.torravo.cg.jutubao.util.PopWindowUtil;
import com.torravo.cg.jutubao.util.RequestParamsUtil;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

//我的订单
public class MyOrderActivity extends BaseActivity implements View.OnClickListener,XListView.IXListViewListener{

    /**
     * Filled by the generated ViewBinder in loadLayout and set to null again by ButterKnife.unbind
     * in onDestroy.
     */
    @Bind(R.id.activity_myorder_iv_back)                    View mBack;
    @Bind(R.id.activity_myorder_btn_sbkk)                   View mBtnSbkk;
    @Bind(R.id.activity_myorder_no_order_box)               View mNoOrderBox;
    @Bind(R.id.activity_myorder_listview)                   XListView mListView;
    @Bind(R.id.activity_myorder_refresh)                    SwipeRefreshLayout mRefresh;

    private MyOrderAdapter adapter;
    /**
     * Runs the delayed refresh and load-more tasks; onDestroy drops any task still pending.
     */
    private Handler mHandler = new Handler();
    private Context mContext;
    private String uid;
    /**
     * Null until the location listener receives its first fix, and passed as-is to the detail
     * page.
     */
    private BDLocation myLoc;
    public LocationClient mLocationClient;
    public BDLocationListener myListener = new MyLocationListener();
    /**
     * One-based page number. getOrderList resets it to 1, loadMoreData increments it, and a failed
     * load-more rolls it back.
     */
    private int page = 1;

    /**
     * ButterKnife.bind must come after setContentView because it looks the views up in the layout
     * just inflated.
     */
    @Override
    protected void loadLayout() {
        setContentView(R.layout.activity_myorder);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {}

    /**
     * Depends on the fields bound in loadLayout; a missing bind would leave them null here.
     */
    @Override
    protected void setAllClick() {
        mBack.setOnClickListener(this);
        mBtnSbkk.setOnClickListener(this);
        mListView.setXListViewListener(this);
    }

    /**
     * The order matters: the listener is registered and the options are set before start, and the
     * adapter is attached before any refresh can fill it.
     */
    @Override
    protected void process() {
        mContext = MyOrderActivity.this;
        uid = sp.getString("sp_uid", "default");
        // The application context is used, so the location client does not hold this activity.
        mLocationClient = new LocationClient(getApplicationContext());
        mLocationClient.registerLocationListener(myListener);
        initLocation();
        mLocationClient.start();
        //初始化listview
        adapter = new MyOrderAdapter(this);
        mListView.setAdapter(adapter);
        //给swipeRefresh设置刷新监听
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without a network the spinner is stopped at once so it does not keep turning.
                if(mApp.checkNetworkState() == false) {
                    PopWindowUtil.showToast(mContext, "网络异常，请检查您的网络连接情况!");
                    mRefresh.setRefreshing(false);
                }else{
                    // Hides the swipe container and hands the reload to the list; getOrderList
                    // shows the container again only when the server status is not 1.
                    mRefresh.setVisibility(View.GONE);
                    if(mRefresh.isRefreshing()) {
                        mRefresh.setRefreshing(false);
                    }
                    mListView.onFresh();
                }
            }
        });
        //listview条目点击监听
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Shifts the list position down by one except at 0. For example, position 5 reads
                // item 4, and positions 0 and 1 both read item 0.
                int index = position;
                if(index != 0) {
                    index -= 1;
                }
                // Returns before getItem when the adapter holds no rows.
                if(adapter.getCount() == 0) {
                    return;
                }
                MyOrderEntity.DataEntity entity = adapter.getItem(index);
                // Only orders with status "3" open the detail page; any other status shows an
                // expired notice instead.
                if(entity.getStatus().equals("3")) {
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra("web_url", "http://app.landapp.example/Tudi/detail/id/" + entity.getId() + "?type=app");
                    intent.putExtra("my_loc", myLoc);
                    startActivity(intent);
                }else{
                    PopWindowUtil.showThostCenter(mContext, "该条信息已过期!");
                }
            }
        });
        //获取数据
        if(mApp.checkNetworkState() == false) {
            PopWindowUtil.showToast(this, "网络异常，请检查您的网络连接情况!");
        }else{
            mListView.onFresh();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_myorder_iv_back:
                finish();
                break;
            // Opens MainActivity with the find tab selected and the map off, then closes this
            // screen.
            case R.id.activity_myorder_btn_sbkk:
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("check_id", R.id.activity_main_rbtn_find);
                intent.putExtra("ismap", false);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Always asks for the first page and, on success, replaces whatever the adapter held.
     */
    private void getOrderList() {
        page = 1;
        RequestParams params = RequestParamsUtil.getMyOrderParams(uid, page);
        // 300000 ms, that is five minutes, is how long xUtils may keep the cached response.
        params.setCacheMaxAge(300000L);
        x.http().post(params, new Callback.CacheCallback<String>() {
            private String result;
            private boolean isError = false;
            // Returning false tells xUtils not to trust the cache, so the network request still
            // runs. The cached body is kept in result until onSuccess replaces it.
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
                // Marks the failure so that onFinished skips parsing. Only HttpException failures
                // get a toast.
                isError = true;
                if(ex instanceof HttpException) {
                    PopWindowUtil.showToast(mContext, "网络错误");
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {}

            // Runs after success or error alike, so the result is parsed here and only when no
            // error was flagged.
            @Override
            public void onFinished() {
                if(!isError && result != null) {
                    MyOrderEntity entity = new Gson().fromJson(result, MyOrderEntity.class);
                    if(entity.getStatus() == 1) {
                        adapter.clear();
                        adapter.addAll(entity.getData());
                        // Ten or more rows counts as a full page and allows loading more. For
                        // example, 10 rows enables pull-to-load and 7 rows disables it.
                        if(entity.getData().size() >= 10) {
                            // The null checks cover a response that arrives after unbind has
                            // cleared the bound views.
                            if(mListView != null) {
                                mListView.setPullLoadEnable(true);
                            }
                        }else{
                            if(mListView != null) {
                                mListView.setPullLoadEnable(false);
                            }
                        }
                        if(mRefresh != null) {
                            mRefresh.setVisibility(View.GONE);
                        }
                    }else{
                        // Any status other than 1 brings the container back into view.
                        if(mRefresh != null) {
                            mRefresh.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
    }

    /**
     * The page is advanced before the request; onError steps it back, so the next attempt asks for
     * the same page. For example, 2 becomes 3, the request fails, and the page returns to 2.
     */
    private void loadMoreData() {
        page += 1;
        RequestParams params = RequestParamsUtil.getMyOrderParams(uid, page);
        params.setCacheMaxAge(300000L);
        x.http().post(params, new Callback.CacheCallback<String>() {
            private String result;
            private boolean isError = false;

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
                isError = true;
                page -= 1;
                if(ex instanceof HttpException) {
                    PopWindowUtil.showToast(mContext, "网络错误");
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {}

            @Override
            public void onFinished() {
                if(!isError && result != null) {
                    MyOrderEntity entity = new Gson().fromJson(result, MyOrderEntity.class);
                    if(entity.getStatus() == 1) {
                        // Appends to the rows already shown rather than replacing them.
                        adapter.addAll(entity.getData());
                        if(entity.getData().size() >= 10) {
                            if(mListView != null) {
                                mListView.setPullLoadEnable(true);
                            }
                        }else {
                            if(mListView != null) {
                                mListView.setPullLoadEnable(false);
                            }
                        }
                    }else{
                        // A non-1 status shows the server's own info text.
                        PopWindowUtil.showToast(mContext, entity.getInfo());
                    }
                }
            }
        });
    }

    /**
     * A first back press finishes the activity. Because the method returns false without calling
     * super, no key is reported as handled here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
        }
        return false;
    }

    /**
     * Pending delayed tasks are removed so none of them runs getOrderList or onLoad after the
     * views are unbound. The location client is stopped if it is still running.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        if(mLocationClient != null && mLocationClient.isStarted()) {
            mLocationClient.stop();
        }
        ButterKnife.unbind(this);
    }

    /**
     * Called right after the asynchronous request is issued, so the header and footer animations
     * end before the response arrives.
     */
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime("刚刚");
    }

    @Override
    public void onXRefresh() {
        // Load-more is turned off first so no page fetch runs while the list reloads; getOrderList
        // turns it back on based on the row count.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mListView.setPullLoadEnable(false);
                getOrderList();
                onLoad();
            }
        }, 2000L);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadMoreData();
                onLoad();
            }
        }, 2000L);
    }

    /**
     * The one-second scan span matters only until the first fix, because the listener stops the
     * client once a fix arrives.
     */
    private void initLocation(){
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
        option.setCoorType("bd09ll");//设置返回的定位结果坐标系
        int span=1000;
        option.setScanSpan(span);//设置发起定位请求的间隔，单位ms
        option.setIsNeedAddress(true);//设置是否需要地址信息
        option.setOpenGps(true);//设置是否使用gps
        option.setLocationNotify(false);//设置是否当gps有效时输出GPS结果
        option.setIsNeedLocationDescribe(true);//设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
        option.setIsNeedLocationPoiList(true);//设置是否需要POI结果，可以在BDLocation.getPoiList里得到
        option.setIgnoreKillProcess(false);//设置是否在stop的时候保留定位服务进程
        option.SetIgnoreCacheException(false);//设置是否忽略收集CRASH信息
        option.setEnableSimulateGps(false);//设置是否需要过滤gps仿真结果
        mLocationClient.setLocOption(option);
    }

    /**
     * Keeps the first non-null fix and stops the client, so myLoc holds a single reading and is
     * not updated later.
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if(location != null) {
                myLoc = location;
                if(mLocationClient.isStarted()) {
                    mLocationClient.stop();
                }
            }
        }
    }
}
