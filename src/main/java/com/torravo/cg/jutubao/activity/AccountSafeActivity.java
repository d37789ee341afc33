/*
 * Shows the user's account name, bound phone and bound email, all read from the shared preferences
 * sp. Taps lead to the phone-change screen, the password-change screen, or back. Phone-like values
 * are masked through StringFormatUtil.getShowPhoneString, and other values are shown as stored or
 * replaced by an unbound notice. Page-view and duration counts are sent to Umeng analytics between
 * onResume and onPause.
 */
package com.torravo.cg.jutubao.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.torravo.cg.jutubao.R;
import com.torravo.cg.jutubao.base.BaseActivity;
import com.torravo.cg.jutubao.util.JtbDataUtil;
import com.torravo.cg.jutubao.util.StringFormatUtil;
import com.umeng.analytics.MobclickAgent;

public class AccountSafeActivity extends BaseActivity implements View.OnClickListener{

	private View mBack;
	private TextView mYhm;
	private TextView mPhone;
	private TextView mEmail;
	private View mUpdatePassword ;

	protected void loadLayout() {
		setContentView(R.layout.activity_account_safe);
	}

	protected void initView() {
		mUpdatePassword =  findViewById(R.id.activity_account_safe_btn_updatepassword);
		mPhone = (TextView)findViewById(R.id.activity_account_safe_tv_phone);
		mYhm =(TextView)findViewById(R.id.activity_account_safe_tv_yhm);
		mEmail = (TextView)findViewById(R.id.activity_account_safe_tv_email);
		mBack =  findViewById(R.id.activity_account_safe_iv_back);
	}

	protected void setAllClick() {
		mUpdatePassword.setOnClickListener(this);
		mPhone.setOnClickListener(this);
		mBack.setOnClickListener(this);
	}

	protected void process() {
		// Each read falls back to "default" when nothing is stored. For the phone, that value
		// fails isMobileNO and shows the unbound notice; for email, it is compared directly.
		String username = sp.getString("sp_phone", "default");
		String phone = sp.getString("sp_phone", "default");
		String email = sp.getString("sp_email", "default");

		if(JtbDataUtil.isMobileNO(username)){
			mYhm.setText(StringFormatUtil.getShowPhoneString(username));
		}else{
			mYhm.setText(username);
		}

		if(JtbDataUtil.isMobileNO(phone)){
			mPhone.setText(StringFormatUtil.getShowPhoneString(phone));
		}else{
			mPhone.setText("未绑定手机号码");

		}

		if("default".equals(email)){
			mEmail.setText("未绑定邮箱地址");
		
		}else{
			mEmail.setText(email);
		}
	}

	/**
	 * The phone text itself is clickable and opens ChangePhoneActivity. The email text has no
	 * listener, so tapping it does nothing.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_account_safe_tv_phone:
			startActivity(new Intent(AccountSafeActivity.this,ChangePhoneActivity.class));
			break;
		case R.id.activity_account_safe_btn_updatepassword:
			Intent intent = new Intent(AccountSafeActivity.this,UpdatePasswordActivity.class);
			startActivity(intent);
			break;
		case R.id.activity_account_safe_iv_back:
			finish();
			break;
		default:
			break;
		}
		
	}
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("账号与安全"); //统计页面
		MobclickAgent.onResume(this);          //统计时长
	}
	protected void onPause() {
		super.onPause();
		// The page name must match the one passed to onPageStart so that Umeng can pair the start
		// and end of the visit.
		MobclickAgent.onPageEnd("账号与安全");
		MobclickAgent.onPause(this);
	}

}
