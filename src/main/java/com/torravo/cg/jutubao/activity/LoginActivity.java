/*
 * Collects an account and password, checks that neither is empty, posts a login request through
 * xUtils, and shows a progress dialog until the request ends. On a status of 1 it stores the
 * returned profile in the inherited preference editor, opens MainActivity on the mine tab and
 * closes itself; any other status only shows the server's info text. setAllClick uses the views
 * found in initView, so initView must run first. The onResume and onPause overrides bracket this
 * screen for Umeng analytics.
 */
package com.torravo.cg.jutubao.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torravo.cg.jutubao.MainActivity;
import com.torravo.cg.jutubao.R;
import com.torravo.cg.jutubao.base.BaseActivity;
import com.torravo.cg.jutubao.bean.LoginEntity;
import com.torravo.cg.jutubao.util.PopWindowUtil;
import com.torravo.cg.jutubao.util.RequestParamsUtil;
import com.umeng.analytics.MobclickAgent;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 登录页
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener{

    //忘记密码
    private TextView mToForgetPassword;
    //注册账号
    private View mToRegister;
    //返回
    private View mBack;
    //登录按钮
    private Button mLogin;
    //用户名或手机号
    private EditText mYhm;
    //密码
    private EditText mPassword;




    @Override
    protected void loadLayout() {
        setContentView(R.layout.activity_login);
    }

    @Override
    protected void initView() {
        mToForgetPassword = (TextView) findViewById(R.id.activity_login_btn_wjmm);
        mToRegister = findViewById(R.id.activity_login_btn_zczh);
        mBack = findViewById(R.id.activity_login_iv_back);
        mLogin = (Button) findViewById(R.id.activity_login_btn_login);
        mYhm = (EditText) findViewById(R.id.activity_login_et_yhm);
        mPassword = (EditText) findViewById(R.id.activity_login_et_password);
    }

    @Override
    protected void setAllClick() {
        mToForgetPassword.setOnClickListener(this);
        mToRegister.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mLogin.setOnClickListener(this);
    }

    @Override
    protected void process() {

    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activity_login_iv_back://返回
                finish();
                break;
            case R.id.activity_login_btn_login://登录

                // The login request is only built when mApp reports a network; otherwise a toast
                // is shown and nothing is sent.
                if(mApp.checkNetworkState()) {
                    login();
                }else{
                    PopWindowUtil.showToast(LoginActivity.this, "网络异常，请检查你的网络连接情况.");
                    return;
                }
                break;
            case R.id.activity_login_btn_wjmm:
                Intent intent = new Intent(LoginActivity.this,ForgetPasswordActivity.class);//忘记密码
                startActivity(intent);
                break;
            case R.id.activity_login_btn_zczh://注册
                Intent i = new Intent(LoginActivity.this,RegisterActivity.class);
                startActivity(i);
                break;
        }
    }

    /**
     * 登录
     */
    private void login(){

        // phone is final because the callback below uses it as a fallback display name and passes
        // it on to MainActivity.
        final String phone = mYhm.getText().toString();
        String password = mPassword.getText().toString();

        // The checks run in order, so with both fields blank only the account prompt appears; text
        // made only of spaces is not empty and passes.
        if(TextUtils.isEmpty(phone)){

            PopWindowUtil.showToast(LoginActivity.this,"请输入手机号或用户名!");
            return;

        }else if(TextUtils.isEmpty(password)){

            PopWindowUtil.showToast(LoginActivity.this,"请输入密码!");
            return;
        }

        // Tapping outside cannot dismiss the dialog, so it stays up until onFinished closes it.
        final ProgressDialog dialog = new ProgressDialog(LoginActivity.this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage("正在登录...");
        dialog.show();


        RequestParams params= RequestParamsUtil.getLoginParams(phone,password);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                Gson gson = new Gson();
                // The body is parsed into a LoginEntity, and only a status of 1 counts as a
                // successful login.
                LoginEntity loginEntity = gson.fromJson(result,LoginEntity.class);


                if(loginEntity.getStatus()==1){
                    PopWindowUtil.showToast(LoginActivity.this,loginEntity.getInfo());

                    // These writes go to the editor inherited from BaseActivity and take effect
                    // together at the commit below.
                    editor.putBoolean("sp_islogin",true);
                    editor.putString("sp_uid", loginEntity.getData().getUid());


                    // The display name falls back from nickname to truename to the typed account;
                    // for example, a blank nickname and a truename of "Li" store "Li".
                    if(!TextUtils.isEmpty(loginEntity.getData().getNickname())) {
                        editor.putString("sp_username", loginEntity.getData().getNickname());
                    }else{
                        if(!TextUtils.isEmpty(loginEntity.getData().getTruename())) {
                            editor.putString("sp_username", loginEntity.getData().getTruename());
                        }else{
                            editor.putString("sp_username",phone);
                        }
                    }


                    if(!TextUtils.isEmpty(loginEntity.getData().getPic())){
                        editor.putString("sp_portrait", loginEntity.getData().getPic());
                    }else{
                        // The literal "default" is stored when there is no picture, so sp_portrait
                        // always holds a value after a login.
                        editor.putString("sp_portrait", "default");
                    }


                    String email  = loginEntity.getData().getEmail();
                    // Email is only written when present, so an sp_email value that is already
                    // stored stays unchanged when the response has none.
                    if(!TextUtils.isEmpty(email)) {
                        editor.putString("sp_email", email);
                    }


                    // sp_phone takes the server's username field, not the text the user typed.
                    editor.putString("sp_phone",loginEntity.getData().getUsername());
                    // commit writes synchronously, so the values are saved before MainActivity
                    // starts.
                    editor.commit();

                    Intent intent = new Intent(LoginActivity.this,MainActivity.class);

                    // For putExtra to accept it, LoginEntity must be Parcelable or Serializable.
                    intent.putExtra("login_entity",loginEntity);
                    intent.putExtra("login_yhm",phone);
                    // The id of the mine radio button is passed as check_id.
                    intent.putExtra("check_id", R.id.activity_main_rbtn_mine);
                    startActivity(intent);
                    // Finishing removes the login screen from the back stack, so pressing back in
                    // MainActivity does not return here.
                    finish();

                }else{
                    PopWindowUtil.showToast(LoginActivity.this,loginEntity.getInfo());
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Every request failure gives the same generic message, and the exception is not
                // inspected.
                PopWindowUtil.showToast(LoginActivity.this,"登录失败，请稍后重试.");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinished follows success, error or cancel, so this is the one place where the
                // dialog is closed.
                if(dialog.isShowing()){
                    dialog.dismiss();
                }
            }
        });



    }

    @Override
    protected void onResume() {
        super.onResume();
        // The onPageStart and onPageEnd calls pair up around the visible period to time this page
        // under the label 登录.
        MobclickAgent.onPageStart("登录");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("登录");
        MobclickAgent.onPause(this);
    }
}
