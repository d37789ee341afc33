/*
 * Settings screen with links to the general-settings and account-safety screens, a cache cleaner,
 * and logout. getCache adds the sizes of the external and internal cache folders and shows the
 * formatted total. It runs on every onResume and again after each clean, so the label always
 * reflects the latest deletion. Logout first asks for confirmation, then resets the saved login
 * keys and reopens MainActivity on the mine tab. Back also returns explicitly to the mine tab.
 */
package com.torravo.cg.jutubao.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.torravo.cg.jutubao.MainActivity;
import com.torravo.cg.jutubao.R;
import com.torravo.cg.jutubao.base.BaseActivity;
import com.torravo.cg.jutubao.util.util_common.DataCleanManager;
import com.umeng.analytics.MobclickAgent;

/**
 * 设置界面
 */

public class SettingActivity extends BaseActivity implements View.OnClickListener{

    // 返回按钮
    private View mBack;
    // 通用设置
    private View mTysz;
    // 账户安全
    private View mZhyaq;
    // 退出按钮
    private View mExit;
    // 缓存布局
    private View mClearCache;
    // 缓存文本
    private TextView mCache;

    /**
     * Formatted total of the external and internal cache sizes, as shown in mCache.
     */
    private String cacheSize;

    @Override
    protected void loadLayout() {
        setContentView(R.layout.activity_setting);
    }

    @Override
    protected void initView() {
        mBack = findViewById(R.id.activity_setting_iv_back);
        mTysz = findViewById(R.id.activity_setting_ll_btn_tysz);
        mZhyaq = findViewById(R.id.activity_setting_ll_btn_zhyaq);
        mExit = findViewById(R.id.activity_setting_ll_btn_exit);
        mClearCache = findViewById(R.id.activity_setting_ll_btn_clear_cache);
        mCache = (TextView) findViewById(R.id.activity_setting_tv_cache);
    }

    @Override
    protected void setAllClick() {
        mBack.setOnClickListener(this);
        mTysz.setOnClickListener(this);
        mZhyaq.setOnClickListener(this);
        mExit.setOnClickListener(this);
        mClearCache.setOnClickListener(this);
    }

    /**
     * Nothing to set up here; the cache label is filled in onResume, which runs after creation
     * too.
     */
    @Override
    protected void process() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Back opens MainActivity on the mine tab instead of simply popping this screen.
            case R.id.activity_setting_iv_back:
                Intent intent = new Intent(this,MainActivity.class);
                intent.putExtra("check_id",R.id.activity_main_rbtn_mine);
                startActivity(intent);
                finish();
                break;
            case R.id.activity_setting_ll_btn_tysz:
                Intent intent1 = new Intent(this,TySettingActivity.class);
                startActivity(intent1);
                break;
            case R.id.activity_setting_ll_btn_zhyaq:
                Intent intent2 = new Intent(this,AccountSafeActivity.class);
                startActivity(intent2);
                break;
            case R.id.activity_setting_ll_btn_clear_cache:
                cleanCache();
                break;
            case R.id.activity_setting_ll_btn_exit:
                exitCurrentUser();
                break;
        }
    }

    private void exitCurrentUser() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("友情提示:");
        builder.setMessage("是否退出当前账户?");
        builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Logged-out state is a false login flag with every profile key set to "default",
                // the same fallback other screens use when they read these keys.
                editor.putBoolean("sp_islogin",false);
                editor.putString("sp_uid","default");
                editor.putString("sp_username","default");
                editor.putString("sp_phone","default");
                editor.putString("sp_portrait","default");
                editor.putString("sp_email","default");
                // commit writes synchronously, so MainActivity already sees the logged-out values
                // when it starts next.
                editor.commit();

                Intent intent = new Intent(SettingActivity.this,MainActivity.class);
                intent.putExtra("check_id",R.id.activity_main_rbtn_mine);
                startActivity(intent);
                finish();
            }
        });
        // A null listener means that cancelling only dismisses the dialog.
        builder.setNegativeButton("取消",null);
        builder.create().show();
    }

    private void cleanCache() {
        // 外部存储不可用时外部缓存目录为 null
        if (getExternalCacheDir() != null) {
            DataCleanManager.deleteFolderFile(getExternalCacheDir().getAbsolutePath(),true);
        }
        DataCleanManager.deleteFolderFile(getCacheDir().getAbsolutePath(),true);
        // Recomputes the size right away so the label shows the space left after deletion.
        getCache();
    }

    private void getCache() {
        long sizeEx;
        long sizeIn;
        // Any exception while measuring is caught, leaving the label with its previous text.
        try {
            sizeEx = DataCleanManager.getFolderSize(getExternalCacheDir());
            sizeIn = DataCleanManager.getFolderSize(getCacheDir());
            cacheSize = DataCleanManager.getFormatSize(sizeEx+sizeIn);
            // An empty formatted size also leaves the label unchanged.
            if(!TextUtils.isEmpty(cacheSize)) {
                mCache.setText(cacheSize);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("设置");
        MobclickAgent.onResume(SettingActivity.this);
        // Measuring on each resume keeps the label current after returning from the sub-screens.
        getCache();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("设置");
        MobclickAgent.onPause(SettingActivity.this);
    }
}
