/*
 * Changes the user's password: checkEdit validates the old, new and confirmation fields and copies
 * them into entity, then the submit click posts entity with the stored uid through xUtils. A reply
 * with status "1" resets the stored login flag and uid and opens MainActivity on its mine tab; any
 * other reply only shows the server's message. A progress dialog covers the request from onStarted
 * until the first callback that closes it. onResume and onPause also report this page to Umeng
 * under one fixed page name.
 */
package com.torravo.cg.jutubao.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.torravo.cg.jutubao.MainActivity;
import com.torravo.cg.jutubao.R;
import com.torravo.cg.jutubao.base.BaseActivity;
import com.torravo.cg.jutubao.bean.Qingqiujieguo;
import com.torravo.cg.jutubao.bean.UpdatePasswordEntity;
import com.torravo.cg.jutubao.util.PopWindowUtil;
import com.torravo.cg.jutubao.util.RequestParamsUtil;
import com.umeng.analytics.MobclickAgent;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class UpdatePasswordActivity extends BaseActivity implements View.OnClickListener {

    private View mBack;

    private EditText mOldPass;

    private EditText mNewPass;

    private EditText mCheckPass;

    private View mSubmit;

    /**
     * Holds the three passwords from the last passing checkEdit; the request built from it is sent
     * right after that check.
     */
    private UpdatePasswordEntity entity;

    private String uid;

    @Override
    protected void loadLayout() {
        setContentView(R.layout.activity_update_password);
    }

    @Override
    protected void initView() {
        mBack = findViewById(R.id.activity_update_password_iv_back);
        mOldPass = (EditText) findViewById(R.id.activity_update_password_et_oldpassword);
        mNewPass = (EditText) findViewById(R.id.activity_update_password_et_newpassword);
        mCheckPass = (EditText) findViewById(R.id.activity_update_password_et_checkpassword);
        mSubmit = findViewById(R.id.activity_update_password_btn_submit);
    }

    @Override
    protected void setAllClick() {
        mBack.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
    }

    @Override
    protected void process() {
        entity = new UpdatePasswordEntity();
        // Uses the same "default" fallback that a successful change writes back into sp_uid.
        uid = sp.getString("sp_uid", "default");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_update_password_iv_back :
                finish();
                break;
            case R.id.activity_update_password_btn_submit :
                if (mApp.checkNetworkState()) {
                    if (checkEdit()) {
                        // getUpdatePasswordParams reads entity, which checkEdit has just filled,
                        // so the check must come before this call.
                        RequestParams params = RequestParamsUtil.getUpdatePasswordParams(
                                uid, entity);
                        x.http().post(params, new Callback.ProgressCallback<String>() {
                            // Created in onStarted and dismissed by whichever of onSuccess,
                            // onError or onFinished runs first; the isShowing guards let the later
                            // calls skip it.
                            ProgressDialog dialog;

                            @Override
                            public void onWaiting() {
                            }

                            @Override
                            public void onStarted() {
                                dialog = new ProgressDialog(UpdatePasswordActivity.this);
                                dialog.setMessage("正在修改密码...");
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.show();
                            }

                            @Override
                            public void onLoading(long total, long current,
                                                  boolean isDownloading) {
                            }

                            @Override
                            public void onSuccess(String result) {
                                // The reply is parsed before the dialog closes; only status "1"
                                // counts as success.
                                Gson gson = new Gson();
                                Qingqiujieguo q = gson
                                        .fromJson(result, Qingqiujieguo.class);
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                if ("1".equals(q.getStatus())) {
                                    PopWindowUtil.showToast(UpdatePasswordActivity.this,
                                            q.getInfo());
                                    // The login flag and uid are reset and committed
                                    // synchronously, so they are written before MainActivity is
                                    // started; this screen is not finished and stays below it in
                                    // the back stack.
                                    editor.putBoolean("sp_islogin", false);
                                    editor.putString("sp_uid", "default");
                                    editor.commit();
                                    Intent it0 = new Intent(UpdatePasswordActivity.this,
                                            MainActivity.class);
                                    it0.putExtra("check_id", R.id.activity_main_rbtn_mine);
                                    startActivity(it0);
                                } else {
                                    // Other statuses show the server's info and keep the entered
                                    // passwords.
                                    PopWindowUtil.showToast(UpdatePasswordActivity.this,
                                            q.getInfo());
                                }
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                // A failed request closes the dialog and shows a message; the
                                // entered passwords stay in the form.
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                PopWindowUtil.showToast(UpdatePasswordActivity.this,
                                        "修改密码失败,请稍后重试!");
                            }

                            @Override
                            public void onCancelled(Callback.CancelledException cex) {
                            }

                            @Override
                            public void onFinished() {
                                // Also closes the dialog after a cancellation, where onCancelled
                                // does nothing.
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                        });
                    }
                } else {
                    PopWindowUtil.showNoNetworkToast(UpdatePasswordActivity.this);
                }
                break;
            default :
                break;
        }
    }


    /**
     * Checks run in order and only the first failure is reported: each field needs at least 6
     * characters, then the new password must differ from the old, then the confirmation must match
     * the new one.
     */
    private boolean checkEdit() {
        boolean ischeck = false;
        String oldPass = mOldPass.getText().toString();
        String newPass = mNewPass.getText().toString();
        String checkPass = mCheckPass.getText().toString();
        // All three length checks share one message, so the toast does not say which field is
        // short; e.g. "12345" in any field fails here.
        if (TextUtils.isEmpty(oldPass) || oldPass.length() < 6) {
            PopWindowUtil.showToast(this, "请输入6位及以上的密码!");
        } else if (TextUtils.isEmpty(newPass) || newPass.length() < 6) {
            PopWindowUtil.showToast(this, "请输入6位及以上的密码!");
        } else if (TextUtils.isEmpty(checkPass) || checkPass.length() < 6) {
            PopWindowUtil.showToast(this, "请输入6位及以上的密码!");
        } else if (oldPass.equals(newPass)) {
            PopWindowUtil.showToast(this, "新密码和旧密码不能相同!");
        } else if (!newPass.equals(checkPass)) {
            PopWindowUtil.showToast(this, "两次输入的新密码不相同!");
        } else {
            // Only a fully valid form is copied into entity; on any failure it keeps its earlier
            // values.
            entity.setOldPassword(oldPass);
            entity.setNewPassword1(newPass);
            entity.setNewPassword2(checkPass);
            ischeck = true;
        }
        return ischeck;
    }

    /*
    * 以下为友盟统计代码
    * */

    @Override
    protected void onResume() {
        super.onResume();
        // The same page name is ended in onPause, so each visit to this screen is opened and
        // closed under one name.
        MobclickAgent.onPageStart("修改密码");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("修改密码");
        MobclickAgent.onPause(this);
    }
}
