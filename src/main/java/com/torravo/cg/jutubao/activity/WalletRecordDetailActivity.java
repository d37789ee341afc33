/*
 * Shows one wallet record handed over by the caller. process reads a parcelable record from the
 * intent extra "wallet_record_data" and writes its price, status, time, action and title into the
 * text views that initView looked up, so initView must have run first. The back button closes the
 * screen, and the help button opens TongyongActivity with a heading and a fixed help text.
 * onResume and onPause report the page to MobclickAgent under one shared page name.
 */
package com.torravo.cg.jutubao.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.torravo.cg.jutubao.R;
import com.torravo.cg.jutubao.base.BaseActivity;
import com.torravo.cg.jutubao.bean.WalletRecordEntity;
import com.umeng.analytics.MobclickAgent;

public class WalletRecordDetailActivity extends BaseActivity implements View.OnClickListener {
    private View mBack, mHelp;
    private TextView mMoney, mStatus, mTime, mAction, mReason;
    @Override
    protected void loadLayout() {
        setContentView(R.layout.activity_wallet_record_detail);
    }

    @Override
    protected void initView() {
        mBack = findViewById(R.id.activity_wallet_record_detail_iv_back);
        mHelp = findViewById(R.id.activity_wallet_record_detail_btn_help);
        mMoney = (TextView) findViewById(R.id.activity_wallet_record_detail_tv_money);
        mStatus = (TextView) findViewById(R.id.activity_wallet_record_detail_tv_status);
        mTime = (TextView) findViewById(R.id.activity_wallet_record_detail_tv_time);
        mAction = (TextView) findViewById(R.id.activity_wallet_record_detail_tv_action);
        mReason = (TextView) findViewById(R.id.activity_wallet_record_detail_tv_reason);
    }

    @Override
    protected void setAllClick() {
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WalletRecordDetailActivity.this, TongyongActivity.class);
                intent.putExtra("toolbar_title", "钱包说明");
                // The help text is passed as the intro_string extra, next to toolbar_title, for
                // TongyongActivity to read.
                intent.putExtra("intro_string", "钱包使用说明：\n1、钱包功能简介：\n钱包是青禾平台专为合作伙伴打造的激励插件，目前只开放了重庆、四川地区。\n2、绑定银行卡需要注意什么？\n你所绑定的银行卡用户名必须与青禾平台注册时的认证信息一致，目前一个帐号只能绑定一张银行卡；\n3、如何获取现金？\n只要合作伙伴按要求完成青禾平台发布的奖励任务，均可获得一定的现金奖励，金额会自动累计到钱包里面，满100元以上即可申请提现；\n4、为什么会会出现负数？\n如果发布的信息被举报或者核实为虚假信息，青禾平台将会扣除该条信息所获奖金的双倍以示惩罚；如果多次出现，青禾平台将会取消合作伙伴资格并拒退保证金；\n5、什么是保证金？\n为保证信息的真实性，每个使用钱包的合作伙伴都需要缴纳1000元保证金；\n6、保证金可以退吗？\n如果所发布的信息无任何问题，半年后既可以申请退回保证金，同时你也将失去合作伙伴资格；\n7、可以不交保证金吗？\n你也可以通过发布信息来挣取现金作为保证金；\n更多钱包帮助信息请拨打400-123-4567咨询。");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void process() {
        // The caller must have put a WalletRecordEntity.DataEntity under this key before starting
        // the activity.
        WalletRecordEntity.DataEntity data = getIntent().getParcelableExtra("wallet_record_data");
        // Only strictly positive amounts get a plus sign. "12.5" shows as "+12.5", while "0" and
        // "-3" show unchanged because a negative price already carries its own sign.
        if (Double.parseDouble(data.getPrice()) > 0) {
            mMoney.setText("+" + data.getPrice());
        } else {
            mMoney.setText(data.getPrice());
        }
        //status 为 1 表示已处理，否则未处理
        if ("1".equals(data.getStatus())) {
            mStatus.setText("已处理");
        } else {
            mStatus.setText("未处理");
        }
        mTime.setText(data.getDatetime());
        mAction.setText(data.getAction());
        mReason.setText(data.getTitle());
    }

    /**
     * Required by View.OnClickListener. Both buttons get their own anonymous listeners in
     * setAllClick, and no view here registers the activity itself.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The page name passed to onPageStart must match the one passed to onPageEnd in onPause,
        // so the analytics library can pair the two calls.
        MobclickAgent.onPageStart("钱包记录详情");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd("钱包记录详情");
        MobclickAgent.onPause(this);
    }
}
