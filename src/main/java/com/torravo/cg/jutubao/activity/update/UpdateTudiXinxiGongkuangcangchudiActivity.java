/*
 * Edits one saved land record of a single category and lets the user move on to the next step.
 * process() reads the record id from the intent and loads the entity, then builds the photo grid
 * adapter, and init() copies the stored values into the views. The buttons open single-choice or
 * multi-select popups, a photo picker (camera or album, five photos at most) and a notice page. On
 * "next", checkDataIsFull() checks the form and copies it into the entity. The entity is then
 * written back with updateSecond before the id and both type strings are passed to
 * UpdateTudiXinxiThirdActivity.
 */
package com.torravo.cg.jutubao.activity.update;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.widget.TextView;
import android.widget.Toast;

import com.torravo.cg.jutubao.R;
import com.torravo.cg.jutubao.activity.AlbumActivity;
import com.torravo.cg.jutubao.activity.TongyongActivity;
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
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class UpdateTudiXinxiGongkuangcangchudiActivity extends BaseActivity implements OnClickListener {

	/**
	 * Absolute path of the file the camera is asked to write into. createImageFile() sets it,
	 * onSaveInstanceState keeps it under "temp", and onActivityResult reads it for request 100.
	 */
	private String mCurrentPhotoPath;
	private CustomGridView mGridView;
	private NoScrollGridAdapter noScrollGridAdapter;
	private View mBack, mFbxz, mGetPic, mQzlx, mQslx, mLzyt, mSfpm, mJzjg, mJyfw, mNext;
	private TextView mQzlxText, mQslxText, mLzytText, mSfpmText, mJzjgText, mJyfwText;
	private EditText mKssjText, mJssjText, mQzbhText;
	/**
	 * Album selection state keyed by grid position, merged in from request 101 results. The delete
	 * listener removes the deleted position's key, and the other keys are not renumbered.
	 */
	private HashMap<Integer, Boolean> imageCheckState;
	/**
	 * The same map instance is handed to showGridCheckBoxPop every time the use popup opens.
	 * jyfwCheckState plays the same role for the business-scope popup.
	 */
	private HashMap<Integer, Boolean> lzytCheckState;
	private HashMap<Integer, Boolean> jyfwCheckState;
	private String firstType, secondType;
	private TudiXinxiEntity entity;
	/**
	 * Database row id taken from the "database_id" extra. It is -1 when the extra is missing.
	 */
	private int _id;
	private Toast toast;
	private View parentView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The adapter is only assigned in process(), so this restore needs process() to have run
		// already. The restored paths are added after whatever init() loaded from the entity.
		if (savedInstanceState != null) {
			mCurrentPhotoPath = savedInstanceState.getString("temp");
			noScrollGridAdapter.addAll(savedInstanceState.getStringArrayList("list"));
		}
	}

	@Override
	protected void loadLayout() {
		parentView = LayoutInflater.from(this).inflate(R.layout.activity_fabutudixinxi_gongkuangcangchudi, null, false);
		setContentView(parentView);
	}

	@Override
	protected void initView() {
		mBack = findViewById(R.id.activity_fabutudixinxi_gongkuangcangchudi_iv_back);
		mFbxz = findViewById(R.id.activity_fabutudixinxi_gongkuangcangchudi_btn_fbxz);
		mGetPic = findViewById(R.id.activity_fabutudixinxi_gongkuangcangchudi_btn_get_pic);
		mQzlx = findViewById(R.id.activity_fabutudixinxi_gongkuangcangchudi_btn_qzlx);
		mQslx = findViewById(R.id.activity_fabutudixinxi_gongkuangcangchudi_btn_qslx);
		mLzyt = findViewById(R.id.activity_fabutudixinxi_gongkuangcangchudi_btn_lzyt);
		mSfpm = findViewById(R.id.activity_fabutudixinxi_gongkuangcangchudi_btn_sfpm);
		mJzjg = findViewById(R.id.activity_fabutudixinxi_gongkuangcangchudi_btn_jzjg);
		mJyfw = findViewById(R.id.activity_fabutudixinxi_gongkuangcangchudi_btn_jyfw);
		mNext = findViewById(R.id.activity_fabutudixinxi_gongkuangcangchudi_btn_next);

		mGridView = (CustomGridView) findViewById(R.id.activity_fabutudixinxi_gongkuangcangchudi_gridView);

		mQzlxText = (TextView) findViewById(R.id.activity_fabutudixinxi_gongkuangcangchudi_tv_qzlx);
		mQslxText = (TextView) findViewById(R.id.activity_fabutudixinxi_gongkuangcangchudi_tv_qslx);

		mKssjText = (EditText) findViewById(R.id.activity_fabutudixinxi_gongkuangcangchudi_et_kssj);
		mJssjText = (EditText) findViewById(R.id.activity_fabutudixinxi_gongkuangcangchudi_et_jssj);
		mQzbhText = (EditText) findViewById(R.id.activity_fabutudixinxi_gongkuangcangchudi_et_qzbh);

		mLzytText = (TextView) findViewById(R.id.activity_fabutudixinxi_gongkuangcangchudi_tv_lzyt);
		mSfpmText = (TextView) findViewById(R.id.activity_fabutudixinxi_gongkuangcangchudi_tv_sfpm);
		mJzjgText = (TextView) findViewById(R.id.activity_fabutudixinxi_gongkuangcangchudi_tv_jzjg);
		mJyfwText = (TextView) findViewById(R.id.activity_fabutudixinxi_gongkuangcangchudi_tv_jyfw);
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
		mJzjg.setOnClickListener(this);
		mJyfw.setOnClickListener(this);
		mNext.setOnClickListener(this);
	}

	@Override
	protected void process() {
		_id = getIntent().getIntExtra("database_id", -1);
		// The entity loaded here is the object that init() reads and that checkDataIsFull() later
		// changes before updateSecond writes it back.
		entity = dbOperate.queryDataById(_id);
		imageCheckState = new HashMap<Integer, Boolean>();
		lzytCheckState = new HashMap<Integer, Boolean>();
		jyfwCheckState = new HashMap<Integer, Boolean>();

		firstType = getIntent().getStringExtra("tudi_first_type");
		secondType = getIntent().getStringExtra("tudi_second_type");

		mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		noScrollGridAdapter = new NoScrollGridAdapter(this);
		mGridView.setAdapter(noScrollGridAdapter);
		// Deleting a thumbnail removes its path from the adapter and its position key from
		// imageCheckState.
		noScrollGridAdapter.setOnDeleteImageListener(new OnDeleteImageListener() {

			@Override
			public void delete(int position) {
				noScrollGridAdapter.remove(position);
				imageCheckState.remove(position);
			}
		});
		// init() has to come after the adapter is created, because it adds the stored photos to
		// the adapter.
		init();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.activity_fabutudixinxi_gongkuangcangchudi_iv_back:
				onBackPressed();
				break;
			case R.id.activity_fabutudixinxi_gongkuangcangchudi_btn_fbxz:
				Intent intent1 = new Intent(UpdateTudiXinxiGongkuangcangchudiActivity.this, TongyongActivity.class);
				intent1.putExtra("toolbar_title", "发布须知");
				intent1.putExtra("intro_string", "发布须知：\n\n" + "1、土地信息要求：\n" + "一手地源：需以社/组为单位收集，单个土地分类类面积≥100亩，并确认无纠纷。\n" + "二手地源：需以企业为单位收集，并确认无纠纷。\n" + "2、发布要求：\n" + "A、至少保证地块有五张以上照片；\n" + "B、土地信息尽量详细，越详细审核越容易通过；\n" + "C、若你填写的信息经审核不真实，我们会屏蔽掉该条信息;\n" + "3、虚假信息的界定：\n" + "虚假信息包含但不仅限于：重复信息、基础信息各项数据与实际的物不符、已交易、不出售、价格不真实等 。");
				startActivity(intent1);
				break;
			case R.id.activity_fabutudixinxi_gongkuangcangchudi_btn_get_pic:
				showGetPicturePop();
				break;
			case R.id.activity_fabutudixinxi_gongkuangcangchudi_btn_qzlx:
				PopWindowUtil.showDanXuanPop(this, parentView, StaticData.GONGKUANGCANGCHUDI_QUANZHENG_TYPE, mQzlxText);
				break;
			case R.id.activity_fabutudixinxi_gongkuangcangchudi_btn_qslx:
				PopWindowUtil.showDanXuanPop(this, parentView, StaticData.QUANSHULEIXING, mQslxText);
				break;
			case R.id.activity_fabutudixinxi_gongkuangcangchudi_btn_lzyt:
				PopWindowUtil.showGridCheckBoxPop(this, parentView, StaticData.LIUZHUANYONGTU, mLzytText, lzytCheckState);
				break;
			case R.id.activity_fabutudixinxi_gongkuangcangchudi_btn_sfpm:
				PopWindowUtil.showDanXuanPop(this, parentView, StaticData.SHIFOUPAIMAI, mSfpmText);
				break;
			case R.id.activity_fabutudixinxi_gongkuangcangchudi_btn_jzjg:
				PopWindowUtil.showDanXuanPop(this, parentView, StaticData.GONGKUANGCANGCHUDI_JIANZHUJIEGOU, mJzjgText);
				break;
			case R.id.activity_fabutudixinxi_gongkuangcangchudi_btn_jyfw:
				PopWindowUtil.showGridCheckBoxPop(this, parentView, StaticData.GONGKUANGCANGCHUDI_KEJINGYINGFANWEI, mJyfwText, jyfwCheckState);
				break;
			case R.id.activity_fabutudixinxi_gongkuangcangchudi_btn_next:
				// checkDataIsFull() has already copied the form into entity when it returns true.
				// On false a toast has been shown, and nothing is saved and no navigation happens.
				if (checkDataIsFull()) {
					dbOperate.updateSecond(_id, entity);
					Intent intent = new Intent(this, UpdateTudiXinxiThirdActivity.class);
					intent.putExtra("database_id", _id);
					intent.putExtra("tudi_first_type", firstType);
					intent.putExtra("tudi_second_type", secondType);
					startActivity(intent);
				}
				break;

			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 100 is the camera. On success the photo goes into the gallery and possibly the
		// grid. On cancel or failure the file reserved by createImageFile() is deleted. When the
		// grid is already full, the new photo stays on disk and in the gallery but is not shown.
		if (requestCode == 100) {
			if (resultCode == Activity.RESULT_OK) {
				if (!TextUtils.isEmpty(mCurrentPhotoPath)) {
					PictureUtil.galleryAddPic(this, mCurrentPhotoPath);
					// The photo is added only while the grid holds fewer than five entries.
					if (noScrollGridAdapter.getCount() < 5) {
						noScrollGridAdapter.add(mCurrentPhotoPath);
					} else {
						Toast.makeText(this, "最多只能添加5张照片", Toast.LENGTH_LONG).show();
					}
				}
			} else {
				if (!TextUtils.isEmpty(mCurrentPhotoPath)) {
					PictureUtil.deleteTempFile(mCurrentPhotoPath);
				}
			}
		}

		// Request 101 is the album. The returned state map is merged into imageCheckState. The
		// grid is replaced only when the returned list is non-empty, so an empty result keeps the
		// current photos.
		if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
			ArrayList<String> listExtra = data.getStringArrayListExtra("img_choosed_list");
			imageCheckState.putAll((HashMap<Integer, Boolean>) data.getSerializableExtra("state"));
			if (listExtra.size() != 0) {
				noScrollGridAdapter.clear();
				noScrollGridAdapter.addAll(listExtra);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void showGetPicturePop() {
		View view = LayoutInflater.from(this).inflate(R.layout.item_popwindow_choose_pic, null, false);
		// The popup fills the screen, is focusable and sits over a semi-transparent black
		// background. Each of the three buttons below closes it after acting.
		final PopupWindow getPicWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		getPicWindow.setFocusable(true);

		ColorDrawable dw = new ColorDrawable(0xb0000000);
		getPicWindow.setBackgroundDrawable(dw);
		getPicWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
		getPicWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				if (getPicWindow != null && getPicWindow.isShowing()) {
					getPicWindow.dismiss();
				}
			}
		});
		View byCamera = view.findViewById(R.id.item_popwindow_choose_pic_btn_camera);
		View byAlbum = view.findViewById(R.id.item_popwindow_choose_pic_btn_album);
		View cancel = view.findViewById(R.id.item_popwindow_choose_pic_btn_cancel);
		byCamera.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				try {
					// createImageFile() sets mCurrentPhotoPath before the camera starts, so the
					// result handler knows which file to use. If it throws IOException, the camera
					// is not started and the popup stays open.
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(createImageFile()));
					startActivityForResult(intent, 100);
					if (getPicWindow != null && getPicWindow.isShowing()) {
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
				Intent intent = new Intent(UpdateTudiXinxiGongkuangcangchudiActivity.this, AlbumActivity.class);
				// The album receives the current count, the limit of 5 and the current paths, so
				// it can cap the selection and mark photos already chosen.
				intent.putExtra("num", noScrollGridAdapter.getCount());
				intent.putExtra("max", 5);
				intent.putStringArrayListExtra("current_images", noScrollGridAdapter.getImages());
				startActivityForResult(intent, 101);
				if (getPicWindow != null && getPicWindow.isShowing()) {
					getPicWindow.dismiss();
				}
			}
		});
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (getPicWindow != null && getPicWindow.isShowing()) {
					getPicWindow.dismiss();
				}
			}
		});
	}

	@SuppressLint("SimpleDateFormat")
	private File createImageFile() throws IOException {
		// The file name is "Jtb_" plus a 14-digit timestamp accurate to the second, plus ".jpg".
		// Two shots taken in the same second therefore get the same path. Only the path is built
		// here; no file is created.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		String timeStamp = format.format(new Date());
		String imageFileName = "Jtb_" + timeStamp + ".jpg";
		File image = new File(PictureUtil.getAlbumDir(), imageFileName);
		mCurrentPhotoPath = image.getAbsolutePath();
		return image;
	}

	/**
	 * Fields are checked in a fixed order: warrant type, ownership type, year range, transfer use.
	 * The first problem shows a toast and returns false. Values accepted before that point are
	 * already written into entity, and those changes stay in memory.
	 */
	private boolean checkDataIsFull() {
		boolean flag = false;

		// Photos are stored without a check, so an empty grid passes.
		String qztp = StringFormatUtil.getPhotoUrlString(noScrollGridAdapter.getImages());
		entity.setQztp(qztp);

		String qzlx = StringFormatUtil.getFormatTextViewString(mQzlxText.getText().toString());
		if (TextUtils.isEmpty(qzlx)) {
			showToast("请选择权证类型!");
			return flag;
		} else {
			// The check runs on the formatted text, but the raw TextView text is what gets stored.
			entity.setQzlx(mQzlxText.getText().toString());
		}

		String gydqlqk = StringFormatUtil.getFormatTextViewString(mQslxText.getText().toString());
		if (TextUtils.isEmpty(gydqlqk)) {
			showToast("请填写权属类型!");
			return flag;
		} else {
			entity.setGydqlqk(mQslxText.getText().toString());
		}

		String kssj = mKssjText.getText().toString();
		String jssj = mJssjText.getText().toString();
		if (TextUtils.isEmpty(kssj) || TextUtils.isEmpty(jssj)) {
			showToast("请填写权证时限(开始时间+结束时间)!");
			return flag;
		} else {
			// Integer.parseInt throws NumberFormatException on text that is not a whole number,
			// and nothing here catches it. Both years must fall within 1950–2100 inclusive, and
			// the start may equal the end. For example, 2000 to 1999 is rejected, while 2000 to
			// 2000 is stored.
			int ks = Integer.parseInt(kssj);
			int js = Integer.parseInt(jssj);
			if (ks < 1950 || js < 1950 || ks > 2100 || js > 2100) {
				PopWindowUtil.showToast(this, "请输入正确的年份(1950~2100)");
				return flag;
			}
			if (ks > js) {
				PopWindowUtil.showToast(this, "起始时间不能大于结束时间!");
				return flag;
			} else {
				entity.setQzqxstart(kssj);
				entity.setQzqxend(jssj);
			}
		}

		String lzyt = StringFormatUtil.getFormatTextViewString(mLzytText.getText().toString());

		if (TextUtils.isEmpty(lzyt)) {
			showToast("请选择流转用途!");
			return flag;
		} else {
			// Multi-select text is converted with getFormatStringByDuoxuan before storing. init()
			// uses getFormatStringToDuoxuan when displaying it.
			entity.setLzyt(StringFormatUtil.getFormatStringByDuoxuan(lzyt));
		}

		// Warrant number, auction flag, structure and business scope are optional and are stored
		// even when empty.
		String qzbh = mQzbhText.getText().toString();
		String ispm = StringFormatUtil.getFormatTextViewString(mSfpmText.getText().toString());
		String jzjg = StringFormatUtil.getFormatTextViewString(mJzjgText.getText().toString());
		String jyfw = StringFormatUtil.getFormatTextViewString(mJyfwText.getText().toString());
		entity.setQzbh(qzbh);
		entity.setIspm(ispm);
		entity.setJzjg(jzjg);
		entity.setGydjyfw(StringFormatUtil.getFormatStringByDuoxuan(jyfw));
		flag = true;
		return flag;
	}

	/**
	 * A single Toast is reused, so a new message replaces the visible one instead of queueing
	 * behind it.
	 */
	private void showToast(String str) {
		if (toast == null) {
			toast = Toast.makeText(this, str, Toast.LENGTH_LONG);
		} else {
			toast.setText(str);
		}
		toast.show();
	}

	/**
	 * Each non-empty entity field is copied into its view. Empty fields leave the layout's default
	 * text, which checkDataIsFull() passes through getFormatTextViewString.
	 */
	private void init() {
		String qztp = entity.getQztp();
		if (!TextUtils.isEmpty(qztp)) {
			// The stored photo string is split by getPhotoUrl and added to the grid. This is the
			// same kind of string checkDataIsFull() builds with getPhotoUrlString.
			String[] photoUrl = StringFormatUtil.getPhotoUrl(qztp);
			List<String> urls = Arrays.asList(photoUrl);
			ArrayList<String> photos = new ArrayList<String>();
			photos.addAll(urls);
			noScrollGridAdapter.addAll(photos);
		}
		String qzlx = entity.getQzlx();
		if (!TextUtils.isEmpty(qzlx)) {
			mQzlxText.setText(qzlx);
		}
		String gdqlqk = entity.getGydqlqk();
		if (!TextUtils.isEmpty(gdqlqk)) {
			mQslxText.setText(gdqlqk);
		}
		String qzqxstart = entity.getQzqxstart();
		if (!TextUtils.isEmpty(qzqxstart)) {
			mKssjText.setText(qzqxstart);
		}
		String qzqxend = entity.getQzqxend();
		if (!TextUtils.isEmpty(qzqxend)) {
			mJssjText.setText(qzqxend);
		}
		String qzbh = entity.getQzbh();
		if (!TextUtils.isEmpty(qzbh)) {
			mQzbhText.setText(qzbh);
		}
		String lzyt = entity.getLzyt();
		if (!TextUtils.isEmpty(lzyt)) {
			mLzytText.setText(StringFormatUtil.getFormatStringToDuoxuan(lzyt));
		}
		String ispm = entity.getIspm();
		if (!TextUtils.isEmpty(ispm)) {
			mSfpmText.setText(ispm);
		}
		String jzjg = entity.getJzjg();
		if (!TextUtils.isEmpty(jzjg)) {
			mJzjgText.setText(jzjg);
		}
		String jyfw = entity.getGydjyfw();
		if (!TextUtils.isEmpty(jyfw)) {
			mJyfwText.setText(StringFormatUtil.getFormatStringToDuoxuan(jyfw));
		}
	}

	/**
	 * Saves the pending camera path and the grid's image paths so that onCreate can restore them
	 * after the activity is recreated.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("temp", mCurrentPhotoPath);
		outState.putStringArrayList("list", noScrollGridAdapter.getImages());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page name passed to onPageStart here matches the one passed to onPageEnd in onPause,
		// so the analytics start and end calls pair up.
		MobclickAgent.onPageStart("修改土地信息工矿仓储地页");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("修改土地信息工矿仓储地页");
		MobclickAgent.onPause(this);
	}
}
