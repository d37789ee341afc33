/*
 * Screen that takes its title from the launching intent and has four buttons: back closes it, one
 * places a phone call, one opens WodeweituoActivity, and one returns to MainActivity with an extra
 * naming the tab to check. All four clicks go to the single onClick, which dispatches on the view
 * id, and each resume and pause is reported to Umeng analytics under one fixed page name.
 */
package com.torravo.cg.jutubao.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.torravo.cg.jutubao.MainActivity;
import com.torravo.cg.jutubao.R;
import com.torravo.cg.jutubao.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class WeituochenggongActivity extends BaseActivity implements
		View.OnClickListener {

	private View mBack;
	private TextView mTitle;
	private View mCall;
	private View mCkxx;
	private View mHyzx;

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_weituochenggong);
	}

	@Override
	protected void initView() {
		mBack = findViewById(R.id.activity_weituochenggong_iv_back);
		mTitle = (TextView) findViewById(R.id.activity_weituochenggong_tv_title);
		mCall = findViewById(R.id.activity_weituochenggong_btn_call);
		mCkxx = findViewById(R.id.activity_weituochenggong_btn_ckxx);
		mHyzx = findViewById(R.id.activity_weituochenggong_btn_hyzx);

	}

	@Override
	protected void setAllClick() {
		// Needs initView to have run first; any of these views left null makes this throw
		// NullPointerException.
		mBack.setOnClickListener(this);
		mCall.setOnClickListener(this);
		mCkxx.setOnClickListener(this);
		mHyzx.setOnClickListener(this);

	}

	@Override
	protected void process() {
		String title = getIntent().getStringExtra("toolbar_title");
		// A missing or empty extra keeps whatever title the layout defines.
		if (!TextUtils.isEmpty(title)) {
			mTitle.setText(title);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_weituochenggong_iv_back:
			finish();
			break;
		case R.id.activity_weituochenggong_btn_call:
			// ACTION_CALL places the call directly instead of opening the dialer. It needs the
			// CALL_PHONE permission, or startActivity throws SecurityException; then the dialer
			// is opened instead.
			Uri uri = Uri.parse("tel:400-000-0000");
			Intent intent = new Intent(Intent.ACTION_CALL, uri);
			try {
				startActivity(intent);
			} catch (SecurityException e) {
				startActivity(new Intent(Intent.ACTION_DIAL, uri));
			}
			break;
		case R.id.activity_weituochenggong_btn_ckxx:
			Intent intent2 = new Intent(this, WodeweituoActivity.class);
			startActivity(intent2);
			break;
		case R.id.activity_weituochenggong_btn_hyzx:
			Intent intent3 = new Intent(this, MainActivity.class);
			// Passes the resource id of activity_main_rbtn_mine as an int extra under the key
			// check_id.
			intent3.putExtra("check_id", R.id.activity_main_rbtn_mine);
			startActivity(intent3);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onPageStart here and onPageEnd in onPause use the same page name so the two calls
		// describe the same page; change both together.
		MobclickAgent.onPageStart("委托成功页");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("委托成功页");
		MobclickAgent.onPause(this);
	}

}
