/*
 * Generic text page: shows a title and body passed in the intent extras "toolbar_title" and
 * "intro_string". The back button closes the page, and analytics records the page's start and end
 * under one name.
 */
package com.torravo.cg.jutubao.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.torravo.cg.jutubao.R;
import com.torravo.cg.jutubao.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * @function 通用页面
 */
public class TongyongActivity extends BaseActivity implements OnClickListener {

	// 标题
	private TextView mTitle;
	// 介绍内容
	private TextView mIntro;
	// 返回按钮
	private View mBack;

	
	@Override
	protected void loadLayout() {
		this.setContentView(R.layout.activity_tongyong);
	}

	
	@Override
	protected void initView() {
		mTitle = (TextView) findViewById(R.id.activity_tongyong_tv_title);
		mIntro = (TextView) findViewById(R.id.activity_tongyong_tv_intro);
		mBack = findViewById(R.id.activity_tongyong_iv_back);
	}

	
	@Override
	protected void setAllClick() {
		mBack.setOnClickListener(this);
	}

	
	@Override
	protected void process() {
		String title = getIntent().getStringExtra("toolbar_title");
		String intro = getIntent().getStringExtra("intro_string");
		// An absent extra gives null, which the TextView shows as empty text.
		mTitle.setText(title);
		mIntro.setText(intro);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_tongyong_iv_back:
			finish();
			break;

		default:
			break;
		}

	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Must use the same name as onPageEnd in onPause so the visit is counted as one page view.
		MobclickAgent.onPageStart("通用页");
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("通用页");
		MobclickAgent.onPause(this);
	}

}
