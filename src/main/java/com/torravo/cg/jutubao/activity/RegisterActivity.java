/*
 * Registration screen: the user enters a phone number, asks for a verification code, then submits
 * the code together with a password. Both network actions are checked first with
 * mApp.checkNetworkState(), and nothing is sent when it reports no connection. Each action
 * validates its fields, builds RequestParams through RequestParamsUtil, and posts them with
 * xUtils. The JSON reply is parsed with Gson into Qingqiujieguo, and its info text is shown to the
 * user. A status of "1" on registration opens LoginActivity. The countdown timer is created in
 * process and started by getCheckCode, so process must run before any click.
 */
package com.torravo.cg.jutubao.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.torravo.cg.jutubao.R;
import com.torravo.cg.jutubao.base.BaseActivity;
import com.torravo.cg.jutubao.bean.Qingqiujieguo;
import com.torravo.cg.jutubao.util.JtbDataUtil;
import com.torravo.cg.jutubao.util.PopWindowUtil;
import com.torravo.cg.jutubao.util.RequestParamsUtil;
import com.torravo.cg.jutubao.util.util_common.TimeCountDown;
import com.umeng.analytics.MobclickAgent;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 注册界面
 */

public class RegisterActivity extends BaseActivity implements View.OnClickListener{

    // 返回按钮
    private View mBack;
    // 手机号码输入框
    private EditText mPhone;
    // 验证码输入框
    private EditText mCheckCode;
    // 登录密码输入框
    private EditText mLoginPassword;
    // 获取验证码
    private View mSendCheckCode;
    // 提交按钮
    private View mSubmit;

    // 验证码倒计时
    private TimeCountDown timer;

    @Override
    protected void loadLayout() {
        setContentView(R.layout.activity_register);
    }

    @Override
    protected void initView() {
        mPhone = (EditText) findViewById(R.id.activity_register_et_phone);
        mCheckCode = (EditText) findViewById(R.id.activity_register_et_checkcode);
        mLoginPassword = (EditText) findViewById(R.id.activity_register_et_login_password);
        mBack = findViewById(R.id.activity_register_iv_back);
        mSendCheckCode = findViewById(R.id.activity_register_btn_send_checkcode);
        mSubmit = findViewById(R.id.activity_register_btn_submit);
    }

    @Override
    protected void setAllClick() {
        mBack.setOnClickListener(this);
        mSendCheckCode.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
    }

    @Override
    protected void process() {
        // Created once with the send-code view; getCheckCode calls timer.start(), so the timer
        // must exist before that button can be clicked.
        timer = new TimeCountDown(60000, 1000, mSendCheckCode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.activity_register_iv_back:
                finish();
                break;
            // 获取验证码
            case R.id.activity_register_btn_send_checkcode:
                // The network check runs before validation, so with no connection the user sees
                // the network message even when the fields are wrong.
                if(mApp.checkNetworkState()) {
                    getCheckCode();
                } else {
                    PopWindowUtil.showToast(this,"网络异常，请检查您的网络连接情况!");
                }
                break;
            // 提交
            case R.id.activity_register_btn_submit:
                if(mApp.checkNetworkState()) {
                    register();
                } else {
                    PopWindowUtil.showToast(this,"网络异常，请检查您的网络连接情况!");
                }
                break;
        }
    }

    private void getCheckCode() {
        String phone = mPhone.getText().toString();
        // Empty input is checked apart from format, so an empty field gets "enter phone number"
        // instead of "enter a correct number".
        if(TextUtils.isEmpty(phone)) {
            PopWindowUtil.showToast(this,"请输入手机号码!");
        } else if(!JtbDataUtil.isMobileNO(phone)) {
            PopWindowUtil.showToast(this,"请输入正确的手机号码！");
        } else {
            // The countdown starts before the request is posted, so it keeps running even when the
            // request later fails in onError.
            timer.start();
            RequestParams params = RequestParamsUtil.getRegisterCheckCodeParams(phone);
            x.http().post(params, new Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String result) {
                    // The server's info text is shown whatever its status, so both success and
                    // refusal messages come from the server.
                    Qingqiujieguo q = new Gson().fromJson(result,Qingqiujieguo.class);
                    PopWindowUtil.showToast(RegisterActivity.this,q.getInfo());
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Any request failure shows the generic network message; the exception is not
                    // inspected.
                    PopWindowUtil.showToast(RegisterActivity.this,"网络异常，请检查您的网络连接情况!");
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }

    private void register() {
        String phone = mPhone.getText().toString();
        String checkCode = mCheckCode.getText().toString();
        String password = mLoginPassword.getText().toString();
        // Checks run in this order: phone format, then a non-empty code, then a password of at
        // least 6 characters. Only the first failing check shows its message.
        if(!JtbDataUtil.isMobileNO(phone)) {
            PopWindowUtil.showToast(this,"请输入正确的手机号码！");
        } else if (TextUtils.isEmpty(checkCode)) {
            PopWindowUtil.showToast(this,"请输入验证码!");
        } else if(TextUtils.isEmpty(password) || password.length() < 6) {
            PopWindowUtil.showToast(this,"请输入6位以上的密码!");
        } else {
            RequestParams params = RequestParamsUtil.getRegisterParams(phone, checkCode, password);
            x.http().post(params, new Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String result) {
                    Qingqiujieguo q = new Gson().fromJson(result,Qingqiujieguo.class);
                    // Compares with the literal first, so a null status falls to the else branch
                    // instead of throwing.
                    if("1".equals(q.getStatus())) {
                        PopWindowUtil.showToast(RegisterActivity.this,q.getInfo());
                        Intent intent = new Intent(RegisterActivity.this,LoginActivity.class);
                        // This screen is not finished here, so Back from login returns to the
                        // filled-in registration form.
                        startActivity(intent);
                    } else {
                        PopWindowUtil.showToast(RegisterActivity.this,q.getInfo());
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    PopWindowUtil.showToast(RegisterActivity.this,"网络异常，请检查您的网络连接情况!");
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("注册");
        MobclickAgent.onResume(RegisterActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("注册");
        MobclickAgent.onPause(RegisterActivity.this);
    }
}
