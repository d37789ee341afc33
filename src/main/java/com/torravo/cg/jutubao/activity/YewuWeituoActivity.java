/*
 * Entry screen for starting a new commission, with three options and a back icon, all wired to
 * onClick. The owner and title-certificate options both open YezhuWeituoActivity and differ only
 * in the weituo_type and toolbar_title extras. The land-search option first requires a stored uid
 * and otherwise sends the user to LoginActivity. Unlike the other screens here, back simply
 * finishes.
 */
package com.torravo.cg.jutubao.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.torravo.cg.jutubao.R;
import com.torravo.cg.jutubao.base.BaseActivity;
import com.torravo.cg.jutubao.util.PopWindowUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 业务委托展示界面
 */
public class YewuWeituoActivity extends BaseActivity implements View.OnClickListener {


    private View mYzwt;
    private View mWtzd;
    private View mQzwt;
    private View mBack;

    @Override
    protected void loadLayout() {
        setContentView(R.layout.activity_yewuweituo);
    }

    @Override
    protected void initView() {
        mYzwt = findViewById(R.id.activity_yewuweituo_ll_btn_yzwt);
        mWtzd = findViewById(R.id.activity_yewuweituo_ll_btn_wtzd);
        mQzwt = findViewById(R.id.activity_yewuweituo_ll_btn_qzwt);
        mBack = findViewById(R.id.activity_yewuweituo_iv_back);
    }

    @Override
    protected void setAllClick() {

        mYzwt.setOnClickListener(this);
        mWtzd.setOnClickListener(this);
        mQzwt.setOnClickListener(this);
        mBack.setOnClickListener(this);
    }

    @Override
    protected void process() {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.activity_yewuweituo_iv_back:
                // Only finishes, returning to whichever activity started this one, such as
                // WodeweituoActivity.
                finish();
                break;
            case R.id.activity_yewuweituo_ll_btn_yzwt:
                Intent intent0 = new Intent(this, YezhuWeituoActivity.class);
                intent0.putExtra("weituo_type","weituo_type_yezhu");
                intent0.putExtra("toolbar_title","业主委托");
                startActivity(intent0);
                break;
            case R.id.activity_yewuweituo_ll_btn_wtzd:
                String uid = sp.getString("sp_uid", "default");
                // A missing uid comes back as "default", and an empty string is treated the same
                // way, so both count as not logged in.
                if(TextUtils.isEmpty(uid)||"default".equals(uid)){
                    PopWindowUtil.showThostCenter(YewuWeituoActivity.this, "请登录后再操作!");

                    Intent intent5 = new Intent(this, LoginActivity.class);

                    // This activity stays open beneath LoginActivity instead of being finished.
                    startActivity(intent5);

                }else {
                    Intent intent1 = new Intent(this, WeituoZhaodiActivity.class);
                    startActivity(intent1);
                }
                break;
            case R.id.activity_yewuweituo_ll_btn_qzwt:
                Intent intent2 = new Intent(this, YezhuWeituoActivity.class);
                // Same target as the owner option, with weituo_type_quanzheng and its own title
                // instead.
                intent2.putExtra("weituo_type","weituo_type_quanzheng");
                intent2.putExtra("toolbar_title","权证委托");
                startActivity(intent2);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("业务委托"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("业务委托");
        MobclickAgent.onPause(this);
    }
}
