/*
 * Quick-options screen that sends the user either to a tab of MainActivity or to another screen.
 * Tab choices are passed as the "check_id" extra holding a MainActivity radio-button id. The
 * screen remembers the tab it was opened from so that closing it returns MainActivity to that same
 * tab. It finishes itself in onStop, so it never stays in the back stack once anything covers it.
 * Page timing for analytics is started in onResume and ended in onPause.
 */
package com.torravo.cg.jutubao.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import com.torravo.cg.jutubao.MainActivity;
import com.torravo.cg.jutubao.R;
import com.torravo.cg.jutubao.base.BaseActivity;
import com.torravo.cg.jutubao.util.PopWindowUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 首页快捷选项界面
 */

public class QuickActivity extends BaseActivity implements View.OnClickListener{

    // 发现
    private RadioButton mFind;
    // 委托
    private RadioButton mEntrust;
    // 发布
    private RadioButton mPublish;
    // 金融
    private RadioButton mJinrong;
    // 关闭
    private Button mClose;

    /**
     * Radio-button id of the MainActivity tab that was showing when this screen opened, sent back
     * by the close button.
     */
    private int check_id;

    @Override
    protected void loadLayout() {
        setContentView(R.layout.activity_quick);
    }

    @Override
    protected void initView() {
        mFind = (RadioButton) findViewById(R.id.activity_quick_rbtn_find);
        mEntrust = (RadioButton) findViewById(R.id.activity_quick_rbtn_entrust);
        mPublish = (RadioButton) findViewById(R.id.activity_quick_rbtn_publish);
        mJinrong = (RadioButton) findViewById(R.id.activity_quick_rbtn_jinrong);
        mClose = (Button) findViewById(R.id.activity_quick_btn_close);
    }

    @Override
    protected void setAllClick() {
        mFind.setOnClickListener(this);
        mEntrust.setOnClickListener(this);
        mPublish.setOnClickListener(this);
        mJinrong.setOnClickListener(this);
        mClose.setOnClickListener(this);
    }

    @Override
    protected void process() {
        // Falls back to the index tab when the caller passed no "check_id", so close still has a
        // valid tab to return to.
        check_id = getIntent().getIntExtra("check_id",R.id.activity_main_rbtn_index);
    }

    @Override
    public void onClick(View v) {
        // Find and finance both reopen MainActivity on a chosen tab: find selects the find tab,
        // and finance selects the discover tab. Entrust and publish open their own screens
        // instead.
        switch (v.getId()) {
            // 发现
            case R.id.activity_quick_rbtn_find:
                Intent intent1 = new Intent(this,MainActivity.class);
                intent1.putExtra("check_id",R.id.activity_main_rbtn_find);
                startActivity(intent1);
                break;
            // 委托
            case R.id.activity_quick_rbtn_entrust:
                Intent intent2 = new Intent(this, YewuWeituoActivity.class);
                startActivity(intent2);
                break;
            // 发布
            case R.id.activity_quick_rbtn_publish:
                // Publishing needs a logged-in user; a missing "sp_islogin" reads as false, so a
                // user who has never logged in is sent to login.
                if(sp.getBoolean("sp_islogin",false)) {
                    Intent intent3 = new Intent(this, TudiLeixingActivity.class);
                    startActivity(intent3);
                } else {
                    // Shows the login notice and then opens LoginActivity, rather than the
                    // land-type screen.
                    PopWindowUtil.showThostCenter(this,"请登录后操作!");
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            // 金融
            case R.id.activity_quick_rbtn_jinrong:
                Intent intent5 = new Intent(this,MainActivity.class);
                intent5.putExtra("check_id",R.id.activity_main_rbtn_discover);
                startActivity(intent5);
                break;

            // Close reopens MainActivity on the remembered tab and then finishes this screen.
            case R.id.activity_quick_btn_close:
                Intent intent = new Intent(this,MainActivity.class);
                intent.putExtra("check_id",check_id);
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing here means that pressing Home or opening any screen from here removes this
        // screen, so Back from that screen never lands on it again.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name must match the one passed to onPageEnd in onPause so that the two calls
        // pair up.
        MobclickAgent.onPageStart("快捷页");
        MobclickAgent.onResume(QuickActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("快捷页");
        MobclickAgent.onPause(QuickActivity.this);
    }
}
