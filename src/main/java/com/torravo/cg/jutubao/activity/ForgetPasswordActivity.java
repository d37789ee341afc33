/*
 * Lets a user reset a forgotten password in two steps: request a verification code for a phone
 * number, then submit the phone, a new password and that code. Clicks go through onClick. The send
 * path validates the number in getCheckCode, starts the countdown and posts the code request. The
 * submit path runs checkEdit, which copies the three inputs into fields that the reset request
 * then reads. When mApp reports no connection, both paths are replaced by a no-network toast, and
 * server replies are parsed as Qingqiujieguo and shown by toast.
 */
package com.torravo.cg.jutubao.activity;

import android.app.ProgressDialog;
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
 * Describtion:忘记密码页面
 */
public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {
	private View mSubmit, mBack, mSendCheckCode;
	private EditText mPhone, mCheckCode, mNewPassword;
	private TimeCountDown timer;
	/**
	 * Filled by checkEdit on each submit click and read right after to build the reset request;
	 * getCheckCode does not update them, since it uses its own local phone.
	 */
	private String phone, password, checkCode;

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_forget_password);
	}

	@Override
	protected void initView() {
		mPhone = (EditText) findViewById(R.id.activity_forget_et_phone);
		mCheckCode = (EditText) findViewById(R.id.activity_forget_et_checkcode);
		mNewPassword = (EditText) findViewById(R.id.activity_forget_et_new_password);

		mBack = findViewById(R.id.activity_forget_iv_back);
		mSendCheckCode = findViewById(R.id.activity_forget_btn_send_checkcode);
		mSubmit = findViewById(R.id.activity_forget_btn_submit);
	}

	@Override
	protected void setAllClick() {
		mBack.setOnClickListener(this);
		mSendCheckCode.setOnClickListener(this);
		mSubmit.setOnClickListener(this);
	}

	@Override
	protected void process() {
		// Built once with a 60000 ms span, a 1000 ms step and the send button; getCheckCode starts
		// it on every request that passes validation.
		timer = new TimeCountDown(60000, 1000, mSendCheckCode);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.activity_forget_iv_back:
				finish();
				break;
			case R.id.activity_forget_btn_send_checkcode:
				if (mApp.checkNetworkState()) {
					getCheckCode();
				} else {
					PopWindowUtil.showNoNetworkToast(this);
				}
				break;
			case R.id.activity_forget_btn_submit:
				if (mApp.checkNetworkState()) {
					if (checkEdit()) {
						// checkEdit must run first, because it is what refreshes phone, password
						// and checkCode from the inputs, so this request carries the values just
						// validated.
						RequestParams params = RequestParamsUtil.getForgetPasswordParams(phone, password, checkCode);
						x.http().post(params, new Callback.ProgressCallback<String>() {
							ProgressDialog dialog;

							@Override
							public void onWaiting() {

							}

							@Override
							public void onStarted() {
								// The dialog only exists from onStarted on; onSuccess, onError and
								// onFinished each dismiss it if it is still showing, so whichever
								// runs first closes it and the later checks do nothing.
								dialog = new ProgressDialog(ForgetPasswordActivity.this);
								dialog.setMessage("正在修改密码...");
								dialog.setCanceledOnTouchOutside(false);
								dialog.show();
							}

							@Override
							public void onLoading(long total, long current, boolean isDownloading) {

							}

							@Override
							public void onSuccess(String result) {
								Qingqiujieguo response = new Gson().fromJson(result, Qingqiujieguo.class);
								if (dialog.isShowing()) {
									dialog.dismiss();
								}
								// Only a status of "1" counts as success: the server's info text
								// is shown and LoginActivity is opened while this screen stays on
								// the back stack; any other status shows the same info text as the
								// reason.
								if ("1".equals(response.getStatus())) {
									PopWindowUtil.showToast(ForgetPasswordActivity.this, response.getInfo());
									Intent intent = new Intent(ForgetPasswordActivity.this, LoginActivity.class);
									startActivity(intent);
								} else {
									PopWindowUtil.showToast(ForgetPasswordActivity.this, response.getInfo());
								}
							}

							@Override
							public void onError(Throwable ex, boolean isOnCallback) {
								PopWindowUtil.showToast(ForgetPasswordActivity.this, "修改密码失败，请稍后重试!");
								if (dialog.isShowing()) {
									dialog.dismiss();
								}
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
				} else {
					PopWindowUtil.showNoNetworkToast(this);
				}
				break;
			default:
				break;
		}
	}

	private void getCheckCode() {
		String phone = mPhone.getText().toString();
		if (TextUtils.isEmpty(phone)) {
			PopWindowUtil.showToast(this, "手机号码不能为空!");
		} else if (!JtbDataUtil.isMobileNO(phone)) {
			PopWindowUtil.showToast(this, "请输入正确的手机号码!");
		} else {
			//发送验证码
			timer.start();
			RequestParams params = RequestParamsUtil.getForgetPasswordCheckCodeParams(phone);
			x.http().post(params, new Callback.CommonCallback<String>() {
				@Override
				public void onSuccess(String result) {
					Qingqiujieguo response = new Gson().fromJson(result, Qingqiujieguo.class);
					PopWindowUtil.showToast(ForgetPasswordActivity.this, response.getInfo());
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					PopWindowUtil.showToast(ForgetPasswordActivity.this, "验证码发送失败，请稍后重试!");
				}

				@Override
				public void onCancelled(CancelledException cex) {

				}

				@Override
				public void onFinished() {

				}
			});
		}
	}

	private boolean checkEdit() {
		boolean isPass = false;
		phone = mPhone.getText().toString();
		password = mNewPassword.getText().toString();
		checkCode = mCheckCode.getText().toString();
		// Checks stop at the first failure and show only its toast; for example, with a valid
		// phone and password "abc12" (5 characters) the password message appears and false is
		// returned without looking at the code.
		if (TextUtils.isEmpty(phone) || !JtbDataUtil.isMobileNO(phone)) {
			PopWindowUtil.showToast(this, "请输入正确的手机号码!");
		} else if (TextUtils.isEmpty(password) || password.length() < 6) {
			PopWindowUtil.showToast(this, "请输入6位及以上的密码!");
		} else if (TextUtils.isEmpty(checkCode)) {
			PopWindowUtil.showToast(this, "请输入验证码!");
		} else {
			isPass = true;
		}
		return isPass;
	}

	/******************
	 * ACTIVITY状态，统计时长
	 *****************/
	@Override
	protected void onResume() {
		super.onResume();
		// Reports page start and resume to MobclickAgent under the page name 忘记密码; onPause ends
		// the same page name, so the two must match.
		MobclickAgent.onPageStart("忘记密码");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("忘记密码");
		MobclickAgent.onPause(this);
	}
}
