/*
 * Collects the forest-land part of a land listing: photos, choices picked from popups, a
 * certificate number and a start and end year. Option rows open popups through PopWindowUtil, and
 * the choice is written into the row's TextView. Multi-choice rows also keep their checked state
 * in a map owned by this activity. Photos come from the camera (request 100) or the album screen
 * (request 101) into NoScrollGridAdapter, with at most five images. On "next", checkDataIsFull
 * checks the fields in a fixed order and copies them into entity; only if it passes is the record
 * `_id` updated and the third step started with the two type extras passed on.
 */
package com.torravo.cg.jutubao.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.torravo.cg.jutubao.R;
import com.torravo.cg.jutubao.adapter.NoScrollGridAdapter;
import com.torravo.cg.jutubao.adapter.NoScrollGridAdapter.OnDeleteImageListener;
import com.torravo.cg.jutubao.base.BaseActivity;
import com.torravo.cg.jutubao.base.StaticData;
import com.torravo.cg.jutubao.bean.TudiXinxiEntity;
import com.torravo.cg.jutubao.custom.CustomGridView;
import com.torravo.cg.jutubao.util.PopWindowUtil;
import com.torravo.cg.jutubao.util.StringFormatUtil;
import com.torravo.cg.jutubao.util.util_common.PictureUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 发布土地信息--林地 页面
 */
public class FabuTudiXinxiLindiActivity extends BaseActivity implements
		OnClickListener {
	/**
	 * Root of the inflated layout; every popup in this screen is shown anchored to it.
	 */
	private View parentView;
	private View mBack;
	private View mFbxz;

	private CustomGridView mGridView;
	private View mGetPic;
	private NoScrollGridAdapter noScrollGridAdapter;

	private View mQzlx;
	private TextView mQzlxText;

	private View mQslx;
	private TextView mQslxText;

	private EditText mKssjText;
	private EditText mJssjText;
	private EditText mQzbhText;

	private View mLzyt;
	private TextView mLzytText;

	private View mSfpm;
	private TextView mSfpmText;

	private View mTchd;
	private TextView mTchdText;

	private View mTrzd;
	private TextView mTrzdText;

	private View mLdxz;
	private TextView mLdxzText;

	private View mLyxz;
	private TextView mLyxzText;

	private View mCrbd;
	private TextView mCrbdText;

	private View mSzlx;
	private TextView mSzlxText;

	private View mGgsy;
	private TextView mGgsyText;

	private View mFhps;
	private TextView mFhpsText;

	private View mSyzl;
	private TextView mSyzlText;

	private View mDxss;
	private TextView mDxssText;

	private View mDsss;
	private TextView mDsssText;

	private View mDlqk;
	private TextView mDlqkText;

	private View mTccd;
	private TextView mTccdText;

	private View mNext;
	/**
	 * Filled from the album result's "state" extra, and an entry is dropped when an image is
	 * deleted from the grid.
	 */
	private HashMap<Integer, Boolean> imageCheckState;
	/**
	 * Each multi-choice row has its own map, created in process and passed to showGridCheckBoxPop
	 * on every opening, so earlier checks stay when the same popup is opened again.
	 */
	private HashMap<Integer, Boolean> lzytCheckState;
	private HashMap<Integer, Boolean> ldxzCheckState;
	private HashMap<Integer, Boolean> crbdCheckState;
	private HashMap<Integer, Boolean> szlxCheckState;
	private HashMap<Integer, Boolean> ggsyCheckState;
	private HashMap<Integer, Boolean> dsssCheckState;

	/**
	 * Comes from dbOperate.queryCurrentInsertId in process; updateSecond writes this page's entity
	 * onto that record.
	 */
	private int _id;// 数据库对应记录的ID
	private TudiXinxiEntity entity;// 发布信息土地实体类
	/**
	 * Read from the launching intent and passed unchanged to the third step.
	 */
	private String firstType;
	private String secondType;
	/**
	 * Cached by showToast so a new message replaces the text of the one on screen.
	 */
	private Toast toast;
	/**
	 * Set by createImageFile before the camera starts and read when the result arrives; it is
	 * saved in onSaveInstanceState because the activity can be recreated while the camera is open.
	 */
	private String mCurrentPhotoPath;// 拍照存储时生成的图片路径

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads back the "temp" path and the "list" images written by onSaveInstanceState, after
		// super.onCreate has run.
		if (savedInstanceState != null) {// 如果不是第一次创建
			mCurrentPhotoPath = savedInstanceState.getString("temp");
			noScrollGridAdapter.addAll(savedInstanceState
					.getStringArrayList("list"));
		}
	}

	@Override
	protected void loadLayout() {
		// Inflated with no parent so the same root can be kept in parentView as the popup anchor.
		parentView = LayoutInflater.from(this).inflate(
				R.layout.activity_fabutudixinxi_lindi, null, false);
		setContentView(parentView);
	}

	@Override
	protected void initView() {
		mBack = findViewById(R.id.activity_fabutudixinxi_lindi_iv_back);
		mFbxz = findViewById(R.id.activity_fabutudixinxi_lindi_btn_fbxz);
		mGetPic = findViewById(R.id.activity_fabutudixinxi_lindi_btn_get_pic);
		mQzlx = findViewById(R.id.activity_fabutudixinxi_lindi_btn_qzlx);
		mQslx = findViewById(R.id.activity_fabutudixinxi_lindi_btn_qslx);
		mLzyt = findViewById(R.id.activity_fabutudixinxi_lindi_btn_lzyt);
		mSfpm = findViewById(R.id.activity_fabutudixinxi_lindi_btn_sfpm);
		mTchd = findViewById(R.id.activity_fabutudixinxi_lindi_btn_tchd);
		mTrzd = findViewById(R.id.activity_fabutudixinxi_lindi_btn_trzd);
		mLdxz = findViewById(R.id.activity_fabutudixinxi_lindi_btn_ldxz);
		mLyxz = findViewById(R.id.activity_fabutudixinxi_lindi_btn_lyxz);
		mCrbd = findViewById(R.id.activity_fabutudixinxi_lindi_btn_crbd);
		mSzlx = findViewById(R.id.activity_fabutudixinxi_lindi_btn_szlx);
		mGgsy = findViewById(R.id.activity_fabutudixinxi_lindi_btn_ggsy);
		mFhps = findViewById(R.id.activity_fabutudixinxi_lindi_btn_fhps);
		mSyzl = findViewById(R.id.activity_fabutudixinxi_lindi_btn_syzl);
		mDxss = findViewById(R.id.activity_fabutudixinxi_lindi_btn_dxss);
		mDsss = findViewById(R.id.activity_fabutudixinxi_lindi_btn_dsss);
		mDlqk = findViewById(R.id.activity_fabutudixinxi_lindi_btn_dlqk);
		mTccd = findViewById(R.id.activity_fabutudixinxi_lindi_btn_tccd);
		mNext = findViewById(R.id.activity_fabutudixinxi_lindi_btn_next);

		// The casts need the layout to declare these ids with these widget types, or a
		// ClassCastException is thrown here.
		mGridView = (CustomGridView) findViewById(R.id.activity_fabutudixinxi_lindi_gridView);
		mQzlxText = (TextView) findViewById(R.id.activity_fabutudixinxi_lindi_tv_qzlx);
		mQslxText = (TextView) findViewById(R.id.activity_fabutudixinxi_lindi_tv_qslx);
		mKssjText = (EditText) findViewById(R.id.activity_fabutudixinxi_lindi_et_kssj);
		mJssjText = (EditText) findViewById(R.id.activity_fabutudixinxi_lindi_et_jssj);
		mQzbhText = (EditText) findViewById(R.id.activity_fabutudixinxi_lindi_et_qzbh);
		mLzytText = (TextView) findViewById(R.id.activity_fabutudixinxi_lindi_tv_lzyt);
		mSfpmText = (TextView) findViewById(R.id.activity_fabutudixinxi_lindi_tv_sfpm);
		mTchdText = (TextView) findViewById(R.id.activity_fabutudixinxi_lindi_tv_tchd);
		mTrzdText = (TextView) findViewById(R.id.activity_fabutudixinxi_lindi_tv_trzd);
		mLdxzText = (TextView) findViewById(R.id.activity_fabutudixinxi_lindi_tv_ldxz);
		mLyxzText = (TextView) findViewById(R.id.activity_fabutudixinxi_lindi_tv_lyxz);
		mCrbdText = (TextView) findViewById(R.id.activity_fabutudixinxi_lindi_tv_crbd);
		mSzlxText = (TextView) findViewById(R.id.activity_fabutudixinxi_lindi_tv_szlx);
		mGgsyText = (TextView) findViewById(R.id.activity_fabutudixinxi_lindi_tv_ggsy);
		mFhpsText = (TextView) findViewById(R.id.activity_fabutudixinxi_lindi_tv_fhps);
		mSyzlText = (TextView) findViewById(R.id.activity_fabutudixinxi_lindi_tv_syzl);
		mDxssText = (TextView) findViewById(R.id.activity_fabutudixinxi_lindi_tv_dxss);
		mDsssText = (TextView) findViewById(R.id.activity_fabutudixinxi_lindi_tv_dsss);
		mDlqkText = (TextView) findViewById(R.id.activity_fabutudixinxi_lindi_tv_dlqk);
		mTccdText = (TextView) findViewById(R.id.activity_fabutudixinxi_lindi_tv_tccd);
	}

	@Override
	protected void setAllClick() {
		mBack.setOnClickListener(this);
		mFbxz.setOnClickListener(this);
		mGetPic.setOnClickListener(this);
		mQzlx.setOnClickListener(this);
		mQslx.setOnClickListener(this);
		mLzyt.setOnClickListener(this);
		mSfpm.setOnClickListener(this);
		mTchd.setOnClickListener(this);
		mTrzd.setOnClickListener(this);
		mLdxz.setOnClickListener(this);
		mLyxz.setOnClickListener(this);
		mCrbd.setOnClickListener(this);
		mSzlx.setOnClickListener(this);
		mGgsy.setOnClickListener(this);
		mFhps.setOnClickListener(this);
		mSyzl.setOnClickListener(this);
		mDxss.setOnClickListener(this);
		mDsss.setOnClickListener(this);
		mDlqk.setOnClickListener(this);
		mTccd.setOnClickListener(this);
		mNext.setOnClickListener(this);
	}

	@Override
	protected void process() {
		// process uses mGridView, so it relies on initView having run first.
		_id = dbOperate.queryCurrentInsertId();
		entity = new TudiXinxiEntity();
		imageCheckState = new HashMap<>();
		lzytCheckState = new HashMap<>();
		ldxzCheckState = new HashMap<>();
		crbdCheckState = new HashMap<>();
		szlxCheckState = new HashMap<>();
		ggsyCheckState = new HashMap<>();
		dsssCheckState = new HashMap<>();

		firstType = getIntent().getStringExtra("tudi_first_type");
		secondType = getIntent().getStringExtra("tudi_second_type");
		// A transparent selector stops the grid from drawing a highlight over a tapped image.
		mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		noScrollGridAdapter = new NoScrollGridAdapter(this);
		mGridView.setAdapter(noScrollGridAdapter);

		// Keeps the grid and imageCheckState in step: the image at the position is removed, and so
		// is the map entry keyed by the same position.
		noScrollGridAdapter
				.setOnDeleteImageListener(new OnDeleteImageListener() {

					@Override
					public void delete(int position) {
						noScrollGridAdapter.remove(position);
						imageCheckState.remove(position);
					}
				});
	}

	@Override
	public void onClick(View v) {
		// Single-choice rows call showDanXuanPop, which only needs the TextView to fill.
		// Multi-choice rows call showGridCheckBoxPop and also pass that row's check-state map.
		switch (v.getId()) {
		case R.id.activity_fabutudixinxi_lindi_iv_back:// 返回
			onBackPressed();
			break;
		case R.id.activity_fabutudixinxi_lindi_btn_fbxz:// 发布须知
			// The notice is shown by the shared TongyongActivity, which gets its title and body
			// text as extras.
			Intent intent1 = new Intent(this, TongyongActivity.class);
			intent1.putExtra("toolbar_title", "发布须知");
			intent1.putExtra("intro_string",
					"\u53d1\u5e03\u987b\u77e5\uff1a\n\n1\u3001\u571f\u5730\u4fe1\u606f\u8981\u6c42\uff1a\n\u4e00\u624b\u5730\u6e90\uff1a\u9700\u4ee5\u793e/\u7ec4\u4e3a\u5355\u4f4d\u6536\u96c6\uff0c\u5355\u4e2a\u571f\u5730\u5206\u7c7b\u7c7b\u9762\u79ef\u2265100\u4ea9\uff0c\u5e76\u786e\u8ba4\u65e0\u7ea0\u7eb7\u3002\n\u4e8c\u624b\u5730\u6e90\uff1a\u9700\u4ee5\u4f01\u4e1a\u4e3a\u5355\u4f4d\u6536\u96c6\uff0c\u5e76\u786e\u8ba4\u65e0\u7ea0\u7eb7\u3002\n2\u3001\u53d1\u5e03\u8981\u6c42\uff1a\nA\u3001\u81f3\u5c11\u4fdd\u8bc1\u5730\u5757\u6709\u4e94\u5f20\u4ee5\u4e0a\u7167\u7247\uff1b\nB\u3001\u571f\u5730\u4fe1\u606f\u5c3d\u91cf\u8be6\u7ec6\uff0c\u8d8a\u8be6\u7ec6\u5ba1\u6838\u8d8a\u5bb9\u6613\u901a\u8fc7\uff1b\nC\u3001\u82e5\u4f60\u586b\u5199\u7684\u4fe1\u606f\u7ecf\u5ba1\u6838\u4e0d\u771f\u5b9e\uff0c\u6211\u4eec\u4f1a\u5c4f\u853d\u6389\u8be5\u6761\u4fe1\u606f;\n3\u3001\u865a\u5047\u4fe1\u606f\u7684\u754c\u5b9a\uff1a\n\u865a\u5047\u4fe1\u606f\u5305\u542b\u4f46\u4e0d\u4ec5\u9650\u4e8e\uff1a\u91cd\u590d\u4fe1\u606f\u3001\u57fa\u7840\u4fe1\u606f\u5404\u9879\u6570\u636e\u4e0e\u5b9e\u9645\u7684\u7269\u4e0d\u7b26\u3001\u5df2\u4ea4\u6613\u3001\u4e0d\u51fa\u552e\u3001\u4ef7\u683c\u4e0d\u771f\u5b9e\u7b49 \u3002");
			startActivity(intent1);
			break;
		case R.id.activity_fabutudixinxi_lindi_btn_get_pic:// 点击获取图片
			showGetPicturePop();
			break;
		case R.id.activity_fabutudixinxi_lindi_btn_qzlx:// 点击权证类型
			PopWindowUtil.showDanXuanPop(this, parentView,
					StaticData.LINDI_QUANZHENG_TYPE, mQzlxText);
			break;
		case R.id.activity_fabutudixinxi_lindi_btn_qslx:// 点击权属类型
			PopWindowUtil.showDanXuanPop(this, parentView,
					StaticData.QUANSHULEIXING, mQslxText);
			break;
		case R.id.activity_fabutudixinxi_lindi_btn_lzyt:// 点击流转用途
			PopWindowUtil.showGridCheckBoxPop(this, parentView,
					StaticData.LIUZHUANYONGTU, mLzytText, lzytCheckState);
			break;
		case R.id.activity_fabutudixinxi_lindi_btn_sfpm:// 点击是否拍卖
			PopWindowUtil.showDanXuanPop(this, parentView,
					StaticData.SHIFOUPAIMAI, mSfpmText);
			break;
		case R.id.activity_fabutudixinxi_lindi_btn_tchd:// 点击土层厚度
			PopWindowUtil.showDanXuanPop(this, parentView,
					StaticData.LINDI_TUCENGHOUDU, mTchdText);
			break;
		case R.id.activity_fabutudixinxi_lindi_btn_trzd:// 点击土壤质地
			PopWindowUtil.showDanXuanPop(this, parentView,
					StaticData.LINDI_TURANGZHIDI, mTrzdText);
			break;
		case R.id.activity_fabutudixinxi_lindi_btn_ldxz:// 点击林地性质
			PopWindowUtil.showGridCheckBoxPop(this, parentView,
					StaticData.LINDI_LINDIXINGZHI, mLdxzText, ldxzCheckState);
			break;
		case R.id.activity_fabutudixinxi_lindi_btn_lyxz:// 点击利用现状
			PopWindowUtil.showDanXuanPop(this, parentView,
					StaticData.LINDI_LIYONGXIANZHUANG, mLyxzText);
			break;
		case R.id.activity_fabutudixinxi_lindi_btn_crbd:// 点击出让标的
			PopWindowUtil.showGridCheckBoxPop(this, parentView,
					StaticData.LINDI_CHURANGBIAODI, mCrbdText, crbdCheckState);
			break;
		case R.id.activity_fabutudixinxi_lindi_btn_szlx:// 点击树种类型
			PopWindowUtil.showGridCheckBoxPop(this, parentView,
					StaticData.LINDI_SHUZHONG, mSzlxText, szlxCheckState);
			break;
		case R.id.activity_fabutudixinxi_lindi_btn_ggsy:// 点击灌溉水源
			PopWindowUtil.showGridCheckBoxPop(this, parentView,
					StaticData.LINDI_GUANGGAISHUIYUAN, mGgsyText, ggsyCheckState);
			break;
		case R.id.activity_fabutudixinxi_lindi_btn_fhps:// 点击防洪排涝能力
			PopWindowUtil.showDanXuanPop(this, parentView,
					StaticData.LINDI_FANGHONGPAILAONENGLI, mFhpsText);
			break;
		case R.id.activity_fabutudixinxi_lindi_btn_syzl:// 点击水源质量
			PopWindowUtil.showDanXuanPop(this, parentView,
					StaticData.LINDI_SHUIYUANZHILIANG, mSyzlText);
			break;
		case R.id.activity_fabutudixinxi_lindi_btn_dxss:// 点击地下水埋深
			PopWindowUtil.showDanXuanPop(this, parentView,
					StaticData.LINDI_DIXIASHUIMAISHEN, mDxssText);
			break;
		case R.id.activity_fabutudixinxi_lindi_btn_dsss:// 点击地上设施
			PopWindowUtil.showGridCheckBoxPop(this, parentView,
					StaticData.LINDI_DISHANGSHESHI, mDsssText, dsssCheckState);
			break;
		case R.id.activity_fabutudixinxi_lindi_btn_dlqk:// 点击道路情况
			PopWindowUtil.showDanXuanPop(this, parentView,
					StaticData.LINDI_DAOLUQINGKUANG, mDlqkText);
			break;
		case R.id.activity_fabutudixinxi_lindi_btn_tccd:// 点击停车场地
			PopWindowUtil.showDanXuanPop(this, parentView,
					StaticData.LINDI_TINGCHECHANG, mTccdText);
			break;
		case R.id.activity_fabutudixinxi_lindi_btn_next:// 点击下一步
			// checkDataIsFull both checks the fields and fills entity, so it must run before
			// updateSecond; on failure it has already shown a message and nothing is written.
			if (checkDataIsFull()) {// 数据填写完整
				dbOperate.updateSecond(_id, entity);
				Intent intent = new Intent(this,
						FabuTudiXinxiThirdActivity.class);
				intent.putExtra("tudi_first_type", firstType);
				intent.putExtra("tudi_second_type", secondType);
				startActivity(intent);
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 100 matches the camera launch in showGetPicturePop, and mCurrentPhotoPath then
		// points at the file the camera was told to write.
		if (requestCode == 100) { // 照相
			if (resultCode == RESULT_OK) {
				if (!TextUtils.isEmpty(mCurrentPhotoPath)) {// 路径不为空,保存并加载
					// The photo is added to the gallery before the count check, so a sixth shot
					// still shows up there even though the grid refuses it.
					PictureUtil.galleryAddPic(this, mCurrentPhotoPath); // 保存到相册
					int imageTotals = noScrollGridAdapter.getCount();
					// Example: with 4 images in the grid the new shot is added, making 5; with 5
					// already there, only the toast is shown.
					if (imageTotals < 5) {// 如果已选择的图片小于5张
						noScrollGridAdapter.add(mCurrentPhotoPath);
					} else { // 大于等于5张
						Toast.makeText(this, "最多只能添加5张照片",
								Toast.LENGTH_LONG).show();
					}
				}
			} else { // 取消拍照
				// On cancel the camera may have left an empty file at the pre-made path, so the
				// temp file is deleted.
				if (!TextUtils.isEmpty(mCurrentPhotoPath)) {
					PictureUtil.deleteTempFile(mCurrentPhotoPath);
				}
			}
		}

		// Request 101 matches the album launch, which sent the current images and a maximum of 5.
		if (requestCode == 101) { // 选择相册
			if (resultCode == RESULT_OK) {
				ArrayList<String> list = data
						.getStringArrayListExtra("img_choosed_list");
				// putAll merges, so positions from earlier picks stay in the map unless the new
				// state covers them.
				imageCheckState.putAll((HashMap) data
						.getSerializableExtra("state"));// 记录选择的图片选择状态
				// An empty result leaves the grid as it was; otherwise the album's list replaces
				// the whole grid, because the album was given the current images to start from.
				if (list.size() != 0) {
					noScrollGridAdapter.clear();
					noScrollGridAdapter.addAll(list);
				}
			}
		}
		// Passed to the superclass after handling, so the base class still sees every result.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 显示选择图片的弹出菜单
	 */
	private void showGetPicturePop() {
		// Full-screen popup with three buttons. Each button's handler closes the popup itself once
		// it has started its action.
		View view = LayoutInflater.from(this).inflate(
				R.layout.item_popwindow_choose_pic, null, false);
		final PopupWindow getPicWindow = new PopupWindow(view,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// A focusable popup takes key events, so the back key closes it instead of leaving the
		// activity.
		getPicWindow.setFocusable(true);
		// ARGB colour with alpha 0xB0 (176 of 255), dimming the screen behind the menu by about
		// 69%.
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		getPicWindow.setBackgroundDrawable(dw);
		getPicWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
		getPicWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				if (null != getPicWindow && getPicWindow.isShowing()) {
					getPicWindow.dismiss();
				}
			}
		});

		View byCamera = view.findViewById(R.id.item_popwindow_choose_pic_btn_camera);// 拍照
		View byAlbum = view.findViewById(R.id.item_popwindow_choose_pic_btn_album);// 相册
		View cancel = view.findViewById(R.id.item_popwindow_choose_pic_btn_cancel);// 取消

		byCamera.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// EXTRA_OUTPUT makes the camera write the full-size image to the file from
				// createImageFile instead of returning a thumbnail.
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				try {
					intent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(createImageFile()));
					startActivityForResult(intent, 100);
					if (null != getPicWindow && getPicWindow.isShowing()) {
						getPicWindow.dismiss();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});

		byAlbum.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The album gets the current count, the limit and the image list so it can start
				// with them already selected and enforce the five-image cap.
				Intent intent = new Intent(FabuTudiXinxiLindiActivity.this,
						AlbumActivity.class);
				intent.putExtra("num", noScrollGridAdapter.getCount());
				intent.putExtra("max", 5);
				intent.putStringArrayListExtra("current_images",
						noScrollGridAdapter.getImages());
				startActivityForResult(intent, 101);
				if (null != getPicWindow && getPicWindow.isShowing()) {
					getPicWindow.dismiss();
				}

			}
		});

		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != getPicWindow && getPicWindow.isShowing()) {
					getPicWindow.dismiss();
				}

			}
		});
	}

	/**
	 * Builds the target path only; the file itself is written by the camera. Its name is "Jtb_"
	 * plus the time to the second, so two shots in the same second map to the same file. It also
	 * sets mCurrentPhotoPath as a side effect.
	 */
	private File createImageFile() throws IOException {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		String timeStamp = dateFormat.format(new Date());
		String imageFileName = "Jtb_" + timeStamp + ".jpg";
		File image = new File(PictureUtil.getAlbumDir(), imageFileName);
		mCurrentPhotoPath = image.getAbsolutePath();
		return image;
	}

	/**
	 * 检查数据填写是否满足必填项
	 * 
	 * @return true 全部填写完毕 ; false 有的未填写完毕
	 */
	private boolean checkDataIsFull() {
		// Fields are checked in the numbered order, and the first missing one returns false after
		// a message. Setters called before that point have already changed entity. Photos,
		// certificate number and the fields from step 11 on are not required.
		boolean isFull = true;
		// 1.权证图片
		ArrayList<String> images = noScrollGridAdapter.getImages();
		// Photos are optional: the formatted list is stored even when the grid is empty.
		String photo_url = StringFormatUtil.getPhotoUrlString(images);
		entity.setQztp(photo_url);

		// 2.权证类型必填
		String qzlx = mQzlxText.getText().toString();
		String qzlx2 = StringFormatUtil.getFormatTextViewString(qzlx);
		// The formatted text is used only for the emptiness check; entity gets the raw TextView
		// text for this field.
		if (TextUtils.isEmpty(qzlx2)) {
			isFull = false;
			showToast("请选择权证类型!");
			return isFull;
		}
		entity.setQzlx(qzlx);

		// 3.权属类型必填
		String qslx = mQslxText.getText().toString();
		String qslx2 = StringFormatUtil.getFormatTextViewString(qslx);
		if (TextUtils.isEmpty(qslx2)) {
			isFull = false;
			showToast("请填写权属类型!");
			return isFull;
		}
		// The ownership type is stored through setGydqlqk.
		entity.setGydqlqk(qslx);

		// 4.起止时间起始时间不能为空 结束时间不能为空 起始时间不能大于结束时间 起始时间结束时间须在1950到2100之间
		String startTime = mKssjText.getText().toString();
		String endTime = mJssjText.getText().toString();
		if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
			isFull = false;
			showToast("请填写权证时限(开始时间+结束时间)!");
			return isFull;
		}

		// Both years must lie in 1950..2100 inclusive, then start must not exceed end. Example:
		// 1949 to 2000 fails the range test; 2020 to 2019 passes it and fails the order test; 2020
		// to 2020 is accepted.
		int startY = Integer.parseInt(startTime);
		int endY = Integer.parseInt(endTime);
		if (startY < 1950 || endY < 1950 || startY > 2100 || endY > 2100) {
			isFull = false;
			PopWindowUtil.showToast(this, "请输入正确的年份(1950~2100)");
			return isFull;
		}

		if (startY > endY) {
			isFull = false;
			PopWindowUtil.showToast(this, "起始时间不能大于结束时间!");
			return isFull;
		}
		entity.setQzqxstart(startTime);
		entity.setQzqxend(endTime);

		// 5.流转用途必填
		String lzyt = mLzytText.getText().toString();
		String lzyt2 = StringFormatUtil.getFormatTextViewString(lzyt);
		if (TextUtils.isEmpty(lzyt2)) {
			isFull = false;
			showToast("请选择流转用途!");
			return isFull;
		}
		// Multi-choice values go through getFormatStringByDuoxuan before storing, while
		// single-choice values are stored as returned by getFormatTextViewString.
		entity.setLzyt(StringFormatUtil.getFormatStringByDuoxuan(lzyt2));

		// 6.林地性质必填
		String ldxz = mLdxzText.getText().toString();
		String ldxz2 = StringFormatUtil.getFormatTextViewString(ldxz);
		if (TextUtils.isEmpty(ldxz2)) {
			isFull = false;
			showToast("请选择林地性质!");
			return isFull;
		}
		entity.setLdxz(StringFormatUtil.getFormatStringByDuoxuan(ldxz2));

		// 7.利用现状必填
		String lyxz = mLyxzText.getText().toString();
		String lyxz2 = StringFormatUtil.getFormatTextViewString(lyxz);
		if (TextUtils.isEmpty(lyxz2)) {
			isFull = false;
			showToast("请选择利用现状!");
			return isFull;
		}
		entity.setLyxz(lyxz2);

		// 8.灌溉水源必填
		String ggsy = mGgsyText.getText().toString();
		String ggsy2 = StringFormatUtil.getFormatTextViewString(ggsy);
		if (TextUtils.isEmpty(ggsy2)) {
			isFull = false;
			showToast("请选择灌溉水源!");
			return isFull;
		}
		entity.setTdgksy(StringFormatUtil.getFormatStringByDuoxuan(ggsy2));

		// 9.地上设施必填
		String dsss = mDsssText.getText().toString();
		String dsss2 = StringFormatUtil.getFormatTextViewString(dsss);
		if (TextUtils.isEmpty(dsss2)) {
			isFull = false;
			showToast("请选择地上设施!");
			return isFull;
		}
		entity.setDsss(StringFormatUtil.getFormatStringByDuoxuan(dsss2));

		// 10.权证编号
		String qzbh = mQzbhText.getText().toString();
		// 11.拍卖
		String sfpm = mSfpmText.getText().toString();
		String sfpm2 = StringFormatUtil.getFormatTextViewString(sfpm);
		entity.setQzbh(qzbh);
		entity.setIspm(sfpm2);

		// 12.土层厚度
		String tchd = mTchdText.getText().toString();
		String tchd2 = StringFormatUtil.getFormatTextViewString(tchd);

		// 13.土壤质地
		String trzd = mTrzdText.getText().toString();
		String trzd2 = StringFormatUtil.getFormatTextViewString(trzd);

		// 14.出让标的
		String crbd = mCrbdText.getText().toString();
		String crbd2 = StringFormatUtil.getFormatTextViewString(crbd);

		// 15.树种类型
		String szlx = mSzlxText.getText().toString();
		String szlx2 = StringFormatUtil.getFormatTextViewString(szlx);

		// 16.防洪排涝
		String fhps = mFhpsText.getText().toString();
		String fhps2 = StringFormatUtil.getFormatTextViewString(fhps);

		// 17.水源质量
		String syzl = mSyzlText.getText().toString();
		String syzl2 = StringFormatUtil.getFormatTextViewString(syzl);

		// 18.地下水埋深
		String dxss = mDxssText.getText().toString();
		String dxss2 = StringFormatUtil.getFormatTextViewString(dxss);

		// 19.道路情况
		String dlqk = mDlqkText.getText().toString();
		String dlqk2 = StringFormatUtil.getFormatTextViewString(dlqk);

		// 20.停车场地
		String tccd = mTccdText.getText().toString();
		String tccd2 = StringFormatUtil.getFormatTextViewString(tccd);

		// The optional values are gathered first and set together once every required field has
		// passed.
		entity.setTchd(tchd2);
		entity.setTrzd(trzd2);
		entity.setCrbd(StringFormatUtil.getFormatStringByDuoxuan(crbd2));
		entity.setSz(StringFormatUtil.getFormatStringByDuoxuan(szlx2));
		entity.setFhpl(fhps2);
		entity.setWuran(syzl2);
		entity.setDxsms(dxss2);
		entity.setDlqk(dlqk2);
		entity.setTcc(tccd2);

		return isFull;
	}

	/**
	 * Reusing one Toast means fast repeated failures update the message instead of queueing
	 * several. The year messages go through PopWindowUtil.showToast instead.
	 */
	private void showToast(String str) {
		if (toast == null) {
			toast = Toast.makeText(FabuTudiXinxiLindiActivity.this, str,
					Toast.LENGTH_LONG);
		} else {
			toast.setText(str);
		}
		toast.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page start and resume here are paired with page end and pause in onPause, so the time on
		// this page is measured while it is in the foreground.
		MobclickAgent.onPageStart("发布信息林地页");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("发布信息林地页");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Writes the keys that onCreate reads back: "temp" for the pending camera path and "list"
		// for the grid images.
		super.onSaveInstanceState(outState);
		outState.putString("temp", mCurrentPhotoPath);
		outState.putStringArrayList("list", noScrollGridAdapter.getImages());
	}
}
