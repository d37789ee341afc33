/*
 * Lets the user edit the first page of a saved land-information record, then moves on to a
 * type-specific second page. process() loads the record from dbOperate by the "database_id" extra
 * and init() copies its stored values into the widgets. Photos come from the camera or an album
 * screen, arrive through onActivityResult and are kept in a grid adapter. Other choices are made
 * in popups from PopWindowUtil, which write into the TextViews, the shared check-state lists and,
 * for some choices, the entity itself. On "next", checkDataIsFull() copies the validated fields
 * into the entity, the record is saved, and getNextIntent() starts the matching second page with
 * the same id and types.
 */
package com.torravo.cg.jutubao.activity.update;

import android.content.Intent;
import android.graphics.Bitmap;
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
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.torravo.cg.jutubao.R;
import com.torravo.cg.jutubao.activity.AlbumActivity;
import com.torravo.cg.jutubao.activity.TongyongActivity;
import com.torravo.cg.jutubao.activity.TudixinxiActivity;
import com.torravo.cg.jutubao.adapter.NoScrollGridAdapter;
import com.torravo.cg.jutubao.adapter.NoScrollGridAdapter.OnDeleteImageListener;
import com.torravo.cg.jutubao.base.BaseActivity;
import com.torravo.cg.jutubao.base.StaticData;
import com.torravo.cg.jutubao.bean.TudiXinxiEntity;
import com.torravo.cg.jutubao.custom.CircleImageView;
import com.torravo.cg.jutubao.custom.CustomGridView;
import com.torravo.cg.jutubao.util.PopWindowUtil;
import com.torravo.cg.jutubao.util.StringFormatUtil;
import com.torravo.cg.jutubao.util.util_common.PictureUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * All buttons share this activity as their click listener, so onClick tells them apart by view id.
 */
public class UpdateTudiXinxiFirstActivity extends BaseActivity implements OnClickListener {

	/**
	 * The two request codes tell onActivityResult whether a result came from AlbumActivity or from
	 * the system camera.
	 */
	private final static int REQUEST_ALBUM = 111;
	private final static int REQUEST_CAMERA = 110;

	private View mBack;
	private View mFbxz;// 发布须知
	private CircleImageView mGetPic;
	private View mSzqy;// 所在区域
	private View mDtbz;// 地图标注
	private EditText mTdmjText;// 土地面积
	private View mTdmjdw;// 土地面积单位
	private View mLzfs;// 流转方式
	private View mCzjgdw;// 出租价格单位
	private View mZrjgdw;// 转让价格单位
	private View mLzcs;// 流转次数
	private View mFkfs;// 付款方式
	private View mNext;// 下一步

	private EditText mLznxText;
	private TextView mSzqyText;
	private TextView mDtbzText;
	private TextView mTdmjdwText;
	private TextView mLzfsText;
	private TextView mCzjgdwText;
	private TextView mZrjgdwText;
	private TextView mLzcsText;
	private TextView mFkfsText;
	private EditText mCzjgText;
	private EditText mZrjgText;
	private EditText mZrgfText;
	private View mCzjgBox;
	private View mZrjgBox;
	private View mZrgfBox;
	private View mPicBox;

	/**
	 * Loaded once in process() and filled in step by step by checkDataIsFull(); it is also passed
	 * to the area, map and transfer-mode popups, which receive the same object.
	 */
	private TudiXinxiEntity entity;
	private NoScrollGridAdapter noScrollGridAdapter;
	private CustomGridView mGridView;

	private String firstType;
	private String secondType;
	/**
	 * Row id of the record being edited; it is -1 when the intent carries no "database_id" extra.
	 */
	private int _id;
	/**
	 * Set by createImageFile() just before the camera starts, read back in onActivityResult, and
	 * kept across recreation through onSaveInstanceState.
	 */
	private String mCurrentPhotoPath;

	/**
	 * Holds selection state returned by the album screen, keyed by position; the grid's delete
	 * callback removes the entry for the deleted position.
	 */
	private HashMap<Integer, Boolean> checkState;// 图片选择的状态
	private View parentView;
	public static Bitmap bimap;

	/**
	 * One flag per option of the transfer-mode multi-choice popup (four entries) and of the
	 * payment popup (two entries), filled in process(); the popups receive these lists, so the
	 * flags persist between openings.
	 */
	private List<Boolean> lzfsCheckState = new ArrayList<Boolean>();
	private List<Boolean> fkfsCheckState = new ArrayList<Boolean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On recreation the pending camera path and the grid's photo list are restored from the
		// keys written in onSaveInstanceState, so a photo taken while the activity was destroyed
		// is not lost.
		if (savedInstanceState != null) {
			mCurrentPhotoPath = savedInstanceState.getString("temp");// 提取临时拍照路径
			noScrollGridAdapter.clear();
			noScrollGridAdapter.addAll(savedInstanceState.getStringArrayList("list"));// 提取GridView已经选择的图片
			if (noScrollGridAdapter.getCount() > 0) {
				mPicBox.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void loadLayout() {
		// The Baidu map SDK is initialised with the application context before the layout is
		// inflated and set.
		SDKInitializer.initialize(getApplicationContext());
		// The root view is kept because every popup in this class uses it as its anchor.
		parentView = getLayoutInflater().inflate(R.layout.activity_fabutudixinxi_first, null, false);
		setContentView(parentView);
	}

	@Override
	protected void initView() {
		mBack = findViewById(R.id.activity_fabutudixinxi_first_iv_back);
		mFbxz = findViewById(R.id.activity_fabutudixinxi_first_btn_fbxz);
		mGetPic = (CircleImageView) findViewById(R.id.activity_fabutudixinxi_first_btn_get_picture);
		mSzqy = findViewById(R.id.activity_fabutudixinxi_first_btn_szqy);
		mDtbz = findViewById(R.id.activity_fabutudixinxi_first_btn_dtbz);
		mTdmjdw = findViewById(R.id.activity_fabutudixinxi_first_box_btn_tdmjdw);
		mLzfs = findViewById(R.id.activity_fabutudixinxi_first_btn_lzfs);
		mCzjgdw = findViewById(R.id.activity_fabutudixinxi_first_box_btn_czjgdw);
		mZrjgdw = findViewById(R.id.activity_fabutudixinxi_first_box_btn_zrjgdw);
		mLzcs = findViewById(R.id.activity_fabutudixinxi_first_btn_lzcs);
		mFkfs = findViewById(R.id.activity_fabutudixinxi_first_btn_fkfs);
		mNext = findViewById(R.id.activity_fabutudixinxi_first_btn_next);
		mGridView = (CustomGridView) findViewById(R.id.activity_fabutudixinxi_first_gridView);

		mSzqyText = (TextView) findViewById(R.id.activity_fabutudixinxi_first_tv_szqy);
		mDtbzText = (TextView) findViewById(R.id.activity_fabutudixinxi_first_tv_dtbz);
		mTdmjdwText = (TextView) findViewById(R.id.activity_fabutudixinxi_first_tv_tdmjdw);
		mLzfsText = (TextView) findViewById(R.id.activity_fabutudixinxi_first_tv_lzfs);
		mCzjgdwText = (TextView) findViewById(R.id.activity_fabutudixinxi_first_tv_czjgdw);
		mZrjgdwText = (TextView) findViewById(R.id.activity_fabutudixinxi_first_tv_zrjgdw);
		mLzcsText = (TextView) findViewById(R.id.activity_fabutudixinxi_first_tv_lzcs);
		mFkfsText = (TextView) findViewById(R.id.activity_fabutudixinxi_first_tv_fkfs);

		mTdmjText = (EditText) findViewById(R.id.activity_fabutudixinxi_first_et_tdmj);
		mLznxText = (EditText) findViewById(R.id.activity_fabutudixinxi_first_et_lznx);
		mCzjgText = (EditText) findViewById(R.id.activity_fabutudixinxi_first_et_czjg);
		mZrjgText = (EditText) findViewById(R.id.activity_fabutudixinxi_first_et_zrjg);
		mZrgfText = (EditText) findViewById(R.id.activity_fabutudixinxi_first_et_zrgf);

		mPicBox = findViewById(R.id.activity_fabutudixinxi_first_picture_box);
		mCzjgBox = findViewById(R.id.activity_fabutudixinxi_first_box_czjg);
		mZrjgBox = findViewById(R.id.activity_fabutudixinxi_first_box_zrjg);
		mZrgfBox = findViewById(R.id.activity_fabutudixinxi_first_box_zrgf);
	}

	@Override
	protected void setAllClick() {
		mBack.setOnClickListener(this);
		mFbxz.setOnClickListener(this);
		mGetPic.setOnClickListener(this);
		mSzqy.setOnClickListener(this);
		mDtbz.setOnClickListener(this);
		mTdmjdw.setOnClickListener(this);
		mLzfs.setOnClickListener(this);
		mCzjgdw.setOnClickListener(this);
		mZrjgdw.setOnClickListener(this);
		mLzcs.setOnClickListener(this);
		mFkfs.setOnClickListener(this);
		mNext.setOnClickListener(this);
	}

	@Override
	protected void process() {
		checkState = new HashMap<Integer, Boolean>();

		// A missing extra gives -1, and that value is used directly for the database lookup.
		_id = getIntent().getIntExtra("database_id", -1);
		entity = dbOperate.queryDataById(_id);
		firstType = getIntent().getStringExtra("tudi_first_type");
		secondType = getIntent().getStringExtra("tudi_second_type");

		mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		noScrollGridAdapter = new NoScrollGridAdapter(this);
		mGridView.setAdapter(noScrollGridAdapter);
		// Deleting a photo from the grid removes both its selection state and the adapter item,
		// and hides the picture block once nothing is left.
		noScrollGridAdapter.setOnDeleteImageListener(new OnDeleteImageListener() {

			@Override
			public void delete(int position) {
				checkState.remove(position);
				noScrollGridAdapter.remove(position);
				// 如果GridView中数量为0，图片模块隐藏
				if (noScrollGridAdapter.getCount() == 0) {
					mPicBox.setVisibility(View.GONE);
				}
			}
		});

		// All options start unchecked; the flags are not derived from the stored entity here.
		lzfsCheckState.add(0, false);
		lzfsCheckState.add(1, false);
		lzfsCheckState.add(2, false);
		lzfsCheckState.add(3, false);

		fkfsCheckState.add(0, false);
		fkfsCheckState.add(1, false);

		// init() must run after the adapter exists, because it adds the stored photos to it.
		init();
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		// Returns to the list screen, passing the id of the unpublished radio button as
		// "check_id", and finishes so this editor does not remain underneath.
		case R.id.activity_fabutudixinxi_first_iv_back:
			intent = new Intent(UpdateTudiXinxiFirstActivity.this, TudixinxiActivity.class);
			intent.putExtra("check_id", R.id.activity_tudixinxi_rbtn_unpublish);
			startActivity(intent);
			finish();
			break;
		case R.id.activity_fabutudixinxi_first_btn_fbxz:
			intent = new Intent(UpdateTudiXinxiFirstActivity.this, TongyongActivity.class);
			intent.putExtra("toolbar_title", "发布须知");
			intent.putExtra("intro_string", "发布须知：" + "\n\n1、土地信息要求：" + "\n一手地源：需以社/组为单位收集，单个土地分类类面积≥100亩，并确认无纠纷。"
					+ "\n二手地源：需以企业为单位收集，并确认无纠纷。" + "\n2、发布要求：" + "\nA、至少保证地块有五张以上照片；"
					+ "\nB、土地信息尽量详细，越详细审核越容易通过；" + "\nC、若你填写的信息经审核不真实，我们会屏蔽掉该条信息;" + "\n"
					+ "3、虚假信息的界定：" + "\n虚假信息包含但不仅限于：重复信息、基础信息各项数据与实际的物不符、已交易、不出售、价格不真实等 。");
			startActivity(intent);
			break;
		case R.id.activity_fabutudixinxi_first_btn_get_picture:// 选择获取图片的方式
			showGetPicturePop();
			break;
		case R.id.activity_fabutudixinxi_first_btn_szqy:// 所在区域
			// Area choice needs the network, so without it only a toast is shown and no popup
			// opens.
			if (!mApp.checkNetworkState()) {// 如果处于无网环境
				showToast("网络异常，无法选择区域，请在有网环境下进行该操作");
				break;
			}
			PopWindowUtil.showSuozaiquyuChoosePop(UpdateTudiXinxiFirstActivity.this, parentView, mSzqyText, entity);
			break;
		case R.id.activity_fabutudixinxi_first_btn_dtbz:// 地图标注
			if (!mApp.checkNetworkState()) {// 如果处于无网环境
				showToast("网络异常，无法进行地图标注");
				break;
			}
			PopWindowUtil.showDitubiaozhuPop(UpdateTudiXinxiFirstActivity.this, parentView, mDtbzText, entity);
			break;
		case R.id.activity_fabutudixinxi_first_box_btn_tdmjdw:
			// Single-choice popup listing the area units; the chosen label is written into
			// mTdmjdwText.
			PopWindowUtil.showDanXuanPop(this, parentView, StaticData.DANWEI_MIANJI, mTdmjdwText);
			break;
		case R.id.activity_fabutudixinxi_first_btn_lzfs:// 流转方式（出租、转让、合作入股、招拍挂）
			// The three price boxes are handed to the popup so it can show or hide them per chosen
			// mode; checkDataIsFull() later validates only the boxes that are visible.
			PopWindowUtil.showLzfsCheckBoxPop(UpdateTudiXinxiFirstActivity.this, parentView, mLzfsText, mCzjgBox,
					mZrjgBox, mZrgfBox, entity, lzfsCheckState);
			break;
		case R.id.activity_fabutudixinxi_first_box_btn_czjgdw:
			PopWindowUtil.showDanXuanPop(UpdateTudiXinxiFirstActivity.this, parentView, StaticData.DANWEI_JIAGE,
					mCzjgdwText);
			break;
		case R.id.activity_fabutudixinxi_first_box_btn_zrjgdw:
			PopWindowUtil.showDanXuanPop(UpdateTudiXinxiFirstActivity.this, parentView, StaticData.DANWEI_JIAGE,
					mZrjgdwText);
			break;
		case R.id.activity_fabutudixinxi_first_btn_lzcs:
			PopWindowUtil.showDanXuanPop(UpdateTudiXinxiFirstActivity.this, parentView, StaticData.LIUZHUANCISHU,
					mLzcsText);
			break;
		case R.id.activity_fabutudixinxi_first_btn_fkfs:
			PopWindowUtil.showFkfsCheckBoxPop(UpdateTudiXinxiFirstActivity.this, parentView, mFkfsText, fkfsCheckState);
			break;
		// Nothing is saved or opened unless every check passes; updateFirst writes the entity
		// before the next page reloads it by the same id.
		case R.id.activity_fabutudixinxi_first_btn_next:
			if (checkDataIsFull()) {
				dbOperate.updateFirst(_id, entity);
				intent = getNextIntent();
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The camera writes straight to mCurrentPhotoPath, so the returned Intent is not read
		// here.
		if (requestCode == REQUEST_CAMERA) {
			if (resultCode == RESULT_OK) {// 处理拍照
				if (!TextUtils.isEmpty(mCurrentPhotoPath)) {
					mPicBox.setVisibility(View.VISIBLE);
					PictureUtil.galleryAddPic(UpdateTudiXinxiFirstActivity.this, mCurrentPhotoPath);
					// Capacity is 8: with 7 photos the new one is added, with 8 a toast is shown
					// instead; the file is registered with the gallery in both cases.
					if (noScrollGridAdapter.getCount() < 8) {
						noScrollGridAdapter.add(mCurrentPhotoPath);
					} else {
						Toast.makeText(this, "最多只能添加8张照片", Toast.LENGTH_LONG).show();
					}
				}
			} else {
				// On cancel or failure the pre-created file path is deleted so no empty file is
				// left behind.
				if (!TextUtils.isEmpty(mCurrentPhotoPath)) {// 如果拍照失败，则删除这个临时地址
					PictureUtil.deleteTempFile(mCurrentPhotoPath);
				}
			}
		}

		if (requestCode == REQUEST_ALBUM) {
			if (resultCode == RESULT_OK) {
				// The album screen received the current list, so it returns the complete selection
				// and the grid is replaced rather than appended to.
				ArrayList<String> images = data.getStringArrayListExtra("img_choosed_list");
				checkState.putAll((HashMap<Integer, Boolean>) data.getSerializableExtra("state"));// 保存上次选择的状态
				// An empty returned list leaves the grid and the picture block as they were.
				if (images.size() != 0) {
					mPicBox.setVisibility(View.VISIBLE);
					noScrollGridAdapter.clear();
					noScrollGridAdapter.addAll(images);
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void showGetPicturePop() {
		View view = LayoutInflater.from(this).inflate(R.layout.item_popwindow_choose_pic, null, false);
		// A full-screen popup with a semi-transparent dark background, focusable so touches
		// outside or Back can dismiss it.
		final PopupWindow getPicWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		getPicWindow.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		getPicWindow.setBackgroundDrawable(dw);
		getPicWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
		getPicWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				if (getPicWindow != null && getPicWindow.isShowing()) {
					getPicWindow.dismiss();
				}
			}
		});

		// 初始化控件
		View byCamera = view.findViewById(R.id.item_popwindow_choose_pic_btn_camera);
		View byAlbum = view.findViewById(R.id.item_popwindow_choose_pic_btn_album);
		View cancel = view.findViewById(R.id.item_popwindow_choose_pic_btn_cancel);

		byCamera.setOnClickListener(new View.OnClickListener() {// 通过相机获取照片
			@Override
			public void onClick(View v) {
				// EXTRA_OUTPUT tells the camera app to save the full image at the file's Uri
				// instead of returning a thumbnail.
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				try {
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(createImageFile()));
					// The popup is dismissed only after the camera is started; if the file cannot
					// be created the exception is printed and the popup stays open.
					startActivityForResult(intent, REQUEST_CAMERA);
					if (getPicWindow != null && getPicWindow.isShowing()) {
						getPicWindow.dismiss();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});

		byAlbum.setOnClickListener(new View.OnClickListener() {// 从相册获取
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(UpdateTudiXinxiFirstActivity.this, AlbumActivity.class);
						// The album screen gets the current count, the limit of 8 and the current
						// paths so it can show existing picks and enforce the limit.
						intent.putExtra("num", noScrollGridAdapter.getCount());
						intent.putExtra("max", 8);
						intent.putStringArrayListExtra("current_images", noScrollGridAdapter.getImages());
						startActivityForResult(intent, REQUEST_ALBUM);
						if (getPicWindow != null && getPicWindow.isShowing()) {
							getPicWindow.dismiss();
						}
					}
				});

		cancel.setOnClickListener(new View.OnClickListener() {// 取消获取图片
					@Override
					public void onClick(View v) {
						if (getPicWindow != null && getPicWindow.isShowing()) {
							getPicWindow.dismiss();
						}
					}
				});
	}

	private File createImageFile() throws IOException {
		// The name uses a timestamp to the second, so two shots taken within the same second get
		// the same file name.
		SimpleDateFormat s = new SimpleDateFormat("yyyyMMddHHmmss");
		String timeStamp = s.format(new Date());
		String imageFileName = "Jtb_" + timeStamp + ".jpg";
		File image = new File(PictureUtil.getAlbumDir(), imageFileName);
		// The path is stored before the camera starts because onActivityResult needs it to add or
		// delete the file.
		mCurrentPhotoPath = image.getAbsolutePath();
		return image;
	}

	private Intent getNextIntent() {
		Intent intent = null;

		// Several land types share one second page; for example "草地" and "耕地" both open
		// UpdateTudiXinxiGengdiActivity.
		switch (firstType) {
		case "住宅地":
			intent = new Intent(UpdateTudiXinxiFirstActivity.this, UpdateTudiXinxiZhuzhaidiActivity.class);
			break;
		case "商服地":
		case "公共服务用地":
		case "特殊用地":
			intent = new Intent(UpdateTudiXinxiFirstActivity.this, UpdateTudiXinxiShangfudiActivity.class);
			break;
		case "耕地":
		case "草地":
		case "其他土地":
			intent = new Intent(UpdateTudiXinxiFirstActivity.this, UpdateTudiXinxiGengdiActivity.class);
			break;
		case "林地":
			intent = new Intent(UpdateTudiXinxiFirstActivity.this, UpdateTudiXinxiLindiActivity.class);
			break;
		case "园地":
			intent = new Intent(UpdateTudiXinxiFirstActivity.this, UpdateTudiXinxiYuandiActivity.class);
			break;
		case "水域":
			intent = new Intent(UpdateTudiXinxiFirstActivity.this, UpdateTudiXinxiShuiyuActivity.class);
			break;
		case "工矿仓储地":
			intent = new Intent(UpdateTudiXinxiFirstActivity.this, UpdateTudiXinxiGongkuangcangchudiActivity.class);
			break;

		default:
			break;
		}
		// The same id and both type strings are forwarded so the next page edits the same record.
		intent.putExtra("database_id", _id);
		intent.putExtra("tudi_first_type", firstType);
		intent.putExtra("tudi_second_type", secondType);

		return intent;
	}

	/**
	 * Checks run in a fixed order and stop at the first failure with one toast; fields that passed
	 * are already written into the entity even when false is returned, and true comes only after
	 * payment mode passes.
	 */
	private boolean checkDataIsFull() {
		boolean flag = false;

		// With 4 photos only the toast is shown and nothing is written to the entity.
		if (noScrollGridAdapter.getImages().size() < 5) {
			showToast("图片数量至少5张!");
		} else {
			// The photo paths are joined into one string for storage; init() splits it back with
			// getPhotoUrl.
			String photos = StringFormatUtil.getPhotoUrlString(noScrollGridAdapter.getImages());
			entity.setPhotos(photos);

			// The unit is tested after formatting with getFormatTextViewString, but the
			// unformatted TextView text is what gets stored.
			if (!TextUtils.isEmpty(mTdmjText.getText().toString())
					&& !TextUtils.isEmpty(StringFormatUtil.getFormatTextViewString(mTdmjdwText.getText().toString()))) {
				entity.setMj(mTdmjText.getText().toString());
				entity.setMjdw(mTdmjdwText.getText().toString());

				if (TextUtils.isEmpty(mLznxText.getText().toString())) {
					showToast("请填写流转年限!");
				} else {
					entity.setLznx(mLznxText.getText().toString());

					String lzfs = StringFormatUtil.getFormatTextViewString(mLzfsText.getText().toString());
					if (TextUtils.isEmpty(lzfs)) {
						showToast("请选择流转方式!");
					} else {
						// Only visible price boxes are required; a hidden box is skipped and its
						// entity fields are left unchanged.
						if (mCzjgBox.getVisibility() == View.VISIBLE) {
							String czjg = mCzjgText.getText().toString();
							String czjgdw = StringFormatUtil.getFormatTextViewString(mCzjgdwText.getText().toString());
							if (TextUtils.isEmpty(czjg) || TextUtils.isEmpty(czjgdw)) {
								showToast("请填写出租价格并选择价格单位!");
								// Returning here skips the remaining checks and yields false.
								return flag;
							}
							entity.setCzjg(czjg);
							entity.setCzjgdw(czjgdw);
						}

						if (mZrjgBox.getVisibility() == View.VISIBLE) {
							String zrjg = mZrjgText.getText().toString();
							String zrjgdw = StringFormatUtil.getFormatTextViewString(mZrjgdwText.getText().toString());
							if (TextUtils.isEmpty(zrjg) || TextUtils.isEmpty(zrjgdw)) {
								showToast("请填写转让价格并选择价格单位!");
								return flag;
							}
							entity.setZrfy(zrjg);
							entity.setZrfydw(zrjgdw);
						}

						if (mZrgfBox.getVisibility() == View.VISIBLE) {
							String zrgf = mZrgfText.getText().toString();
							if (TextUtils.isEmpty(zrgf)) {
								showToast("请填写转让股份!");
								return flag;
							}
							entity.setZrgf(zrgf);
						}

						String lzcs = StringFormatUtil.getFormatTextViewString(mLzcsText.getText().toString());
						if (TextUtils.isEmpty(lzcs)) {
							showToast("请选择流转次数!");
						} else {
							entity.setLzcs(lzcs);

							String fkfs = StringFormatUtil.getFormatTextViewString(mFkfsText.getText().toString());
							if (TextUtils.isEmpty(fkfs)) {
								showToast("请选择付款方式!");
							} else {
								// Payment choices are stored in the format made by
								// getFormatStringByDuoxuan; init() turns them back with
								// getFormatStringToDuoxuan for display.
								entity.setFkfs(StringFormatUtil.getFormatStringByDuoxuan(fkfs));
								flag = true;
							}
						}
					}
				}
			} else {
				showToast("请填写面积并选择面积单位!");
			}
		}
		return flag;
	}

	/**
	 * A single Toast is reused, so a new message replaces the text of the current one instead of
	 * queueing another.
	 */
	private void showToast(String str) {
		if (toast == null) {
			toast = Toast.makeText(UpdateTudiXinxiFirstActivity.this, str, Toast.LENGTH_LONG);
		} else {
			toast.setText(str);
		}
		toast.show();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	private Toast toast;

	/**
	 * Each widget is filled only when the stored value is non-empty, so empty fields keep their
	 * layout defaults.
	 */
	private void init() {
		// 之前选择的图片
		if (!TextUtils.isEmpty(entity.getPhotos())) {
			mPicBox.setVisibility(View.VISIBLE);
			String[] photoUrl = StringFormatUtil.getPhotoUrl(entity.getPhotos());
			List<String> urls = Arrays.asList(photoUrl);
			ArrayList<String> photos = new ArrayList<String>();
			photos.addAll(urls);
			noScrollGridAdapter.addAll(photos);
		}

		// 之前选择的所在区域
		System.out.println("所在区域------------->" + entity.getSzqy());
		if (!TextUtils.isEmpty(entity.getSzqy())) {
			mSzqyText.setText(entity.getSzqy());
		}
		// 之前选择的地理标注
		if (!TextUtils.isEmpty(entity.getLat()) && !TextUtils.isEmpty(entity.getLng())) {
			// Shown as "lat,lng", only when both coordinates are present.
			mDtbzText.setText(entity.getLat() + "," + entity.getLng());
		}
		// 之前选择的土地面积
		if (!TextUtils.isEmpty(entity.getMj()) && !TextUtils.isEmpty(entity.getMjdw())) {
			mTdmjText.setText(entity.getMj());
			mTdmjdwText.setText(entity.getMjdw());
		}
		// 之前选择的流转年限
		if (!TextUtils.isEmpty(entity.getLznx())) {
			mLznxText.setText(entity.getLznx());
		}
		// 之前选择的流转方式
		if (!TextUtils.isEmpty(entity.getLzfs())) {
			// The stored value is converted to display form and the codes 3, 4, 6 and 7 are
			// replaced by their mode labels one by one.
			String lzfs = StringFormatUtil.getFormatStringToDuoxuan(entity.getLzfs());
			if (lzfs.contains("3")) {
				lzfs = lzfs.replace("3", "出租");
			}
			if (lzfs.contains("4")) {
				lzfs = lzfs.replace("4", "转让");
			}
			if (lzfs.contains("6")) {
				lzfs = lzfs.replace("6", "合作入股");
			}
			if (lzfs.contains("7")) {
				lzfs = lzfs.replace("7", "招拍挂");
			}
			mLzfsText.setText(lzfs);
		}

		// 之前选择的出租价格及单位
		if (!TextUtils.isEmpty(entity.getCzjg())) {
			mCzjgText.setText(entity.getCzjg());
			mCzjgdwText.setText(entity.getCzjgdw());
			mCzjgBox.setVisibility(View.VISIBLE);
		}

		// 之前选择的转让价格和单位
		if (!TextUtils.isEmpty(entity.getZrfy())) {
			mZrjgText.setText(entity.getZrfy());
			mZrjgdwText.setText(entity.getZrfydw());
			mZrjgBox.setVisibility(View.VISIBLE);
		}

		// 之前选择的转让股份
		if (!TextUtils.isEmpty(entity.getZrgf())) {
			mZrgfText.setText(entity.getZrgf());
			mZrgfBox.setVisibility(View.VISIBLE);
		}

		// 之前选择的流转次数
		if (!TextUtils.isEmpty(entity.getLzcs())) {
			mLzcsText.setText(entity.getLzcs());
		}

		// 之前选择的付款方式
		if (!TextUtils.isEmpty(entity.getFkfs())) {
			mFkfsText.setText(StringFormatUtil.getFormatStringToDuoxuan(entity.getFkfs()));
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The pending camera path and the current photo list are saved under the keys read back in
		// onCreate.
		outState.putString("temp", mCurrentPhotoPath);
		outState.putStringArrayList("list", noScrollGridAdapter.getImages());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng page tracking: onPageStart here pairs with onPageEnd in onPause, using the same
		// page name.
		MobclickAgent.onPageStart("修改土地信息第一页");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("修改土地信息第一页");
		MobclickAgent.onPause(this);
	}
}
