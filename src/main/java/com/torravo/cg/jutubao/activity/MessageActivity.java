/*
 * Lists the user's messages in an XListView one page at a time. A refresh reloads page 1 and
 * replaces the adapter's contents, and a load-more requests the next page and appends it. Both
 * paths wait two seconds on mHandler before sending the request. Each callback keeps the response
 * body and parses it only in onFinished. page is shared state: refresh resets it, load-more raises
 * it before the request and lowers it again when the request fails or returns a status other than
 * 1, and pull-to-load stays enabled only while a page returns at least 10 items.
 */
package com.torravo.cg.jutubao.activity;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.google.gson.Gson;
import com.torravo.cg.jutubao.R;
import com.torravo.cg.jutubao.adapter.MessageAdapter;
import com.torravo.cg.jutubao.base.BaseActivity;
import com.torravo.cg.jutubao.bean.MessageEntity;
import com.torravo.cg.jutubao.custom.XListView;
import com.torravo.cg.jutubao.util.PopWindowUtil;
import com.torravo.cg.jutubao.util.RequestParamsUtil;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 消息中心
 */
public class MessageActivity extends BaseActivity implements View.OnClickListener,XListView.IXListViewListener{

    private Context mContext;
    //返回
    private View mBack;
    //清除
    private View mClear;
    //列表
    private XListView mXList;

    /**
     * Current page number; getMessage sets it to 1, and onLoadMore increments it before asking for
     * the next page.
     */
    private int page = 1;
    private Handler mHandler;

    private String uid;

    private MessageAdapter adapter;



    public MessageActivity(){
        // The Handler is created during construction, so it is tied to the thread that builds the
        // activity, and the delayed runnables run there.
        mHandler = new Handler();
    }


    @Override
    protected void loadLayout() {
        setContentView(R.layout.activity_message);
    }

    @Override
    protected void initView() {
        mBack = findViewById(R.id.activity_message_iv_back);
        mClear = findViewById(R.id.activity_message_btn_clear);
        mXList = (XListView) findViewById(R.id.activity_message_listview);

    }

    @Override
    protected void setAllClick() {
        mBack.setOnClickListener(this);
        mClear.setOnClickListener(this);
        mXList.setXListViewListener(this);
    }

    @Override
    protected void process() {
        mContext = this;
        // When no uid is stored, the string "default" is used and is still sent with the request.
        uid = sp.getString("sp_uid","default");
        adapter = new MessageAdapter(this);
        mXList.setAdapter(adapter);
        if(!mApp.checkNetworkState()){
            PopWindowUtil.showToast(this,"网络异常，请检查您的网络连接情况!");
        }else{
            // The first load is started only when a network is available; otherwise only the toast
            // is shown.
            mXList.onFresh();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activity_message_iv_back://返回
                finish();
                break;
        }
    }

    /**
     * 停止刷新加载
     */
    private void onLoad(){
        mXList.stopRefresh();
        mXList.stopLoadMore();
        mXList.setRefreshTime("刚刚");
    }

    @Override
    public void onXRefresh() {

        // After two seconds the request is sent, and onLoad then runs at once, so the header stops
        // before the response arrives.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getMessage();
                onLoad();
            }
        },2000);
    }

    @Override
    public void onLoadMore() {

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // page goes up before the request; for example, from page 1 this asks for page 2.
                ++page;
                loaderMoreRecord();
                onLoad();
            }
        },2000);

    }


    /**
     * 获取消息
     */
    private void getMessage(){
        page = 1;
        RequestParams params = RequestParamsUtil.getMessageParams(uid,page);
        // Responses may be cached for five minutes (1000*60*5 = 300000 ms).
        params.setCacheMaxAge(1000*60*5);
        x.http().post(params, new Callback.CacheCallback<String>() {
            boolean isError = false;
            String result;
            @Override
            public boolean onCache(String result) {
                // The cached body is kept, but returning false lets the network request go ahead,
                // and a successful reply replaces it in onSuccess.
                this.result = result;
                return false;
            }

            @Override
            public void onSuccess(String result) {
                this.result = result;
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The flag makes onFinished skip parsing; an HttpException gets a shorter message
                // than other failures.
                isError = true;
                if(ex instanceof HttpException){
                    PopWindowUtil.showToast(mContext,"网络错误");
                }else{
                    PopWindowUtil.showToast(mContext,"网络异常，请检查您的网络连接情况!");
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

                // On error nothing is parsed; onError has told the user.
                if(isError){
                    return;
                }

                // If neither the cache nor the network gave a body, the list is left as it was.
                if(result==null){
                    return;
                }

                Gson gson = new Gson();
                MessageEntity messageEntity = gson.fromJson(result,MessageEntity.class);
                if(messageEntity.getStatus()==1){
                    // Clearing before adding makes a refresh replace the list instead of
                    // duplicating entries.
                    adapter.clear();
                    adapter.addAll(messageEntity.getData());
                    // A page of 10 or more items keeps load-more enabled; for example, 7 items
                    // turn it off.
                    if(messageEntity.getData().size()>=10){
                        mXList.setPullLoadEnable(true);
                    }else{
                        mXList.setPullLoadEnable(false);
                    }

                }else{
                    PopWindowUtil.showToast(mContext,messageEntity.getInfo());
                }


            }
        });
    }


    /**
     * 获取消息
     */
    private void loaderMoreRecord(){
        RequestParams params = RequestParamsUtil.getMessageParams(uid,page);
        x.http().post(params, new Callback.CommonCallback<String>() {
            private boolean isError = false;
            private String result;

            @Override
            public void onSuccess(String result) {
                this.result = result;
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only an HttpException shows a toast here; other errors show nothing but still
                // roll back page in onFinished.
                isError = true;
                if(ex instanceof HttpException){
                    PopWindowUtil.showToast(mContext,"网络错误");
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

                if(isError){
                    // Rolling back lets the next load-more ask for the same page again; for
                    // example, a failure on page 3 leaves page at 2.
                    --page;
                    return;
                }

                if(result==null){
                    return;
                }

                Gson gson = new Gson();
                MessageEntity messageEntity = gson.fromJson(result,MessageEntity.class);
                if(messageEntity.getStatus()==1){

                    // The new page is appended after the existing items without clearing them.
                    adapter.addAll(messageEntity.getData());

                    if(messageEntity.getData().size()>=10){
                        mXList.setPullLoadEnable(true);
                    }else{
                        mXList.setPullLoadEnable(false);
                    }

                }else{
                    // A status other than 1 also rolls page back, so that page is requested again
                    // next time.
                    --page;
                    PopWindowUtil.showToast(mContext,messageEntity.getInfo());
                }


            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.finish();
    }
}
