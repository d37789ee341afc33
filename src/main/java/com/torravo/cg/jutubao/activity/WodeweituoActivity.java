/*
 * Menu screen for the user's commissions, whose buttons open other activities. initView looks up
 * five views, and setAllClick registers this activity as their click listener, so setAllClick must
 * run after initView or the fields are still null. The business-commission button opens
 * YewuWeituoActivity directly. The three list buttons first check the network through mApp and all
 * open WodeWeituoListActivity, differing only in the weituo_type and toolbar_title extras they
 * pass. The back icon reopens MainActivity instead of just closing.
 */
package com.torravo.cg.jutubao.activity;

import android.content.Intent;
import android.view.View;

import com.torravo.cg.jutubao.MainActivity;
import com.torravo.cg.jutubao.R;
import com.torravo.cg.jutubao.base.BaseActivity;
import com.torravo.cg.jutubao.util.PopWindowUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 我的委托界面activity
 */
public class WodeweituoActivity extends BaseActivity implements View.OnClickListener {

    private View mBack;
    private View mYwwt;
    private View mYzwt;
    private View mWtzd;
    private View mQzwt;

    @Override
    protected void loadLayout() {
        setContentView(R.layout.activity_wodeweituo);
    }

    @Override
    protected void initView() {
        mBack = findViewById(R.id.activity_wodeweituo_iv_back);
        mYwwt = findViewById(R.id.activity_wodeweituo_btn_ywwt);
        mYzwt = findViewById(R.id.activity_wodeweituo_ll_btn_yzwt);
        mWtzd = findViewById(R.id.activity_wodeweituo_ll_btn_wtzd);
        mQzwt = findViewById(R.id.activity_wodeweituo_ll_btn_qzwt);

    }

    @Override
    protected void setAllClick() {
        mBack.setOnClickListener(this);
        mYwwt.setOnClickListener(this);
        mYzwt.setOnClickListener(this);
        mWtzd.setOnClickListener(this);
        mQzwt.setOnClickListener(this);

    }

    @Override
    protected void process() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_wodeweituo_iv_back:
                // Starts MainActivity with activity_main_rbtn_mine's id under check_id, then
                // finishes, so this screen does not stay on the back stack.
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("check_id", R.id.activity_main_rbtn_mine);
                startActivity(intent);
                finish();
                break;
            case R.id.activity_wodeweituo_btn_ywwt:
                // No network check here, unlike the three list entries below.
                Intent intent0 = new Intent(this,YewuWeituoActivity.class);
                startActivity(intent0);
                break;
            case R.id.activity_wodeweituo_ll_btn_yzwt:
                // Without a network the list screen is not opened; only the no-network toast
                // appears.
                if(mApp.checkNetworkState()) {
                    Intent intent1 = new Intent(this, WodeWeituoListActivity.class);
                    // The three list cases pass the same two keys, weituo_type and toolbar_title,
                    // with different values; this one uses weituo_type_yezhu.
                    intent1.putExtra("weituo_type", "weituo_type_yezhu");
                    intent1.putExtra("toolbar_title", "我的业主委托");
                    startActivity(intent1);
                }else{
                    PopWindowUtil.showNoNetworkToast(this);

                }
                break;
            case R.id.activity_wodeweituo_ll_btn_wtzd:
                if(mApp.checkNetworkState()) {
                    Intent intent2 = new Intent(this, WodeWeituoListActivity.class);
                    intent2.putExtra("weituo_type", "weituo_type_zhaodi");
                    intent2.putExtra("toolbar_title", "我的委托找地");
                    startActivity(intent2);
                }else{
                    PopWindowUtil.showNoNetworkToast(this);

                }
                break;
            case R.id.activity_wodeweituo_ll_btn_qzwt:
                if(mApp.checkNetworkState()) {
                    Intent intent3 = new Intent(this, WodeWeituoListActivity.class);
                    intent3.putExtra("weituo_type", "weituo_type_quanzheng");
                    intent3.putExtra("toolbar_title", "我的权证委托");
                    startActivity(intent3);
                }else{
                    PopWindowUtil.showNoNetworkToast(this);

                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("我的委托"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each onPageEnd carries the same name as the onPageStart in onResume so Umeng can pair
        // them.
        MobclickAgent.onPageEnd("我的委托");
        MobclickAgent.onPause(this);
    }
}
