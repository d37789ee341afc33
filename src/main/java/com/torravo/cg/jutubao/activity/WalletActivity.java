/*
 * Shows the user's wallet: five balance figures fetched from the server, and buttons that open the
 * withdrawal, bank-card, bill, deposit, help and task-intro screens. `process` gives the activity
 * an empty `WalletEntity`, zeroes the figures and reads the user id. Each `onResume` calls
 * `initData`, which posts the wallet request and, on success, replaces the shared `entity`.
 * `onClick` reads `entity`'s status and data to decide which screen to open or which message to
 * show. So a click before the first response sees only the empty placeholder entity.
 */
package com.torravo.cg.jutubao.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torravo.cg.jutubao.MainActivity;
import com.torravo.cg.jutubao.R;
import com.torravo.cg.jutubao.adapter.WalletRecordAdapter;
import com.torravo.cg.jutubao.base.BaseActivity;
import com.torravo.cg.jutubao.bean.WalletEntity;
import com.torravo.cg.jutubao.custom.CustomRadioButton;
import com.torravo.cg.jutubao.util.PopWindowUtil;
import com.torravo.cg.jutubao.util.RequestParamsUtil;
import com.umeng.analytics.MobclickAgent;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 个人账户，显示账户信息，提现，银行卡，账单等
 */
public class WalletActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Click targets wired to `onClick` in `setAllClick`; `mSjxx` and `mDbzs` are cast to
     * `CustomRadioButton` but used only as plain views.
     */
    private View mBack, mHelp, mTixian, mYhk, mSjxx, mDbzs, mZhangdan, mBaozhengjin;
    /**
     * Shown in order from the response's ketiqu_price, month_sum_price, sum_price, baozhengjin and
     * yitiqu_price values; each holds "0" until a successful response arrives.
     */
    private TextView mYue, mBysr, mLjsr, mBzj, mLjtx;
    private Context mContext;
    private String uid;
    private int page = 1;
    /**
     * Shared between the request callback, which overwrites it, and every click handler that
     * checks `getStatus()` or reads `getData()`.
     */
    private WalletEntity entity; //返回的数据集合
    private View footer;
    private WalletRecordAdapter adapter;
    @Override
    protected void loadLayout() {
        setContentView(R.layout.activity_wallet_new);
    }

    @Override
    protected void initView() {
        mBack = findViewById(R.id.activity_wallet_iv_back);
        mHelp = findViewById(R.id.activity_wallet_btn_help);
        mTixian = findViewById(R.id.activity_wallet_btn_tixian);
        mYhk = findViewById(R.id.activity_wallet_btn_yhk);
        mZhangdan = findViewById(R.id.activity_wallet_btn_zhangdan);
        mSjxx = (CustomRadioButton) findViewById(R.id.activity_wallet_rbtn_sjxx);
        mDbzs = (CustomRadioButton) findViewById(R.id.activity_wallet_rbtn_dbzs);
        mYue = (TextView) findViewById(R.id.activity_wallet_tv_yue);
        mBysr = (TextView) findViewById(R.id.activity_wallet_tv_bysr);
        mLjsr = (TextView) findViewById(R.id.activity_wallet_tv_ljsr);
        mBzj = (TextView) findViewById(R.id.activity_wallet_tv_bzj);
        mLjtx = (TextView) findViewById(R.id.activity_wallet_tv_ljtx);
        mBaozhengjin = findViewById(R.id.activity_wallet_btn_baozhengjin);
    }

    @Override
    protected void setAllClick() {
        mBack.setOnClickListener(this);
        mHelp.setOnClickListener(this);
        mTixian.setOnClickListener(this);
        mYhk.setOnClickListener(this);
        mSjxx.setOnClickListener(this);
        mDbzs.setOnClickListener(this);
        mZhangdan.setOnClickListener(this);
        mBaozhengjin.setOnClickListener(this);
    }

    @Override
    protected void process() {
        // Gives the click handlers a non-null entity before the first wallet response; until a
        // response replaces it, they act on whatever status this empty instance reports.
        entity = new WalletEntity();

        // Only warns; the wallet request is still sent from `onResume` either way.
        if (!mApp.checkNetworkState()) {
            PopWindowUtil.showToast(WalletActivity.this,"网络异常，请检查您的网络连接情况!");
        }

        mContext = this;
        // Placeholder figures, overwritten by `initData` only when the server returns status 1.
        resetData();
        // The user id sent with the wallet request; "default" is used when the preference key
        // sp_uid is absent.
        uid = sp.getString("sp_uid", "default");

    }

    private void resetData() {
        mYue.setText("0");
        mBysr.setText("0");
        mLjsr.setText("0");
        mBzj.setText("0");
        mLjtx.setText("0");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_wallet_iv_back:
                // Starts the main screen rather than finishing, passing the id of the main "mine"
                // radio button as check_id.
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("check_id", R.id.activity_main_rbtn_mine);
                startActivity(intent);
                break;
            case R.id.activity_wallet_btn_help:
                intent = new Intent(this, TongyongActivity.class);
                intent.putExtra("toolbar_title", "钱包说明");
                intent.putExtra("intro_string", "钱包使用说明：\n1、钱包功能简介：\n钱包是示例平台专为合作伙伴打造的激励插件，目前只开放了重庆、四川地区。" +
                        "\n2、绑定银行卡需要注意什么？\n你所绑定的银行卡用户名必须与示例平台注册时的认证信息一致，目前一个帐号只能绑定一张银行卡；" +
                        "\n3、如何获取现金？\n只要合作伙伴按要求完成示例平台发布的奖励任务，均可获得一定的现金奖励，金额会自动累计到钱包里面，满100元以上即可申请提现；" +
                        "\n4、为什么会会出现负数？\n如果发布的信息被举报或者核实为虚假信息，示例平台将会扣除该条信息所获奖金的双倍以示惩罚；" +
                        "如果多次出现，示例平台将会取消合作伙伴资格并拒退保证金；\n5、什么是保证金？\n为保证信息的真实性，每个使用钱包的合作伙伴都需要缴纳1000元保证金；" +
                        "\n6、保证金可以退吗？\n如果所发布的信息无任何问题，半年后既可以申请退回保证金，同时你也将失去合作伙伴资格；" +
                        "\n7、可以不交保证金吗？\n你也可以通过发布信息来挣取现金作为保证金；\n更多钱包帮助信息请拨打400-555-0100咨询。");
                startActivity(intent);
                break;
            case R.id.activity_wallet_btn_tixian:
                if (mApp.checkNetworkState()) {
                    // Status 1 is read as "wallet data present"; any other status, including a
                    // failed or missing response, is treated as having no bank card bound.
                    if (entity.getStatus() == 1) {
                        /**
                         * 可提现金额小于100的不让提现
                         */
                        if (Double.parseDouble(entity.getData().getKetiqu_price()) < 100) {
                            PopWindowUtil.showToast(WalletActivity.this,"账户余额至少为100元才可以提现!");
                            // Leaves the switch before `TixianActivity` is started.
                            break;
                        }
                        intent = new Intent(this, TixianActivity.class);
                        // Hands the whole data object to the next screen; `putExtra` requires it
                        // to be `Serializable` or `Parcelable`.
                        intent.putExtra("wallet_data", entity.getData());
                        startActivity(intent);
                    } else {
                        PopWindowUtil.showToast(WalletActivity.this,"请先绑定银行卡!");
                    }
                } else {
                    PopWindowUtil.showNoNetworkToast(WalletActivity.this);
                }
                break;
            case R.id.activity_wallet_btn_yhk:
                if (mApp.checkNetworkState()) {
                    // With wallet data, the current card details go to the update screen; without
                    // it, the bind screen opens with no extras.
                    if (entity.getStatus() == 1) {
                        intent = new Intent(this, UpdateBankActivity.class);
                        intent.putExtra("wallet_data", entity.getData());
                        startActivity(intent);
                    } else {
                        intent = new Intent(this, BindBankActivity.class);
                        startActivity(intent);
                    }
                } else {
                    PopWindowUtil.showNoNetworkToast(WalletActivity.this);
                }
                break;
            case R.id.activity_wallet_rbtn_sjxx:
                intent = new Intent(this, TongyongActivity.class);
                intent.putExtra("toolbar_title", "收集信息");
                intent.putExtra("intro_string", "收集信息：\n你可以把附近需要流转的土地信息按我们的要求上传到网上获得一定得佣金");
                startActivity(intent);
                break;
            case R.id.activity_wallet_rbtn_dbzs:
                intent = new Intent(this, TongyongActivity.class);
                intent.putExtra("toolbar_title", "权证服务");
                intent.putExtra("intro_string", "交易鉴证书：\n你可以协助我们为已流转土地的业主办理交易鉴证书服务获得返利");
                startActivity(intent);
                break;
            case R.id.activity_wallet_btn_zhangdan:
                intent = new Intent(this, WalletRecordActivity.class);
                startActivity(intent);
                break;
            case R.id.activity_wallet_btn_baozhengjin:
                // The deposit branch does not check the network. It only allows a refund request
                // when bzj_status is exactly "0"; any other value means a request was already
                // made.
                if(entity.getStatus()==1){
                    if (entity.getData().getBzj_status().equals("0")) {
                        intent = new Intent(this, TibaozhengjinActivity.class);
                        intent.putExtra("wallet_data", entity.getData());
                        startActivity(intent);
                    } else {
                        PopWindowUtil.showThostCenter(mContext,"您已申请过提取保证金!");
                    }
                }else{
                    PopWindowUtil.showToast(mContext, "暂无权限");
                }
                break;
        }
    }

    /**
     * Posts the wallet request for `uid`. On status 1 it fills the five figures, otherwise it
     * shows the server's info text, and on a network error it shows a retry message.
     */
    private void initData() {
        RequestParams params = RequestParamsUtil.getWalletParams(uid);
        x.http().post(params, new Callback.ProgressCallback<String>() {
            private ProgressDialog dialog;

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
                // The dialog exists only from `onStarted` on. The later callbacks dismiss it only
                // if it is still showing, so `onSuccess` or `onError` followed by `onFinished`
                // does not dismiss it twice.
                dialog = new ProgressDialog(mContext);
                dialog.setMessage("正在获取您的钱包信息，请稍后...");
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

            }

            @Override
            public void onSuccess(String result) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // The shared entity is replaced even when status is not 1, so later clicks see
                // that failure status.
                entity = new Gson().fromJson(result,WalletEntity.class);
                if(entity.getStatus()==1){
                    WalletEntity.DataEntity data = entity.getData();
                    mYue.setText(data.getKetiqu_price());
                    mBysr.setText(data.getMonth_sum_price());
                    mLjsr.setText(data.getSum_price());
                    mBzj.setText(data.getBaozhengjin());
                    mLjtx.setText(data.getYitiqu_price());
                }else{
                    PopWindowUtil.showToast(mContext,entity.getInfo());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // On error `entity` keeps its previous value, so the buttons keep acting on the
                // last successful or placeholder data.
                PopWindowUtil.showToast(mContext,"信息获取失败，请返回重试!");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the figures refresh after returning from the withdrawal,
        // bank-card or deposit screens.
        initData();
        // Page tracking, paired with `onPageEnd` and `onPause` in `onPause`.
        MobclickAgent.onPageStart("钱包");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("钱包");
        MobclickAgent.onPause(this);
    }
}
