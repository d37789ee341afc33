/*
 * Lists the user's wallet bill records page by page in an `XListView` with pull-to-refresh and
 * pull-to-load-more. `initRecord` reloads page 1 and replaces the adapter's rows.
 * `loaderMoreRecord` appends whatever page the shared `page` counter holds. `onLoadMore`
 * increments `page` before requesting, and a failed load-more decrements it again. Tapping a
 * record opens its detail screen with that record as an extra.
 */
package com.torravo.cg.jutubao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.torravo.cg.jutubao.R;
import com.torravo.cg.jutubao.adapter.WalletRecordAdapter;
import com.torravo.cg.jutubao.base.BaseActivity;
import com.torravo.cg.jutubao.bean.WalletRecordEntity;
import com.torravo.cg.jutubao.custom.XListView;
import com.torravo.cg.jutubao.util.PopWindowUtil;
import com.torravo.cg.jutubao.util.RequestParamsUtil;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 账户对账记录
 */
public class WalletRecordActivity extends BaseActivity implements XListView.IXListViewListener{
    private View mBack;
    private XListView mListView;
    private Handler mHandler;
    private WalletRecordAdapter adapter;
    private Context mContext;
    private String uid;
    /**
     * 1-based page number; reset by `initRecord`, raised by `onLoadMore`, lowered by a failed
     * load-more.
     */
    private int page = 1;
    @Override
    protected void loadLayout() {
        setContentView(R.layout.activity_wallet_record);
    }

    @Override
    protected void initView() {
        mBack = findViewById(R.id.activity_wallet_record_iv_back);
        mListView = (XListView) findViewById(R.id.activity_wallet_record_listview_wdzd);
    }

    @Override
    protected void setAllClick() {
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void process() {
        mContext = this;
        uid = sp.getString("sp_uid", "default");
        // Used only to delay refresh and load-more requests by 2000 ms.
        mHandler  = new Handler();
        adapter = new WalletRecordAdapter(this);
        mListView.setAdapter(adapter);
        mListView.setXListViewListener(this);
        setListViewItemOnClickListener();

        // Without a network, no request is sent and the list stays empty until the user pulls to
        // refresh.
        if(!mApp.checkNetworkState()){
            PopWindowUtil.showToast(this,"网络异常，请检查您的网络连接情况!");
        }else {
            initRecord();
        }
    }

    private void setListViewItemOnClickListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the list header, so records start at position 1
                if(position >= 1 && position <= adapter.getCount()){
                    WalletRecordEntity.DataEntity entity = adapter.getItem(position-1);
                    Intent intent = new Intent(WalletRecordActivity.this,WalletRecordDetailActivity.class);
                    intent.putExtra("wallet_record_data", entity);
                    startActivity(intent);
                }
            }
        });
    }

    private void initRecord() {
        // Resetting here makes the next load-more ask for page 2 again after a refresh.
        page = 1;
        RequestParams params = RequestParamsUtil.getWalletRecord(uid,page);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                WalletRecordEntity entity = new Gson().fromJson(result,WalletRecordEntity.class);
                if(entity.getStatus()==1){
                    // Rows are cleared only on a successful response, so a failed refresh keeps
                    // the old rows.
                    adapter.clear();
                    adapter.addAll(entity.getData());
                    // Ten records count as a full page, so another may follow; for example, 7
                    // records disables pull-to-load.
                    if (entity.getData().size() >= 10) {
                        mListView.setPullLoadEnable(true);
                    }else{
                        mListView.setPullLoadEnable(false);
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

    private void loaderMoreRecord() {
        RequestParams params = RequestParamsUtil.getWalletRecord(uid,page);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                WalletRecordEntity entity = new Gson().fromJson(result,WalletRecordEntity.class);
                if(entity.getStatus()==1){
                    // Appends after the existing rows with no duplicate check.
                    adapter.addAll(entity.getData());
                    if (entity.getData().size() >= 10) {
                        mListView.setPullLoadEnable(true);
                    }else{
                        mListView.setPullLoadEnable(false);
                    }
                }else{
                    PopWindowUtil.showToast(mContext,entity.getInfo());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Undoes `onLoadMore`'s increment, so if page 3 fails, the next pull asks for page
                // 3 again.
                page--;
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishes on the first back press and ignores auto-repeat events; returning false leaves
        // the event unconsumed.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {
            finish();
        }
        return false;
    }

    /**
     * Ends both the refresh and load-more animations and sets the refresh-time label to "刚刚".
     */
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime("刚刚");
    }

    @Override
    public void onXRefresh() {
        // After 2 seconds it sends the page-1 request and stops the indicators immediately,
        // without waiting for the response.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initRecord();
                onLoad();
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Incremented before the request so `loaderMoreRecord` fetches the next page.
                page++;
                loaderMoreRecord();
                onLoad();
            }
        }, 2000);
    }
}
