/*
 * Lets the user pick photos from the device album in a grid, up to a limit set by the caller, and
 * returns the chosen paths along with their grid positions. process reads the limits and any
 * already-chosen paths from the launching intent. It then wires up an AlbumGridAdapter whose
 * listener edits checkedImage and checkState, loads all album paths and marks the preselected
 * ones. The submit button puts both shared collections into the result intent.
 */
package com.torravo.cg.jutubao.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torravo.cg.jutubao.R;
import com.torravo.cg.jutubao.adapter.AlbumGridAdapter;
import com.torravo.cg.jutubao.base.BaseActivity;
import com.torravo.cg.jutubao.custom.CustomGridView;
import com.torravo.cg.jutubao.util.PopWindowUtil;
import com.torravo.cg.jutubao.util.util_common.PictureUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class AlbumActivity extends BaseActivity implements View.OnClickListener {
	private View mBack;
	private View mCancel;
	private Button mSubmit;
	private CustomGridView mGridView;
	private TextView mNopic;

	private ArrayList<String> allImage = new ArrayList<String>();
	private ArrayList<String> checkedImage = new ArrayList<String>();

	/**
	 * Maps a grid position to its checked flag. Positions are indexes into allImage.
	 */
	private HashMap<Integer, Boolean> checkState;// 选中状态
	private AlbumGridAdapter adapter;

	/**
	 * num is how many more photos may be picked; max is the overall cap.
	 */
	private int num;
	private int max;

	protected void loadLayout() {
		setContentView(R.layout.activity_album);

	}

	protected void initView() {
		mBack = findViewById(R.id.activity_album_iv_back);
		mCancel = findViewById(R.id.activity_album_btn_cancel);
		mSubmit = (Button) findViewById(R.id.activity_album_btn_submit);
		mGridView = (CustomGridView) findViewById(R.id.activity_album_gridview);
		mNopic = (TextView) findViewById(R.id.activity_album_tv_nopic);

	}

	protected void setAllClick() {
		mBack.setOnClickListener(this);
		mCancel.setOnClickListener(this);
		mSubmit.setOnClickListener(this);
	}

	protected void process() {
		max = this.getIntent().getIntExtra("max", 5);
		// Example: max 5 with a num extra of 2 gives num 3, the count used by the adapter and by
		// the limit toast.
		num = max - this.getIntent().getIntExtra("num", 0);
		checkedImage = this.getIntent().getStringArrayListExtra(
				"current_images");

		checkState = new HashMap<Integer, Boolean>();
		mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT)); // 点击时背景为透明色

		adapter = new AlbumGridAdapter(this, num, checkState);
		mGridView.setAdapter(adapter);
		mGridView.setEmptyView(mNopic);

		adapter.setOnImageCheckedListener(new AlbumGridAdapter.OnImageCheckedListener() {

			@Override
			public void checked(int position) {
				// The cap is checked against the whole list, which also holds the paths passed in.
				// A path that is already present is not added a second time.
				if (checkedImage.size() < max) {
					boolean isExist = false;
					for (String s : checkedImage) {
						if (s.equals(allImage.get(position))) {
							isExist = true;
							break;
						}
					}
					if (!isExist)
						checkedImage.add(allImage.get(position));
				} else {
					PopWindowUtil.showToast(AlbumActivity.this,
							"最多还能选择" + num + "张照片");
				}

			}

			@Override
			public void uncheck(int position) {
				// Removes the first entry equal to the path at this position.
				checkedImage.remove(allImage.get(position));
			}

			@Override
			public void setCheckState(HashMap<Integer, Boolean> state) {
				checkState.putAll(state);

			}

		});

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				allImage = PictureUtil.getAlbum(AlbumActivity.this);
				if (allImage != null) {
					for (String path : checkedImage) {
						// Each preselected path marks only the first grid index that holds the
						// same path.
						for (int i = 0; i < allImage.size(); i++) {
							if (path.equals(allImage.get(i))) {
								checkState.put(i, true);
								break;
							}

						}
					}
				}
				// The adapter gets the full path list and the merged check map after the scan, so
				// its first checkmarks match the paths passed in.
				adapter.addAll(allImage);
				adapter.setState(checkState);
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_album_iv_back:
			AlbumActivity.this.finish();
			break;
		case R.id.activity_album_btn_cancel:
			AlbumActivity.this.finish();
			break;
		case R.id.activity_album_btn_submit:
			Intent intent = new Intent();
			// The caller reads the paths under img_choosed_list and the position map under state.
			intent.putStringArrayListExtra("img_choosed_list", checkedImage);
			intent.putExtra("state", checkState);
			setResult(RESULT_OK, intent);
			finish();
			break;

		default:
			break;
		}
	}
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("相册"); //统计页面
		MobclickAgent.onResume(this);          //统计时长
	}
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("相册");
		MobclickAgent.onPause(this);
	}
}
