/*
 * Shows the signed-in user's loan list page by page and sends back navigation to MainActivity.
 * process reads the uid, attaches the adapter and requests page 1. Each response is parsed with
 * Gson in onFinished and appended to the adapter, and a load-more footer is added or removed
 * depending on how many records came back. Tapping the footer raises the shared page counter and
 * requests again, and a failed request lowers it back.
 */
package com.torravo.cg.jutubao.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.torravo.cg.jutubao.MainActivity;
import com.torravo.cg.jutubao.R;
import com.torravo.cg.jutubao.adapter.MyLoanListAdapter;
import com.torravo.cg.jutubao.base.BaseActivity;
import com.torravo.cg.jutubao.bean.MyLoanListEntity;
import com.torravo.cg.jutubao.util.PopWindowUtil;
import com.torravo.cg.jutubao.util.RequestParamsUtil;
import com.umeng.analytics.MobclickAgent;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class WodedaikuanActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.activity_wodedaikuan_iv_back)
    View mBack;
    @Bind(R.id.activity_wodedaikuan_listview)
    ListView mListView;

    private Context mContext;
    private String uid;
    private MyLoanListAdapter adapter;
    /**
     * 1-based page number sent with each request; the footer click raises it and a failed request
     * lowers it again.
     */
    private int page = 1;
    /**
     * Load-more row, inflated once in process and attached to or detached from mListView in
     * onFinished.
     */
    private View footer;

    @Override
    protected void loadLayout() {
        setContentView(R.layout.activity_wodedaikuan);
        // Binding right after setContentView is what fills mBack and mListView, and every later
        // method that touches them depends on it.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void setAllClick() {
        mBack.setOnClickListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PopWindowUtil.showToast(mContext, "很抱歉，暂未开通查看详情权限!");
            }
        });
    }

    @Override
    protected void process() {
        mContext = this;
        // Falls back to the literal "default" when no uid is stored, and that value is still sent
        // with the request.
        uid = sp.getString("sp_uid", "default");
        adapter = new MyLoanListAdapter(this);
        mListView.setAdapter(adapter);
        getMyLoanList();

        //加载更多
        footer = LayoutInflater.from(this).inflate(R.layout.item_listview_loadmore, null, false);
        View mLoadmore = footer.findViewById(R.id.item_listview_loadmore);
        mLoadmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: after page 1 has loaded, a click requests page 2; if that fails,
                // onError sets page back to 1, so the next click asks for page 2 again.
                page++;
                getMyLoanList();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_wodedaikuan_iv_back:
                Intent intent = new Intent(this, MainActivity.class);
                // Passes the id of activity_main_rbtn_mine under check_id for MainActivity to
                // read.
                intent.putExtra("check_id", R.id.activity_main_rbtn_mine);
                startActivity(intent);
                finish();
                break;
        }
    }

    /**
     * 获取我的贷款列表
     */
    private void getMyLoanList() {

        RequestParams params = RequestParamsUtil.getMyLoanListParams(uid, page);
        x.http().post(params, new Callback.ProgressCallback<String>() {

            private ProgressDialog dialog;
            private String result;
            private boolean hasError = false;

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

                dialog = new ProgressDialog(mContext);
                dialog.setMessage("数据加载中，请稍后...");
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

            }

            @Override
            public void onSuccess(String result) {

                // Only stores the body; parsing and list updates wait for onFinished, which first
                // dismisses the progress dialog.
                this.result = result;
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                hasError = true;
                // Undoes the increment made by the footer click, and never lowers the first page
                // below 1.
                if (page > 1) {
                    page--;
                }
                if (ex instanceof HttpException) {
                    PopWindowUtil.showToast(mContext, "网络错误，数据获取失败!");
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // mListView is null once onDestroy has unbound the views, so a response that
                // arrives after the activity is destroyed is dropped.
                if (!hasError && result != null && mListView != null) {

                    MyLoanListEntity listEntity = new Gson().fromJson(result, MyLoanListEntity.class);
                    if (listEntity.getStatus() == 1) {
                        if (listEntity.getData() != null) {
                            adapter.addAll(listEntity.getData());

                            // A page of 10 or more entries is taken to mean more may follow, so
                            // the footer is shown. For example, 10 entries add it, only once
                            // because of the count check, while a later page of 4 removes it.
                            if (listEntity.getData().size() >= 10) {
                                if (mListView.getFooterViewsCount() == 0) {
                                    mListView.addFooterView(footer);
                                }
                            } else {
                                mListView.removeFooterView(footer);
                            }
                        }

                    } else {
                        PopWindowUtil.showToast(mContext, listEntity.getInfo());
                        // An empty-result message also removes the footer, so no further pages can
                        // be requested.
                        if ("暂无记录".equals(listEntity.getInfo())) {
                            mListView.removeFooterView(footer);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Like the back icon, this opens MainActivity with check_id and finishes.
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("check_id", R.id.activity_main_rbtn_mine);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulls mBack and mListView, which the null check in onFinished relies on.
        ButterKnife.unbind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("我的贷款");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的贷款");
        MobclickAgent.onPause(this);
    }
}
