/*
 * Collects the residential-land step of a land listing: photos, single-choice and multi-choice
 * attributes, a certificate year range and free-text fields. Tapping a field button opens a
 * PopWindowUtil popup that writes the choice into the matching TextView. Multi-choice fields also
 * pass a per-field HashMap of check state. Photos come from the camera (request 100, written to
 * the path in mCurrentPhotoPath) or from AlbumActivity (request 101), and NoScrollGridAdapter
 * holds them. On Next, checkDataIsFull copies the views into a TudiXinxiEntity and stops at the
 * first missing required value; on success the entity goes to dbOperate.updateSecond under the id
 * read in process, and FabuTudiXinxiThirdActivity opens with the same two type extras.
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
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.torravo.cg.jutubao.R;
import com.torravo.cg.jutubao.adapter.NoScrollGridAdapter;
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
 * 发布信息-土地信息-住宅地页面
 */
public class FabuTudiXinxiZhuzhaidiActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Root view inflated in loadLayout; every popup on this page is anchored to it.
	 */
	private View parentView = null;
	private View mBack;
	
	private View mFbxz;
	private View mGetPic;
	private CustomGridView mGridView;
	/**
	 * Tappable rows that open the pickers; each pairs with one of the TextViews below, which shows
	 * the current choice.
	 */
	private View mQzlx,mQslx,mLzyt,mSfpm,mFwjg,mFwcx,mFwpz,mZxqk,mKzzw,mKyzw,mTsqk;
	private TextView mQzlxText,mQslxText;
	private TextView mLzytText,mSfpmText,mFwjgText,mFwcxText,mFwpzText,mZxqkText,mKzzwText,mKyzwText,mTsqkText;
	private EditText mKssjText;
	private EditText mJssjText;
	private EditText mQzbhText;
	private EditText mFwhxText;
	private EditText mZdmjText;
	private View mNext;
	
	private NoScrollGridAdapter noScrollGridAdapter;
	/**
	 * Absolute path the camera was last told to write to; set by createImageFile, read for request
	 * 100 and carried across recreation under "temp".
	 */
	private String mCurrentPhotoPath;
	/**
	 * Row id from dbOperate.queryCurrentInsertId, used as the key when updateSecond stores this
	 * step.
	 */
	private int _id;
	/**
	 * One entity reused on every Next tap; setters run in order, so values set before a failed
	 * check stay in it.
	 */
	private TudiXinxiEntity entity;
	/**
	 * Single Toast reused by showToast so a new message replaces the old text instead of queuing.
	 */
	private Toast toast;
	
	/**
	 * Filled from the "state" extra returned by AlbumActivity and pruned by position when a
	 * thumbnail is deleted.
	 */
	private HashMap<Integer,Boolean> imageCheckState;
	/**
	 * The same map object is handed to showGridCheckBoxPop every time its field's popup opens, so
	 * each multi-choice field keeps its own state for the life of the activity.
	 */
	private HashMap<Integer,Boolean> lzytCheckState;
	private HashMap<Integer,Boolean> fwpzCheckState;
	private HashMap<Integer,Boolean> kzzwCheckState;
	private HashMap<Integer,Boolean> kyzwCheckState;
	private HashMap<Integer,Boolean> tsqkCheckState;
	
	/**
	 * Read from the launching intent in process and forwarded unchanged to the third step.
	 */
	private String firstType;
	private String secondType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// On recreation, restores the pending camera path and the thumbnail paths saved by
		// onSaveInstanceState under "temp" and "list".
		if (savedInstanceState!=null) {
			mCurrentPhotoPath = savedInstanceState.getString("temp");
			noScrollGridAdapter.addAll(savedInstanceState.getStringArrayList("list"));
		}
		
	}

	@Override
	protected void loadLayout() {
		// Inflated into a field rather than set by layout id so the root can serve as the popup
		// anchor.
		parentView = LayoutInflater.from(this).inflate(R.layout.activity_fabutudixinxi_zhuzhaidi, null, false);
		setContentView(parentView);
	}

	@Override
	protected void initView() {
		mBack = findViewById(R.id.activity_fabutudixinxi_zhuzhaidi_iv_back);
		mFbxz = findViewById(R.id.activity_fabutudixinxi_zhuzhaidi_btn_fbxz);
		mGetPic = findViewById(R.id.activity_fabutudixinxi_zhuzhaidi_btn_get_pic);
		mQzlx = findViewById(R.id.activity_fabutudixinxi_zhuzhaidi_btn_qzlx);
		mQslx = findViewById(R.id.activity_fabutudixinxi_zhuzhaidi_btn_qslx);
		mLzyt = findViewById(R.id.activity_fabutudixinxi_zhuzhaidi_btn_lzyt);
		mSfpm = findViewById(R.id.activity_fabutudixinxi_zhuzhaidi_btn_sfpm);
		mFwjg = findViewById(R.id.activity_fabutudixinxi_zhuzhaidi_btn_fwjg);
		mFwcx = findViewById(R.id.activity_fabutudixinxi_zhuzhaidi_btn_fwcx);
		mFwpz = findViewById(R.id.activity_fabutudixinxi_zhuzhaidi_btn_fwpz);
		mZxqk = findViewById(R.id.activity_fabutudixinxi_zhuzhaidi_btn_zxqk);
		mKzzw = findViewById(R.id.activity_fabutudixinxi_zhuzhaidi_btn_kzzw);
		mKyzw = findViewById(R.id.activity_fabutudixinxi_zhuzhaidi_btn_kyzw);
		mTsqk = findViewById(R.id.activity_fabutudixinxi_zhuzhaidi_btn_tsqk);
		mNext = findViewById(R.id.activity_fabutudixinxi_zhuzhaidi_btn_next);
		
		mGridView = (CustomGridView) findViewById(R.id.activity_fabutudixinxi_zhuzhaidi_gridView);
		mQzlxText = (TextView) findViewById(R.id.activity_fabutudixinxi_zhuzhaidi_tv_qzlx);
		mQslxText = (TextView)findViewById(R.id.activity_fabutudixinxi_zhuzhaidi_tv_qslx);
		mKssjText = (EditText) findViewById(R.id.activity_fabutudixinxi_zhuzhaidi_et_kssj);
		mJssjText = (EditText) findViewById(R.id.activity_fabutudixinxi_zhuzhaidi_et_jssj);
		mQzbhText = (EditText) findViewById(R.id.activity_fabutudixinxi_zhuzhaidi_et_qzbh);
		mLzytText = (TextView) findViewById(R.id.activity_fabutudixinxi_zhuzhaidi_tv_lzyt);
		mSfpmText = (TextView) findViewById(R.id.activity_fabutudixinxi_zhuzhaidi_tv_sfpm);
		mFwjgText = (TextView) findViewById(R.id.activity_fabutudixinxi_zhuzhaidi_tv_fwjg);
		mFwcxText = (TextView) findViewById(R.id.activity_fabutudixinxi_zhuzhaidi_tv_fwcx);
		mFwpzText = (TextView) findViewById(R.id.activity_fabutudixinxi_zhuzhaidi_tv_fwpz);
		mZxqkText = (TextView) findViewById(R.id.activity_fabutudixinxi_zhuzhaidi_tv_zxqk);
		mKzzwText = (TextView) findViewById(R.id.activity_fabutudixinxi_zhuzhaidi_tv_kzzw);
		mKyzwText = (TextView) findViewById(R.id.activity_fabutudixinxi_zhuzhaidi_tv_kyzw);
		mFwhxText = (EditText) findViewById(R.id.activity_fabutudixinxi_zhuzhaidi_et_fwhx);
		mZdmjText = (EditText) findViewById(R.id.activity_fabutudixinxi_zhuzhaidi_et_zdmj);
		mTsqkText = (TextView) findViewById(R.id.activity_fabutudixinxi_zhuzhaidi_tv_tsqk);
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
		mFwjg.setOnClickListener(this);
		mFwcx.setOnClickListener(this);
		mFwpz.setOnClickListener(this);
		mZxqk.setOnClickListener(this);
		mKzzw.setOnClickListener(this);
		mKyzw.setOnClickListener(this);
		mTsqk.setOnClickListener(this);
		mNext.setOnClickListener(this);
	}

	@Override
	protected void process() {
		_id = dbOperate.queryCurrentInsertId();
		entity = new TudiXinxiEntity();
		
		imageCheckState = new HashMap<>();
		lzytCheckState = new HashMap<>();
		fwpzCheckState = new HashMap<>();
		kzzwCheckState = new HashMap<>();
		kyzwCheckState = new HashMap<>();
		tsqkCheckState = new HashMap<>();
		
		// Both extras may be null if the caller omitted them; they are only passed on, never read
		// here.
		firstType = getIntent().getStringExtra("tudi_first_type");
		secondType = getIntent().getStringExtra("tudi_second_type");
		
		// A transparent selector removes the grid's press highlight on thumbnails.
		mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		noScrollGridAdapter = new NoScrollGridAdapter(this);
		mGridView.setAdapter(noScrollGridAdapter);
		// The adapter reports a delete by position; the image and its check-state entry at that
		// key are both removed.
		noScrollGridAdapter.setOnDeleteImageListener(new NoScrollGridAdapter.OnDeleteImageListener() {
			
			@Override
			public void delete(int position) {
				noScrollGridAdapter.remove(position);
				imageCheckState.remove(position);
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_fabutudixinxi_zhuzhaidi_iv_back:
			onBackPressed();
			break;
		case R.id.activity_fabutudixinxi_zhuzhaidi_btn_fbxz:
			// Opens TongyongActivity with a toolbar title and the posting rules as plain text.
			Intent intent1 = new Intent(this,TongyongActivity.class);
			intent1.putExtra("toolbar_title", "发布须知");
			intent1.putExtra("intro_string", "发布须知："+"\n\n"+"1、土地信息要求："+"\n"+"一手地源："+"需以社/组为单位收集，单个土地分类类面积≥100亩，并确认无纠纷。"+"\n"+"二手地源："+"需以企业为单位收集，并确认无纠纷。"+"\n"+"2、发布要求："+"\n"+"A、至少保证地块有五张以上照片；"+"\n"+"B、土地信息尽量详细，越详细审核越容易通过；"+"\n"+"C、若你填写的信息经审核不真实，我们会屏蔽掉该条信息;"+"\n"+"3、虚假信息的界定："+"\n"+"虚假信息包含但不仅限于：重复信息、基础信息各项数据与实际的物不符、已交易、不出售、价格不真实等 。");
			startActivity(intent1);
			break;
		//得到图片
		case R.id.activity_fabutudixinxi_zhuzhaidi_btn_get_pic:
			showGetPicturePop();
			break;
		//权证类型
		case R.id.activity_fabutudixinxi_zhuzhaidi_btn_qzlx:
			// Single-choice picker: options come from a StaticData array and the selection is
			// written into the passed TextView.
			PopWindowUtil.showDanXuanPop(FabuTudiXinxiZhuzhaidiActivity.this, parentView, StaticData.ZHUZHAIDI_QUANZHENG_TYPE, mQzlxText);
			break;
		//权属类型
		case R.id.activity_fabutudixinxi_zhuzhaidi_btn_qslx:
			PopWindowUtil.showDanXuanPop(FabuTudiXinxiZhuzhaidiActivity.this, parentView, StaticData.QUANSHULEIXING, mQslxText);
			break;
		//流转用途
		case R.id.activity_fabutudixinxi_zhuzhaidi_btn_lzyt:
			// Multi-choice picker: same as single choice, plus the field's check-state map.
			PopWindowUtil.showGridCheckBoxPop(FabuTudiXinxiZhuzhaidiActivity.this, parentView, StaticData.LIUZHUANYONGTU, mLzytText, lzytCheckState);
			break;
		//是否拍卖
		case R.id.activity_fabutudixinxi_zhuzhaidi_btn_sfpm:
			PopWindowUtil.showDanXuanPop(FabuTudiXinxiZhuzhaidiActivity.this, parentView, StaticData.SHIFOUPAIMAI, mSfpmText);
			break;
		//房屋结构
		case R.id.activity_fabutudixinxi_zhuzhaidi_btn_fwjg:
			PopWindowUtil.showDanXuanPop(FabuTudiXinxiZhuzhaidiActivity.this, parentView, StaticData.ZHUZHAIDI_FANGWUJIEGOU, mFwjgText);
			break;
		//房屋朝向
		case R.id.activity_fabutudixinxi_zhuzhaidi_btn_fwcx:
			PopWindowUtil.showDanXuanPop(FabuTudiXinxiZhuzhaidiActivity.this, parentView, StaticData.ZHUZHAIDI_ZHAIJIDICHAOXIANG, mFwcxText);
			break;
		//房屋配置
		case R.id.activity_fabutudixinxi_zhuzhaidi_btn_fwpz:
			PopWindowUtil.showGridCheckBoxPop(FabuTudiXinxiZhuzhaidiActivity.this, parentView, StaticData.ZHUZHAIDI_FANGWUPEIZHI, mFwpzText, fwpzCheckState);
			break;
		//装修情况
		case R.id.activity_fabutudixinxi_zhuzhaidi_btn_zxqk:
			PopWindowUtil.showDanXuanPop(FabuTudiXinxiZhuzhaidiActivity.this, parentView, StaticData.ZHUZHAIDI_ZHUANGXIUQINGKUANG, mZxqkText);
			break;
		//可种植物
		case R.id.activity_fabutudixinxi_zhuzhaidi_btn_kzzw:
			PopWindowUtil.showGridCheckBoxPop(FabuTudiXinxiZhuzhaidiActivity.this, parentView, StaticData.ZHUZHAIDI_KEZHONGZHI, mKzzwText, kzzwCheckState);
			break;
		//可饲养物
		case R.id.activity_fabutudixinxi_zhuzhaidi_btn_kyzw:
			PopWindowUtil.showGridCheckBoxPop(FabuTudiXinxiZhuzhaidiActivity.this, parentView, StaticData.ZHUZHAIDI_KEYANGZHI, mKyzwText, kyzwCheckState);
			break;
		//特殊情况
		case R.id.activity_fabutudixinxi_zhuzhaidi_btn_tsqk:
			PopWindowUtil.showGridCheckBoxPop(FabuTudiXinxiZhuzhaidiActivity.this, parentView, StaticData.ZHUZHAIDI_TESHUQINGKUANG, mTsqkText, tsqkCheckState);
			break;
		//下一步
		case R.id.activity_fabutudixinxi_zhuzhaidi_btn_next:
			// On failure checkDataIsFull has already shown its message, so nothing else happens
			// here.
			if (checkDataIsFull()) {
				dbOperate.updateSecond(_id, entity);//保存数据到数据库
				Intent intent = new Intent(this,FabuTudiXinxiThirdActivity.class);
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
		if (requestCode==100) {
			if (resultCode==RESULT_OK) {
				// After a capture the file is added to the gallery before the count is checked, so
				// with a full grid the photo is still registered but only the toast appears.
				if (!TextUtils.isEmpty(mCurrentPhotoPath)) {
					PictureUtil.galleryAddPic(this, mCurrentPhotoPath);
					// With 4 images the count 4 is below 5 and the fifth is added; at 5 the limit
					// toast is shown.
					if (noScrollGridAdapter.getCount()<5 ) {
						noScrollGridAdapter.add(mCurrentPhotoPath);
					}
					else {
						Toast.makeText(this, "最多只能添加5张照片", Toast.LENGTH_LONG).show();
					}
				}
			}
			else {
				// On cancel the camera may have left nothing or a partial file, so the reserved
				// path is removed through PictureUtil.deleteTempFile.
				if (!TextUtils.isEmpty(mCurrentPhotoPath)) {
					PictureUtil.deleteTempFile(mCurrentPhotoPath);
				}
			}
		}
		// The album's selection replaces the grid wholesale; an empty list keeps the current
		// images, yet the returned check state is still merged.
		if (requestCode==101&&resultCode==RESULT_OK) {
			ArrayList<String> list = data.getStringArrayListExtra("img_choosed_list");
			imageCheckState.putAll((HashMap<Integer,Boolean>) data.getSerializableExtra("state"));
			if (list.size()!=0) {
				noScrollGridAdapter.clear();
				noScrollGridAdapter.addAll(list);
			}
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Shows a full-screen popup (-1 is MATCH_PARENT for both sizes) over a translucent black
	 * backdrop with camera, album and cancel buttons; each button closes it after acting.
	 */
	private void showGetPicturePop(){
		final View view = LayoutInflater.from(this).inflate(R.layout.item_popwindow_choose_pic, null, false);
		final PopupWindow getPicWindow = new PopupWindow(view, -1, -1);
		// Focusable so the popup takes touches and the back key while open.
		getPicWindow.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		getPicWindow.setBackgroundDrawable(dw);
		
		getPicWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
		
		getPicWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				if (getPicWindow!=null&&getPicWindow.isShowing()) {
					getPicWindow.dismiss();
				}
			}
		});
		
		View byCamera = view.findViewById(R.id.item_popwindow_choose_pic_btn_camera);
		View byAlbum = view.findViewById(R.id.item_popwindow_choose_pic_btn_album);
		View cancel = view.findViewById(R.id.item_popwindow_choose_pic_btn_cancel);
		byCamera.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// createImageFile reserves the path first, and EXTRA_OUTPUT tells the camera app
				// to write the full image there; if it throws, the camera is not started and the
				// popup stays open.
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				try {
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(createImageFile()));
					startActivityForResult(intent, 100);
					if (getPicWindow!=null&&getPicWindow.isShowing()) {
						getPicWindow.dismiss();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		byAlbum.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The album gets the current count, the limit of 5 and the current paths so it can
				// preselect and cap the choice.
				Intent intent = new Intent(FabuTudiXinxiZhuzhaidiActivity.this,AlbumActivity.class);
				intent.putExtra("num", noScrollGridAdapter.getCount());
				intent.putExtra("max", 5);
				intent.putStringArrayListExtra("current_images", noScrollGridAdapter.getImages());
				startActivityForResult(intent, 101);
				if (getPicWindow!=null&&getPicWindow.isShowing()) {
					getPicWindow.dismiss();
				}
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (getPicWindow!=null&&getPicWindow.isShowing()) {
					getPicWindow.dismiss();
				}
			}
		});
	}
	
	/**
	 * Builds only a path, e.g. Jtb_yyyyMMddHHmmss.jpg in PictureUtil.getAlbumDir(); no file is
	 * created here. Two captures within the same second get the same name. Also sets
	 * mCurrentPhotoPath as a side effect.
	 */
	private File createImageFile() throws IOException{
		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		String imageFileName = "Jtb_"+timeStamp+".jpg";
		File image = new File(PictureUtil.getAlbumDir(), imageFileName);
		mCurrentPhotoPath = image.getAbsolutePath();
		return image;
	}
	
	private boolean checkDataIsFull() {
		// Photos are stored first and are not required, so even a failed check records the current
		// photo list.
		String photos = StringFormatUtil.getPhotoUrlString(noScrollGridAdapter.getImages());
		entity.setQztp(photos);
		// The shown text is normalized through getFormatTextViewString for the emptiness test, but
		// the raw text is what gets stored.
		if (TextUtils.isEmpty(StringFormatUtil.getFormatTextViewString(mQzlxText.getText().toString()))) {
			showToast("请选择权证类型!");
			return false;
		}
		entity.setQzlx(mQzlxText.getText().toString());
		if (TextUtils.isEmpty(StringFormatUtil.getFormatTextViewString(mQslxText.getText().toString()))) {
			showToast("请填写权属类型!");
			return false;
		}
		entity.setGydqlqk(mQslxText.getText().toString());
		String kssj = mKssjText.getText().toString();//起始时间
		String jssj = mJssjText.getText().toString();//结束时间
		if (TextUtils.isEmpty(kssj)||TextUtils.isEmpty(jssj)) {
			showToast("请填写权证时限(开始时间+结束时间)!");
			return false;
		}
		// Both years are parsed as ints; the range check keeps 1950 to 2100 inclusive, so 1949
		// fails and 2100 passes.
		int start = Integer.parseInt(kssj);
		int end = Integer.parseInt(jssj);
		if (start<1950||end<1950||start>2100||end>2100) {
			PopWindowUtil.showToast(this, "请输入正确的年份(1950~2100)");
			return false;
		}
		// Equal years pass; e.g. start 2030 with end 2020 is rejected.
		if (start>end) {
			PopWindowUtil.showToast(this, "起始时间不能大于结束时间!");
			return false;
		}
		entity.setQzqxstart(kssj);
		entity.setQzqxend(jssj);
		String lzyt = StringFormatUtil.getFormatTextViewString(mLzytText.getText().toString());
		if (TextUtils.isEmpty(lzyt)) {
			showToast("请选择流转用途!");
			return false;
		}
		// Multi-choice text is passed through getFormatStringByDuoxuan before storage;
		// single-choice values are stored as normalized.
		entity.setLzyt(StringFormatUtil.getFormatStringByDuoxuan(lzyt));//流转用途
		// From here on every field is optional and stored even when empty; only the four checks
		// above can return false.
		String qzbh = mQzbhText.getText().toString();//权证编号
		String ispm = StringFormatUtil.getFormatTextViewString(mSfpmText.getText().toString());//是否拍卖
		entity.setQzbh(qzbh);
		entity.setIspm(ispm);
		String fwjg = StringFormatUtil.getFormatTextViewString(mFwjgText.getText().toString());//房屋结构
		String fwcx = StringFormatUtil.getFormatTextViewString(mFwcxText.getText().toString());//房屋朝向
		String fwpz = StringFormatUtil.getFormatTextViewString(mFwpzText.getText().toString());//房屋配置
		String zxqk = StringFormatUtil.getFormatTextViewString(mZxqkText.getText().toString());//装修情况
		entity.setJzjg(fwjg);
		entity.setZjdcx(fwcx);
		entity.setZjdpt(StringFormatUtil.getFormatStringByDuoxuan(fwpz));
		entity.setZxqk(zxqk);
		String kzzw = StringFormatUtil.getFormatTextViewString(mKzzwText.getText().toString());//可种植物
		String kyzw = StringFormatUtil.getFormatTextViewString(mKyzwText.getText().toString());//可养植物
		entity.setKzz(StringFormatUtil.getFormatStringByDuoxuan(kzzw));
		entity.setKyz(StringFormatUtil.getFormatStringByDuoxuan(kyzw));
		String fwhx = mFwhxText.getText().toString();//房屋户型
		String zdmj = mZdmjText.getText().toString();//占地面积
		entity.setZjdfwlx(fwhx);
		entity.setZdmj(zdmj);
		String tsqk = StringFormatUtil.getFormatTextViewString(mTsqkText.getText().toString());//特殊情况
		entity.setZjdtsqk(StringFormatUtil.getFormatStringByDuoxuan(tsqk));
		// Reaching here means the certificate type, ownership type, both years and circulation use
		// are all filled.
		return true;
	}
	
	private void showToast(String text){
		// The first call creates the Toast; later calls only swap its text and show it again.
		if (toast==null) {
			toast = Toast.makeText(this, text, Toast.LENGTH_LONG);
		}
		else{
			toast.setText(text);
		}
		toast.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng page and session tracking, paired with the calls in onPause.
		MobclickAgent.onPageStart("发布信息住宅地页面"); //统计页面
		MobclickAgent.onResume(this);          //统计时长
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("发布信息住宅地页面"); // 保证 onPageEnd 在 MobclickAgent.onPause 之前调用
        MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the pending camera path and the grid's paths for the restore in onCreate.
		outState.putString("temp", mCurrentPhotoPath);
		outState.putStringArrayList("list", noScrollGridAdapter.getImages());
	}
}
