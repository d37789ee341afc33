/*
 * Toolbox menu with two entries. The area-measuring tool opens only while GPS is on; otherwise the
 * user is sent to the system location settings. The business-entrustment page opens directly. The
 * back button closes the menu, and analytics records page start and end.
 */
package com.torravo.cg.jutubao.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.View.OnClickListener;

import com.torravo.cg.jutubao.R;
import com.torravo.cg.jutubao.base.BaseActivity;
import com.torravo.cg.jutubao.util.PopWindowUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * @function 百宝箱
 */
public class TreasureChestActivity extends BaseActivity implements
		OnClickListener {

	// 返回
	private View mBack;
	// 智能测亩仪
	private View mCmy;
	// 业务委托
	private View mYwwt;

	@Override
	protected void loadLayout() {
		this.setContentView(R.layout.activity_treasure_chest);
	}

	@Override
	protected void initView() {
		mBack = findViewById(R.id.activity_treasure_chest_iv_back);
		mCmy = findViewById(R.id.activity_treasure_chest_ll_btn_zncmy);
		mYwwt = findViewById(R.id.activity_treasure_chest_ll_btn_ywwt);
	}

	@Override
	protected void setAllClick() {
		mBack.setOnClickListener(this);
		mCmy.setOnClickListener(this);
		mYwwt.setOnClickListener(this);
	}

	@Override
	protected void process() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.activity_treasure_chest_iv_back:
			finish();
			break;
		// 智能测亩仪
		case R.id.activity_treasure_chest_ll_btn_zncmy:
			// With GPS off the tool does not open. After turning GPS on in settings, the user must
			// tap the entry again.
			if (!mApp.isGPSEnable()) {
				PopWindowUtil.showThostCenter(this, "使用测亩仪前，请打开GPS!");
				Intent intent = new Intent();
				intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// If no activity handles the location-settings action, the same intent is retried
				// with the general settings action. If that also fails, the exception is swallowed
				// and the tap only shows the warning.
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException ex) {
					// 没有定位设置页时退回到系统设置页
					intent.setAction(Settings.ACTION_SETTINGS);
					try {
						startActivity(intent);
					} catch (Exception e) {
						
					}
				}

			} else {
				// With GPS on, the measuring screen opens directly.
				Intent intent = new Intent(this, GaugeAreaActivity.class);
				startActivity(intent);
			}

			break;
		// 业务委托
		case R.id.activity_treasure_chest_ll_btn_ywwt:
			Intent intent = new Intent(this, YewuWeituoActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("百宝箱");
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("百宝箱");
		MobclickAgent.onPause(this);
	}
}
