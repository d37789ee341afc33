/*
 * Edits the user's bound bank account: the form is prefilled from a WalletEntity.DataEntity passed
 * as "wallet_data", with the card number shown in the display form from StringFormatUtil.
 * Submitting checks the network, then checkDataIsFull copies the three fields into entity, and
 * submitData posts entity with the stored uid through xUtils. entity is the shared state between
 * the check and the request, and the wallet data lets an untouched display-form account be swapped
 * back for the stored card number. A reply with status "1" shows the server's message and closes
 * the screen.
 */
package com.torravo.cg.jutubao.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.torravo.cg.jutubao.R;
import com.torravo.cg.jutubao.base.BaseActivity;
import com.torravo.cg.jutubao.bean.BindBankEntity;
import com.torravo.cg.jutubao.bean.Qingqiujieguo;
import com.torravo.cg.jutubao.bean.WalletEntity;
import com.torravo.cg.jutubao.util.PopWindowUtil;
import com.torravo.cg.jutubao.util.RequestParamsUtil;
import com.torravo.cg.jutubao.util.StringFormatUtil;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class UpdateBankActivity extends BaseActivity implements View.OnClickListener {

    private View mBack;

    private EditText mKhyh;

    private EditText mName;

    private EditText mAccount;

    private Button mSubmit;

    /**
     * Filled by checkDataIsFull and sent by submitData, which is only called after that check
     * returns true.
     */
    private BindBankEntity entity;

    /**
     * Falls back to the literal "default" when no uid is stored, and that value is sent as is.
     */
    private String uid;

    private Context mContext;

    /**
     * Null when the caller passes no "wallet_data"; the form then starts empty and the "**"
     * substitution is skipped.
     */
    private WalletEntity.DataEntity data;

    @Override
    protected void loadLayout() {
        setContentView(R.layout.activity_update_bank);
    }

    @Override
    protected void initView() {
        mBack = findViewById(R.id.activity_update_bank_iv_back);
        mKhyh = (EditText) findViewById(R.id.activity_update_bank_et_khyh);
        mName = (EditText) findViewById(R.id.activity_update_bank_et_name);
        mAccount = (EditText) findViewById(R.id.activity_update_bank_et_account);
        mSubmit = (Button) findViewById(R.id.activity_update_bank_btn_submit);
    }

    @Override
    protected void setAllClick() {
        mBack.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
    }

    @Override
    protected void process() {
        entity = new BindBankEntity();
        uid = sp.getString("sp_uid", "default");
        mContext = this;

        data = getIntent().getParcelableExtra("wallet_data");
        if (data != null) {
            mKhyh.setText(data.getBank_name());
            mName.setText(data.getBank_username());
            // The field holds the display form of the stored number, which checkDataIsFull swaps
            // back when the user leaves it unchanged.
            mAccount.setText(StringFormatUtil
                    .getShowBankString(data.getBank_cardno()));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_update_bank_iv_back :
                finish();
                break;
            case R.id.activity_update_bank_btn_submit :
                // Network is checked before the fields, so with no connection the network toast
                // appears even when fields are empty.
                if (mApp.checkNetworkState()) {
                    if (checkDataIsFull()) {
                        submitData();
                    }
                } else {
                    PopWindowUtil.showNoNetworkToast(UpdateBankActivity.this);
                }
                break;
            default :
                break;
        }
    }

    private boolean checkDataIsFull() {
        boolean isfiull = false;
        String khyh = mKhyh.getText().toString();
        String name = mName.getText().toString();
        String account = mAccount.getText().toString();
        // Fields are checked in screen order and only the first empty one is reported; e.g. with
        // bank and name filled but account empty, the account toast shows, false is returned and
        // entity is left unchanged.
        if (TextUtils.isEmpty(khyh)) {
            PopWindowUtil.showToast(this, "开户银行不能为空!");
        } else if (TextUtils.isEmpty(name)) {
            PopWindowUtil.showToast(this, "户名不能为空!");
        } else if (TextUtils.isEmpty(account)) {
            PopWindowUtil.showToast(this, "账号不能为空!");
        } else {
            entity.setKhyh(khyh);
            entity.setName(name);
            // When wallet data is present, an account that contains "**" is taken as the prefilled
            // display form, so the stored card number from the wallet data is submitted in its place.
            if (data != null && account.contains("**")) {
                account = data.getBank_cardno();
            }
            entity.setAccount(account);
            isfiull = true;
        }
        return isfiull;
    }

    private void submitData() {
        RequestParams params = RequestParamsUtil.getBindBankParams(uid, entity);
        x.http().post(params, new Callback.ProgressCallback<String>() {
            // Created in onStarted and dismissed by whichever of onSuccess, onError or onFinished
            // runs first; the isShowing guards let the later calls skip it.
            ProgressDialog dialog;

            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
                dialog = new ProgressDialog(mContext);
                dialog.setMessage("正在提交信息，请耐心等待!");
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
                Gson gson = new Gson();
                Qingqiujieguo q = gson.fromJson(result, Qingqiujieguo.class);
                // Only status "1" counts as success and closes the screen; any other status shows
                // the server's info and keeps the form for another try, and "1".equals also copes
                // with a missing status.
                if ("1".equals(q.getStatus())) {
                    PopWindowUtil.showToast(mContext, q.getInfo());
                    finish();
                } else {
                    PopWindowUtil.showToast(mContext, q.getInfo());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Request failures give a fixed retry message and leave the form filled.
                PopWindowUtil.showToast(mContext, "信息提交失败，请重试!");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Also closes the dialog after a cancellation, where onCancelled does nothing.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }
}
