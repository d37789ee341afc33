/*
 * Builds one button for each first-level land type listed in StaticData.TUDI_FIRST_TYPE. A type
 * with second-level entries opens the second-level list. A type without them stores a draft record
 * in the local database and opens the first publishing form. Back closes the screen, and analytics
 * records page start and end.
 */
package com.torravo.cg.jutubao.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torravo.cg.jutubao.R;
import com.torravo.cg.jutubao.base.BaseActivity;
import com.torravo.cg.jutubao.base.StaticData;
import com.torravo.cg.jutubao.bean.TudiXinxiEntity;
import com.umeng.analytics.MobclickAgent;

/**
 * @function 土地一级类型(新发布土地信息列表)
 */
public class TudiLeixingActivity extends BaseActivity implements
		OnClickListener {

	// 返回按钮
	private View mBack;
	// 类型盒子
	private LinearLayout mTypeBox;
	private LayoutInflater inflater;
	/**
	 * One entity, created in process, is shared by all leaf-type buttons. Each tap overwrites its
	 * uid and catname before inserting it.
	 */
	private TudiXinxiEntity entity;

	@Override
	protected void loadLayout() {
		this.setContentView(R.layout.activity_tudileixing);
	}

	@Override
	protected void initView() {
		mBack = findViewById(R.id.activity_tudileixing_iv_back);
		mTypeBox = (LinearLayout) findViewById(R.id.activity_tudileixing_ll_box);
	}

	@Override
	protected void setAllClick() {
		mBack.setOnClickListener(this);
	}

	@Override
	protected void process() {
		entity = new TudiXinxiEntity();
		inflater = LayoutInflater.from(this);
		setTypeView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_tudileixing_iv_back:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * @function 设置类型按钮
	 */
	private void setTypeView() {
		// TUDI_SECOND_TYPE is read with the same index i, so it needs at least as many rows as
		// TUDI_FIRST_TYPE.
		for (int i = 0; i < StaticData.TUDI_FIRST_TYPE.length; i++) {
			// Inflated with no parent, so the item's root layout attributes are not applied.
			// addView then gives it the box's default layout params.
			View view = inflater.inflate(R.layout.item_tudileixing_button,
					null, false);
			TextView mText = (TextView) view
					.findViewById(R.id.item_tudileixin_btn_text);
			mText.setText(StaticData.TUDI_FIRST_TYPE[i]);
			// A final copy, so the click listeners created in this pass can capture this type's
			// name.
			final String type = StaticData.TUDI_FIRST_TYPE[i];
			// 如果这个一级类型下面包含有二级列表，进行二级类型列表界面
			if (StaticData.TUDI_SECOND_TYPE[i].length > 0) {
				final int position = i;
				mText.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(TudiLeixingActivity.this,
								SecondTudiLeixingAcitity.class);
						intent.putExtra("tudi_first_type", type);
						intent.putExtra("tudi_type_list", position);
						startActivity(intent);
					}
				});
			} else {
				mText.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// When no uid is stored, the record is saved with the literal "default".
						entity.setUid(sp.getString("sp_uid", "default"));
						entity.setCatname(type);
						// The record is inserted before the form opens, so the form starts after
						// the draft row has been written.
						dbOperate.insertData(entity);
						Intent intent = new Intent(TudiLeixingActivity.this,
								FabuTudiXinxiFirstActivity.class);
						intent.putExtra("tudi_first_type", type);
						startActivity(intent);
					}
				});
			}
			// Buttons are added in array order, so their on-screen order follows TUDI_FIRST_TYPE.
			mTypeBox.addView(view);
		}

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("土地一级类型");
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("土地一级类型");
		MobclickAgent.onPause(this);
	}

}
