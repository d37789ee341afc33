package com.torravo.cg.jutubao.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torravo.cg.jutubao.R;
import com.torravo.cg.jutubao.base.BaseActivity;
import com.torravo.cg.jutubao.util.util_common.TimeCountDown;
import com.umeng.analytics.MobclickAgent;

/**
 * Screen for entering the old phone number, the new number and a verification code.
 */
public class ChangePhoneActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	private View mBack;
	private EditText mOldPhone;
	private EditText mNewPhone;
	private EditText mCheckCode;
	private TextView mSendCheckCode;
	private View mSubmit;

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
		// 60 000 ms countdown ticking every 1000 ms, shown on the send-code view.
		timer = new TimeCountDown(60 * 1000, 1000, mSendCheckCode);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_changephone_iv_back:
			finish();

			break;
		case R.id.activity_changephone_btn_send_checkcode:
			// Starting the countdown is the only action taken for this click.
			timer.start();
			break;

		default:
			break;
		}

	}

	private void getCheckCode() {

	}
	protected void onResume() {
		super.onResume();
		// Must use the same page name as onPageEnd in onPause.
		MobclickAgent.onPageStart("更换手机"); //统计页面
		MobclickAgent.onResume(this);          //统计时长
	}
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("更换手机");
		MobclickAgent.onPause(this);
	}

	
}
