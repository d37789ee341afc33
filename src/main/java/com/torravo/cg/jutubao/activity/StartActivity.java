/*
 * Splash screen. It shows the start image through a shared bitmap cache, asks the server for the
 * latest app version and then opens MainActivity, passing whether an update is available. The
 * installed versionCode is compared with the server's code. Only a status-1 reply with a larger
 * code sets isupdate to true and adds the vname, vms and vurl extras. Every branch of onFinished
 * clears the bitmap cache and finishes this activity, so the splash closes whatever the reply.
 */
package com.torravo.cg.jutubao.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.torravo.cg.jutubao.MainActivity;
import com.torravo.cg.jutubao.R;
import com.torravo.cg.jutubao.base.AppContext;
import com.torravo.cg.jutubao.base.BaseActivity;
import com.torravo.cg.jutubao.bean.CheckUpdateEntity;
import com.torravo.cg.jutubao.switchlayout.BitmapCache;
import com.torravo.cg.jutubao.util.PopWindowUtil;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 启动界面
 */
public class StartActivity extends BaseActivity {

    private ImageView mImg;

    private Context mContext;

    private int versionCode;

    /**
     * Holds the start image loaded in process(). The cache is cleared before this screen finishes.
     */
    BitmapCache bitmapCache = BitmapCache.getInstance();

    @Override
    protected void loadLayout() {
        setContentView(R.layout.activity_start);
    }

    @Override
    protected void initView() {
        mImg = (ImageView) findViewById(R.id.activity_start_image);
    }

    @Override
    protected void setAllClick() {

    }

    @Override
    protected void process() {
        mContext = this;
        mImg.setImageBitmap(bitmapCache.getBitmap(R.drawable.pic_start, this));
        checkUpdate();
    }

    /**
     * 检测更新版本(启动时)
     */
    protected void checkUpdate() {
        // Read before the request so that onFinished can compare it with the server's code.
        versionCode = AppContext.getVersionCode(this);
        RequestParams params = new RequestParams("http://www.appserver.example/api/index/app_update");
        // A plain GET with no cache. onSuccess only stores the body, and the decision is made in
        // onFinished.
        x.http().get(params, new Callback.ProgressCallback<String>() {

            private String result;
            private boolean hasError = false;

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

            }

            @Override
            public void onSuccess(String result) {
                this.result = result;
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                hasError = true;
                if (ex instanceof HttpException) {
                    PopWindowUtil.showToast(mContext, "网络错误");
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // A network error or a missing body is treated as "no update", and MainActivity
                // still opens.
                if (hasError || result == null) {
                    Intent intent = new Intent(mContext, MainActivity.class);
                    intent.putExtra("isupdate", false);
                    mContext.startActivity(intent);
                    bitmapCache.clearCache();
                    finish();
                } else {
                    CheckUpdateEntity entity = new Gson().fromJson(result, CheckUpdateEntity.class);
                    if (1 == entity.getStatus()) {
                        int vcode = entity.getData().getCode();
                        // For example, installed 5 and server 5 means no update, while installed 4
                        // and server 5 passes the new version's name, message and URL to
                        // MainActivity.
                        if (versionCode >= vcode) {
                            System.out.println("已是最新版本!");
                            Intent intent = new Intent(mContext, MainActivity.class);
                            intent.putExtra("isupdate", false);
                            mContext.startActivity(intent);
                            bitmapCache.clearCache();
                            finish();
                        } else {
                            String vname = entity.getData().getVname();
                            String ms = entity.getData().getMs();
                            String url = entity.getData().getUrl();
                            Intent intent = new Intent(mContext, MainActivity.class);
                            intent.putExtra("isupdate", true);
                            intent.putExtra("vname", vname);
                            intent.putExtra("vms", ms);
                            intent.putExtra("vurl", url);
                            mContext.startActivity(intent);
                            bitmapCache.clearCache();
                            finish();
                        }
                    } else {
                        // A reply whose status is not 1 is also treated as "no update".
                        Intent intent = new Intent(mContext, MainActivity.class);
                        intent.putExtra("isupdate", false);
                        mContext.startActivity(intent);
                        bitmapCache.clearCache();
                        finish();
                    }
                }
            }
        });
    }
}
