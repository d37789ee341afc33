/*
 * Changes the phone number bound to the account using two server calls. The first asks for a
 * verification code for the new number. The second submits the old number, new number and code
 * together with the stored user id. Both calls are posted through xUtils, and each reply is parsed
 * as Qingqiujieguo, whose info is shown as a toast. A TimeCountDown built in process drives the
 * send-code view after each code request. After a successful change, the new number is saved under
 * sp_phone and the account screen is brought back.
 */
package com.torravo.cg.jutubao.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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

public class ChangePhoneActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	private View mBack;
	private EditText mOldPhone;
	private EditText mNewPhone;
	private EditText mCheckCode;
	private TextView mSendCheckCode;
	private View mSubmit;

	/**
	 * Created in process, so a send-code tap depends on process having run first.
	 */
	private TimeCountDown timer;

	protected void loadLayout() {
		setContentView(R.layout.activity_change_phone);
	}

	protected void initView() {
		mBack = findViewById(R.id.activity_changephone_iv_back);
		mOldPhone = (EditText) findViewById(R.id.activity_changephone_et_oldphone);
		mNewPhone = (EditText) findViewById(R.id.activity_changephone_et_newphone);
		mCheckCode = (EditText) findViewById(R.id.activity_changephone_et_checkcode);
		mSendCheckCode = (TextView) findViewById(R.id.activity_changephone_btn_send_checkcode);
		mSubmit = findViewById(R.id.activity_changephone_btn_submit);

	}

	protected void setAllClick() {
		mBack.setOnClickListener(this);
		mSendCheckCode.setOnClickListener(this);
		mSubmit.setOnClickListener(this);

	}

	protected void process() {
		// 60 000 ms in total with a tick every 1 000 ms, giving a 60-second countdown bound to
		// mSendCheckCode.
		timer = new TimeCountDown(60 * 1000, 1000, mSendCheckCode);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_changephone_iv_back:
			finish();

			break;
		case R.id.activity_changephone_btn_send_checkcode:
			// The code is sent to the new phone; when offline only a toast is shown.
			if (mApp.checkNetworkState()) {
				getCheckCode();
			} else {
				PopWindowUtil.showNoNetworkToast(this);
			}
			break;
		case R.id.activity_changephone_btn_submit:
			if (mApp.checkNetworkState()) {
				changePhone();
			} else {
				PopWindowUtil.showNoNetworkToast(this);
			}
			break;

		default:
			break;
		}

	}

	private void getCheckCode() {
		// Only the new-number field is read; the old number plays no part in requesting a code.
		String phone = mNewPhone.getText().toString();
		if (TextUtils.isEmpty(phone)) {
			PopWindowUtil.showToast(this, "请输入新手机号码!");
		} else if (!JtbDataUtil.isMobileNO(phone)) {
			PopWindowUtil.showToast(this, "请输入正确的手机号码！");
		} else {
			// The countdown starts before the request is sent, so it keeps running even if the
			// post then fails.
			timer.start();
			RequestParams params = RequestParamsUtil.getChangePhoneCheckCodeParams(phone);
			x.http().post(params, new Callback.CommonCallback<String>() {

				@Override
				public void onSuccess(String result) {
					Qingqiujieguo q = new Gson().fromJson(result, Qingqiujieguo.class);
					// The server's info is shown whatever the status, because no status check is
					// made here.
					PopWindowUtil.showToast(ChangePhoneActivity.this, q.getInfo());
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					PopWindowUtil.showToast(ChangePhoneActivity.this, "验证码发送失败，请稍后重试！");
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

	/**
	 * Checks run in order: old phone, new phone, non-empty code; only the first failure is
	 * reported. On success the new phone is stored and the account screen is opened again.
	 */
	private void changePhone() {
		String oldPhone = mOldPhone.getText().toString();
		final String newPhone = mNewPhone.getText().toString();
		String checkCode = mCheckCode.getText().toString();
		if (!JtbDataUtil.isMobileNO(oldPhone)) {
			PopWindowUtil.showToast(this, "请输入正确的原手机号码！");
		} else if (!JtbDataUtil.isMobileNO(newPhone)) {
			PopWindowUtil.showToast(this, "请输入正确的新手机号码！");
		} else if (TextUtils.isEmpty(checkCode)) {
			PopWindowUtil.showToast(this, "请输入验证码!");
		} else {
			// Uses "default" as the user id when none is stored.
			RequestParams params = RequestParamsUtil.getChangePhoneParams(
					sp.getString("sp_uid", "default"), oldPhone, newPhone, checkCode);
			x.http().post(params, new Callback.CommonCallback<String>() {

				@Override
				public void onSuccess(String result) {
					Qingqiujieguo q = new Gson().fromJson(result, Qingqiujieguo.class);
					PopWindowUtil.showToast(ChangePhoneActivity.this, q.getInfo());
					if ("1".equals(q.getStatus())) {
						// AccountSafeActivity reads sp_phone for both its name and phone texts, so
						// it will show the new number.
						editor.putString("sp_phone", newPhone);
						editor.commit();
						Intent intent = new Intent(ChangePhoneActivity.this, AccountSafeActivity.class);
						// CLEAR_TOP removes the activities stacked above an existing
						// AccountSafeActivity in the task. finish then closes this screen itself.
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();
					}
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					// Errors reported by xUtils land here. A reply with a status other than "1"
					// goes to onSuccess instead and leaves the form open.
					PopWindowUtil.showToast(ChangePhoneActivity.this, "更换手机号失败，请稍后重试！");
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
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("更换手机"); //统计页面
		MobclickAgent.onResume(this);          //统计时长
	}
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("更换手机");
		MobclickAgent.onPause(this);
	}

	
}
