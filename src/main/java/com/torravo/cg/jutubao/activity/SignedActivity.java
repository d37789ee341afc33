/*
 * Sign-in screen. It shows today's date, starts a Baidu location client to capture an address,
 * asks the server for the sign status on each resume until signed, and posts a sign-in when the
 * button is tapped. isSigned is shared by the status request, the sign request and onResume; once
 * either reply sets it, onResume stops fetching. The location listener stores the first fix in
 * myloc and stops the client, and signed() sends that address or falls back to an IP address from
 * mApp. Both requests use xUtils callbacks that only record the outcome in onSuccess or onError
 * and then act on it in onFinished.
 */
package com.torravo.cg.jutubao.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.torravo.cg.jutubao.R;
import com.torravo.cg.jutubao.base.BaseActivity;
import com.torravo.cg.jutubao.bean.SignStatusEntity;
import com.torravo.cg.jutubao.util.PopWindowUtil;
import com.torravo.cg.jutubao.util.RequestParamsUtil;

import java.text.SimpleDateFormat;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 签到界面
 */
public class SignedActivity extends BaseActivity implements View.OnClickListener {

    private Context mContext;

    private LocationClient mLocationClient;

    /**
     * Created with the activity and registered in process(). It writes myloc, which signed()
     * reads.
     */
    private BDLocationListener myListener = new MyLocationListener();

    private String uid;

    /**
     * Null until the first location arrives. While null, signed() sends an IP address instead of a
     * street address.
     */
    private BDLocation myloc;

    /**
     * Set true only when a status reply or a sign reply carries status 1. onResume skips the
     * status request once it is true.
     */
    private boolean isSigned = false;

    @Bind(R.id.activity_signed_iv_back)
    View mBack;
    @Bind(R.id.activity_signed_tv_date)
    TextView mTvDate;
    @Bind(R.id.activity_signed_btn_signed)
    TextView mBtnSigned;
    @Bind(R.id.activity_signed_tv_signed_number)
    TextView mTvSignedNumber;
    @Bind(R.id.activity_signed_btn_signed_record)
    View mBtnSignedRecord;
    @Bind(R.id.activity_signed_participator_box)
    LinearLayout mParticipatorBox;
    @Bind(R.id.activity_signed_tv_rule)
    TextView mTvRule;


    @Override
    protected void loadLayout() {
        setContentView(R.layout.activity_signed);
        // Must follow setContentView, because the generated ViewBinder looks each field's view up
        // by id in the inflated layout.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void setAllClick() {
        mBack.setOnClickListener(this);
        mBtnSigned.setOnClickListener(this);
        mBtnSignedRecord.setOnClickListener(this);
    }

    @Override
    protected void process() {
        mContext = this;
        // Falls back to the literal "default" when no uid is stored, and that value is then sent
        // in both requests.
        uid = sp.getString("sp_uid", "default");
        mTvDate.setText(getDate());
        // The listener is registered and the options are applied before start(), so the first fix
        // uses these options and reaches myListener.
        mLocationClient = new LocationClient(getApplicationContext());
        mLocationClient.registerLocationListener(myListener);
        initLocation();
        mLocationClient.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_signed_iv_back:
                finish();
                break;
            case R.id.activity_signed_btn_signed_record:
                Intent intent = new Intent(this, SignedRecordActivity.class);
                startActivity(intent);
                break;
            case R.id.activity_signed_btn_signed:
                // A request is only sent when mApp reports a network; otherwise only the
                // no-network toast appears and nothing else changes.
                if (mApp.checkNetworkState()) {
                    signed();
                } else {
                    PopWindowUtil.showNoNetworkToast(this);
                }
                break;
            default:
                break;
        }

    }

    /**
     * 弹出签到结算框
     */
    private void showSignedResultDialog(boolean isSigned) {
        // Success shows the success layout and locks the button as signed. Failure only shows the
        // failure layout and leaves the button clickable.
        if (isSigned) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setView(R.layout.item_signed_result_success);
            builder.setCancelable(true);
            builder.create().show();

            changeSignedButtonStatus(true);

        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setView(R.layout.item_signed_result_false);
            builder.setCancelable(true);
            builder.create().show();
        }
    }

    /**
     * In both cases the button is disabled and switched to the signed drawable. The flag only
     * picks the label: true for "already signed", false for "cannot sign".
     */
    private void changeSignedButtonStatus(boolean isCanSigned) {
        mBtnSigned.setBackgroundResource(R.drawable.icon_signed_signed);
        mBtnSigned.setClickable(false);
        if (isCanSigned) {
            mBtnSigned.setText("已签到");
        } else {
            mBtnSigned.setText("不可签");
        }
    }

    /**
     * 获取当前时间格式（yyyy MM dd E）
     */
    private String getDate() {

        // Uses the default locale, giving year, two-digit month, two-digit day and the short
        // weekday name, separated by spaces.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy MM dd E");
        String date = formatter.format(System.currentTimeMillis());
        return date;
    }

    /**
     * 百度地图定位配置
     */
    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        // Asks the SDK for repeated fixes about every 1000 ms. MyLocationListener stops the client
        // after the first non-null one.
        int span = 1000;
        option.setScanSpan(span);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(false);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        mLocationClient.setLocOption(option);
    }

    /**
     * 获取签到状态信息
     */
    private void getSignStatus() {
        RequestParams params = RequestParamsUtil.getSignStatusParams(uid);
        // The dialog is shown before the request starts and dismissed in onFinished, which runs
        // whether the request succeeds or fails.
        final ProgressDialog dialog = new ProgressDialog(mContext);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.setMessage("正在获取您的信息...");
        dialog.show();
        // 1000 * 60 * 10 = 600000 ms, so a cached reply can be up to ten minutes old.
        params.setCacheMaxAge(1000 * 60 * 10);
        x.http().post(params, new Callback.CacheCallback<String>() {

            private String result;
            private boolean isError = false;

            @Override
            public boolean onCache(String result) {
                // Returning false keeps the network request running. The cached body is stored
                // here but replaced by onSuccess, and any error flags it as unused.
                this.result = result;
                return false;
            }

            @Override
            public void onSuccess(String result) {
                this.result = result;
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                isError = true;
                if (ex instanceof HttpException) {
                    PopWindowUtil.showToast(mContext, "网络错误!");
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
                // Status 1 means the user has already signed. Otherwise, if the user type stored
                // in preferences does not occur in the sign_usertype string, the button is locked
                // as "cannot sign". The streak, rule and participator list are filled in either
                // case.
                if (!isError && result != null) {
                    SignStatusEntity entity = new Gson().fromJson(result, SignStatusEntity.class);
                    String type = sp.getString("sp_user_type", "default");
                    if (entity.getStatus() == 1) {
                        changeSignedButtonStatus(true);
                        isSigned = true;
                    } else if (!entity.getData().getSign_usertype().contains(type)) {
                        changeSignedButtonStatus(false);
                    }

                    mTvSignedNumber.setText(entity.getData().getSign_continuity());
                    mTvRule.setText(entity.getData().getSign_rule());
                    // Each comma-separated value becomes one participator row, so "a,b" gives two
                    // rows.
                    setParticipator(entity.getData().getSign_usertype().split(","));
                }
            }
        });
    }

    /**
     * 签到
     */
    private void signed() {
        // Priority order: the address of the stored fix, then the Wi-Fi IP if Wi-Fi is enabled,
        // then the local IP.
        String place;
        if (myloc != null) {
            place = myloc.getAddrStr();
        } else {
            if (mApp.isWifiEnable()) {
                place = mApp.getWifiIpAddress();
            } else {
                place = mApp.getLocalIpAddress();
            }
        }
        RequestParams params = RequestParamsUtil.getSignedParams(uid, place);
        x.http().post(params, new Callback.ProgressCallback<String>() {

            ProgressDialog dialog;
            private String result;
            private boolean isError = false;

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
                // The dialog is created here rather than before post(), and onFinished dismisses
                // it.
                dialog = new ProgressDialog(mContext);
                dialog.setMessage("正在签到，请稍等...");
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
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
                isError = true;
                if (ex instanceof HttpException) {
                    PopWindowUtil.showToast(mContext, "网络错误!");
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
                // Status 1 marks the user signed, locks the button and updates the streak. Any
                // other status shows whatever isSigned already holds. A failed request or an empty
                // body always shows the failure dialog.
                if (!isError && result != null) {
                    SignStatusEntity entity = new Gson().fromJson(result, SignStatusEntity.class);
                    if (entity.getStatus() == 1) {
                        isSigned = true;
                        changeSignedButtonStatus(true);
                        mTvSignedNumber.setText(entity.getData().getSign_continuity());
                    }
                    showSignedResultDialog(isSigned);
                } else {
                    showSignedResultDialog(false);
                }

            }
        });
    }

    private void setParticipator(String[] strs) {
        // the status is reloaded on every resume, so drop the previously added entries
        mParticipatorBox.removeAllViews();
        // Rows are inflated and added in array order, one per entry.
        if (strs.length > 0) {
            for (int i = 0; i < strs.length; i++) {
                View view = View.inflate(this, R.layout.item_signed_participator, null);
                TextView mText = (TextView) view.findViewById(R.id.item_signed_participator_text);
                mText.setText(strs[i]);
                mParticipatorBox.addView(view);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The status is fetched on the first resume and again on every later resume until a reply
        // sets isSigned.
        if (!isSigned) {
            getSignStatus();
        }
    }

    private class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Only the first non-null fix is kept, because the client is stopped right after
            // storing it and sends no further callbacks.
            if (bdLocation != null) {
                myloc = bdLocation;
                if (mLocationClient.isStarted()) {
                    if (myloc != null) {
                        mLocationClient.stop();
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // mLocationClient is only created in process(), hence the null check before stopping it.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        super.onDestroy();
        // Clears the bound view fields through the ViewBinder once the activity is torn down.
        ButterKnife.unbind(this);
    }

}
