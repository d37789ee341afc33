/*
 * Collects the first step of a land-listing form: photos from the camera or a multi-select album
 * screen, area with its unit, transfer years, transfer and payment options, and price or share
 * fields that appear only when the transfer-method popup shows their boxes. PopWindowUtil popups
 * write each choice into a TextView, and the region, map and transfer-method popups also receive
 * the shared entity. On Next, checkDataIsFull validates the fields in screen order and copies them
 * into entity. The row id read in process is then updated with this step, and the screen for the
 * land type passed in the intent is started. Leaving by the back arrow or the back key deletes the
 * newest database row, and the form state survives recreation through the saved-instance bundle.
 */
package com.torravo.cg.jutubao.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.torravo.cg.jutubao.R;
import com.torravo.cg.jutubao.adapter.NoScrollGridAdapter;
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
import java.util.Date;
import java.util.HashMap;

/**
 * 发布土地信息第一步:填写位置，面积，流转信息等
 */
public class FabuTudiXinxiFirstActivity extends BaseActivity implements View.OnClickListener {

	private View mBack,mNext;
	/**
	 * Clickable rows that open choice popups; most have a matching TextView below that displays
	 * the chosen value.
	 */
	private View mFbxz,mSzqy,mDtbz,mTdmjdw,mLzfs,mCzjgdw,mZrjgdw,mLzcs,mFkfs;
	private CustomGridView mGridView;
	private TextView mSzqyText,mDtbzText,mTdmjdwText,mLzfsText,mCzjgdwText,mZrjgdwText,mLzcsText,mFkfsText;
	private EditText mTdmjText,mLznxText,mCzjgText,mZrjgText,mZrgfText;
	/**
	 * Visibility of the three price/share boxes decides which of those fields checkDataIsFull
	 * demands; only the transfer-method popup is given these boxes.
	 */
	private View mPicBox,mCzjgBox,mZrjgBox,mZrgfBox;
	
	/**
	 * Both are read from the launching intent's extras; firstType picks the follow-up screen in
	 * getNextIntent, and both are forwarded to it.
	 */
	private String firstType,secondType;//土地类型
	
	private PopupWindow getPicWindow;
	/**
	 * Request codes that let onActivityResult tell a camera result from an album result.
	 */
	private static final int REQUEST_CAMERA = 100;
	private static final int REQUEST_ALBUM = 101;
	/**
	 * Absolute path the camera was told to write to. It is set before the camera launches and read
	 * back in onActivityResult, and it is also saved under "temp" so a recreated activity can
	 * still find the photo.
	 */
	private String mCurrentPhotoPath;
	private Uri picUri;

	private View parentView;
	/**
	 * A single Toast instance is reused so that a new message replaces the current text instead of
	 * queueing another toast.
	 */
	private Toast toast;
	public static Bitmap bimap ;
	private CircleImageView mGetPic;
	
	private TudiXinxiEntity entity;//发布土地信息
	private int _id;//插入到数据库的ID，更新第一步数据时使用
	
	private NoScrollGridAdapter noScrollGridAdapter;//拍照图片展示相关
	/**
	 * Keyed by grid position; the delete callback removes the entry at the position it drops from
	 * the adapter.
	 */
	private HashMap<Integer,Boolean> checkState;//选择图片使用

	/**
	 * One flag per option of the transfer-method popup (four) and the payment-method popup (two),
	 * filled in process. The lists are handed to the popups each time they open and are kept in
	 * the instance bundle, so ticks persist.
	 */
	private ArrayList<Boolean> lzfsCheckState = new ArrayList<Boolean>();
	private ArrayList<Boolean> fkfsCheckState = new ArrayList<Boolean>();
	private int currentInsertId;//未完善土地信息就返回时，删除最新插入的一条土地信息
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void loadLayout() {
		// The map SDK is initialized with the application context before the layout is inflated
		// and before any map popup can open from this screen.
		SDKInitializer.initialize(getApplicationContext());
		// The inflated root is kept because every popup on this screen is shown anchored to it.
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
		// Every clickable row routes to the single onClick switch, which dispatches on the view
		// id.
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
		// Depends on the views from initView, because it configures mGridView and mPicBox.
		checkState = new HashMap<Integer,Boolean>();
		entity = new TudiXinxiEntity();
		// The newest row id read here is the one that updateFirst writes when Next succeeds.
		_id = dbOperate.queryCurrentInsertId();
		
		Intent intent = getIntent();
		firstType = intent.getStringExtra("tudi_first_type");
		secondType = intent.getStringExtra("tudi_second_type");

		// A transparent selector removes the grid's default press highlight.
		mGridView.setSelector(new ColorDrawable(0));
		noScrollGridAdapter = new NoScrollGridAdapter(this);
		mGridView.setAdapter(noScrollGridAdapter);
		// When a thumbnail is deleted, it is removed from the adapter and from checkState, and the
		// picture box is hidden once no images remain.
		noScrollGridAdapter.setOnDeleteImageListener(new NoScrollGridAdapter.OnDeleteImageListener() {
			@Override
			public void delete(int position) {
				noScrollGridAdapter.remove(position);
				checkState.remove(position);
				if(noScrollGridAdapter.getCount() == 0){
					mPicBox.setVisibility(View.GONE);
				}
			}
		});
		
		// Each flag starts unticked; its index is the option's position in the matching popup.
		lzfsCheckState.add(0,false);
		lzfsCheckState.add(1,false);
		lzfsCheckState.add(2,false);
		lzfsCheckState.add(3,false);
		fkfsCheckState.add(0,false);
		fkfsCheckState.add(1,false);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_fabutudixinxi_first_iv_back://返回
			// Treats the newest row as the unfinished listing and deletes it before closing, the
			// same as onBackPressed.
			currentInsertId = dbOperate.queryCurrentInsertId();
			dbOperate.deleteDataById(currentInsertId);
			finish();
			break;
		case R.id.activity_fabutudixinxi_first_btn_fbxz://发布须知
			// Opens a generic text screen that shows the toolbar title and the fixed posting rules
			// passed as extras.
			Intent intent1 = new Intent(this,TongyongActivity.class);
			intent1.putExtra("toolbar_title", "发布须知");
			intent1.putExtra("intro_string", "发布须知：\n\n1、土地信息要求：\n一手地源：需以社/组为单位收集，单个土地分类类面积≥100亩，并确认无纠纷。\n"
					+ "二手地源：需以企业为单位收集，并确认无纠纷。\n2、发布要求：\nA、至少保证地块有五张以上照片；\nB、土地信息尽量详细，越详细审核越容易通过；\n"
					+ "C、若你填写的信息经审核不真实，我们会屏蔽掉该条信息;\n3、虚假信息的界定：\n虚假信息包含但不仅限于：重复信息、基础信息各项数据与实际的物不符、已交易、不出售、价格不真实等 。");
			startActivity(intent1);
			break;
		case R.id.activity_fabutudixinxi_first_btn_get_picture://拍照或选择图片
			showGetPicturePop();
			break;
		case R.id.activity_fabutudixinxi_first_btn_szqy://所在区域
			// The region and map popups need the network; when offline the user only gets a
			// message and nothing opens.
			if(mApp.checkNetworkState()){
				PopWindowUtil.showSuozaiquyuChoosePop(this, parentView, mSzqyText,entity);
			}else{
				showToast("网络异常，无法选择区域，请在有网环境下进行该操作");
			}
			break;
		case R.id.activity_fabutudixinxi_first_btn_dtbz://地图标注
			if(mApp.checkNetworkState()){
				PopWindowUtil.showDitubiaozhuPop(this, parentView, mDtbzText,entity);
			}else{
				showToast("网络异常，无法进行地图标注");
			}
			break;
		case R.id.activity_fabutudixinxi_first_box_btn_tdmjdw://土地面积单位
			// Single-choice popups receive the option list and the TextView that will display the
			// picked value.
			PopWindowUtil.showDanXuanPop(this, parentView, StaticData.DANWEI_MIANJI, mTdmjdwText);
			break;
		case R.id.activity_fabutudixinxi_first_btn_lzfs://流转方式
			// Besides its text view and flags, this popup gets the three price/share boxes and
			// entity, so the chosen transfer methods can change which boxes are shown.
			PopWindowUtil.showLzfsCheckBoxPop(this, parentView, mLzfsText, mCzjgBox, mZrjgBox, mZrgfBox,entity,lzfsCheckState);
			break;
		case R.id.activity_fabutudixinxi_first_box_btn_czjgdw://出租价格单位
			PopWindowUtil.showDanXuanPop(this, parentView, StaticData.DANWEI_JIAGE, mCzjgdwText);
			break;
		case R.id.activity_fabutudixinxi_first_box_btn_zrjgdw://转让价格单位
			PopWindowUtil.showDanXuanPop(this, parentView, StaticData.DANWEI_JIAGE, mZrjgdwText);
			break;
		case R.id.activity_fabutudixinxi_first_btn_lzcs://流转次数
			PopWindowUtil.showDanXuanPop(this, parentView, StaticData.LIUZHUANCISHU, mLzcsText);
			break;
		case R.id.activity_fabutudixinxi_first_btn_fkfs://付款方式
			PopWindowUtil.showFkfsCheckBoxPop(this, parentView, mFkfsText, fkfsCheckState);
			break;
		case R.id.activity_fabutudixinxi_first_btn_next://下一步
			// Saves and moves on only when the form is complete. On failure, checkDataIsFull has
			// already shown the reason and the user stays on this screen.
			boolean dataIsFull = checkDataIsFull();
			if(dataIsFull){
				dbOperate.updateFirst(_id, entity);
				Intent intent = getNextIntent();
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//拍照后添加图片，取消时删除临时文件
		if(requestCode == REQUEST_CAMERA){
			// On success the photo is already at mCurrentPhotoPath. It is registered with the
			// gallery, then added only while fewer than 8 images are shown; for example, a 9th
			// capture produces only the limit message.
			if(resultCode == RESULT_OK){
				if(!TextUtils.isEmpty(mCurrentPhotoPath)){
					mPicBox.setVisibility(View.VISIBLE);
					PictureUtil.galleryAddPic(this, mCurrentPhotoPath);//通知图库更新
					if(noScrollGridAdapter.getCount()<8){
						noScrollGridAdapter.add(mCurrentPhotoPath);
					}else{
						PopWindowUtil.showToast(this, "最多只能添加8张照片");
					}
				}
			}else{
				// On cancel or failure, whatever file sits at the reserved path is deleted so the
				// unused capture target does not linger.
				if(!TextUtils.isEmpty(mCurrentPhotoPath)){
					PictureUtil.deleteTempFile(mCurrentPhotoPath);
				}
			}
		}
        
		// The album screen receives the current images, and its returned list is treated as the
		// whole selection, so the grid is replaced rather than appended to. An empty list leaves
		// the grid unchanged.
		if(requestCode == REQUEST_ALBUM && resultCode == RESULT_OK){
			ArrayList<String> list = data.getStringArrayListExtra("img_choosed_list");
			if(list.size() != 0){
				mPicBox.setVisibility(View.VISIBLE);
				noScrollGridAdapter.clear();
				noScrollGridAdapter.addAll(list);
			}
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void showGetPicturePop() {
		View v =LayoutInflater.from(this).inflate(R.layout.item_popwindow_choose_pic, null, false);
		// A full-screen, focusable popup with a dimmed background is built anew on each open, so
		// its three buttons are rebound every time.
		getPicWindow = new PopupWindow(v, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		getPicWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);  //设置背景颜色变暗
        getPicWindow.setBackgroundDrawable(dw);  
		getPicWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
		getPicWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if(getPicWindow != null && getPicWindow.isShowing()){
					getPicWindow.dismiss();
				}
			}
		});
		
		View byCamera = v.findViewById(R.id.item_popwindow_choose_pic_btn_camera);
		View byAlbum = v.findViewById(R.id.item_popwindow_choose_pic_btn_album);
		View cancel = v.findViewById(R.id.item_popwindow_choose_pic_btn_cancel);
		
		byCamera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The photo path and URI are stored before launching, because the camera writes to
				// EXTRA_OUTPUT and onActivityResult only learns the location from
				// mCurrentPhotoPath.
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  
	            
	            File f;
				try {
					f = createImageFile();
					mCurrentPhotoPath = f.getAbsolutePath();  
		            picUri = Uri.fromFile(f);
		            System.out.println("picUri----------->"+picUri);
		            intent.putExtra("orientation", 0);  
		            intent.putExtra(MediaStore.EXTRA_OUTPUT, picUri);  
		            intent.putExtra("return-data", true);
			        
			        startActivityForResult(intent, REQUEST_CAMERA); 
			        
			        if(getPicWindow != null && getPicWindow.isShowing()){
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
				//调用自制的多选相册界面AlbumActivity
				Intent intent = new Intent(FabuTudiXinxiFirstActivity.this,AlbumActivity.class);
				// Tells the album screen how many images are already shown and the cap of 8, the
				// same cap the camera path enforces.
				intent.putExtra("num", noScrollGridAdapter.getCount());
				intent.putExtra("max", 8);
				intent.putStringArrayListExtra("current_images", noScrollGridAdapter.getImages());
				startActivityForResult(intent, REQUEST_ALBUM);
				if(getPicWindow != null && getPicWindow.isShowing()){
					getPicWindow.dismiss();
				}
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(getPicWindow != null && getPicWindow.isShowing()){
					getPicWindow.dismiss();
				}
			}
		});
	}
	
	public File createImageFile() throws IOException {
	    // Create an image file name
	    String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	    String imageFileName = "Jtb_" + timeStamp + ".jpg";
	    File image = new File(PictureUtil.getAlbumDir(), imageFileName);
	    return image;
	}
	
	/**
	 * 根据土地类型生成下一步activity的Intent
	 */
	private Intent getNextIntent(){
		Intent intent = null;
		// A String switch requires firstType to be non-null; several land types share one
		// follow-up screen.
		switch (firstType) {
		case "林地":
			 intent = new Intent(this,FabuTudiXinxiLindiActivity.class);
			break;
		case "园地":
			 intent = new Intent(this,FabuTudiXinxiYuandiActivity.class);
			break;
		case "耕地":
		case "草地":
		case "其他土地":
			 intent = new Intent(this,FabuTudiXinxiGengdiActivity.class);
			break;
		case "水域":
			 intent = new Intent(this,FabuTudiXinxiShuiyuActivity.class);
			break;
		case "工矿仓储地":
			 intent = new Intent(this,FabuTudiXinxiGongkuangcangchudiActivity.class);
			break;
		case "商服地":
		case "公共服务用地":
		case "特殊用地":
			 intent = new Intent(this,FabuTudiXinxiShangfudiActivity.class);
			break;
		case "住宅地":
			 intent = new Intent(this,FabuTudiXinxiZhuzhaidiActivity.class);
			break;
		default:
			break;
		}
		//传递土地类型
		intent.putExtra("tudi_first_type", firstType);
		intent.putExtra("tudi_second_type",secondType);
		return intent;
	}
	
	/**
	 * 检验数据是否完善
	 */
	private boolean checkDataIsFull() {
		// Checks run in screen order and stop at the first gap with a toast. When false is
		// returned, entity may already hold the values copied by the earlier checks.
		boolean  flag = false;
		//图片
		if(noScrollGridAdapter.getImages().size() < 5){
			showToast("图片数量至少5张!");
			return flag;
		}else{
			String photoUrlString = StringFormatUtil.getPhotoUrlString(noScrollGridAdapter.getImages());
			entity.setPhotos(photoUrlString);
		}
		
		//土地面积
		if (TextUtils.isEmpty(mTdmjText.getText().toString()) || 
				TextUtils.isEmpty(StringFormatUtil.getFormatTextViewString(mTdmjdwText.getText().toString()))) {
			showToast("请填写面积并选择面积单位!");
			return flag;
		}else{
			entity.setMj(mTdmjText.getText().toString());
			entity.setMjdw(mTdmjdwText.getText().toString());
		}
		
		//流转年限
		if (TextUtils.isEmpty(mLznxText.getText().toString())) {
			showToast("请填写流转年限!");
			return flag;
		}else{
			entity.setLznx(mLznxText.getText().toString());
		}
		
		//流转方式
		String lzfs = StringFormatUtil.getFormatTextViewString(mLzfsText.getText().toString());
		if(TextUtils.isEmpty(lzfs)){
			showToast("请选择流转方式!");
			return flag;
		}else {
			// Each price/share box is checked only while visible, so hidden boxes are neither
			// required nor copied into entity.
			if(mCzjgBox.getVisibility() == View.VISIBLE){
				String czjg = mCzjgText.getText().toString();
				String czjgdw = StringFormatUtil.getFormatTextViewString(mCzjgdwText.getText().toString());
				if (TextUtils.isEmpty(czjg) || TextUtils.isEmpty(czjgdw)) {
					showToast("请填写出租价格并选择价格单位!");
					return flag;
				}else{
					entity.setCzjg(czjg);
					entity.setCzjgdw(czjgdw);
				}
			}
			if(mZrjgBox.getVisibility() == View.VISIBLE){
				String zrjg = mZrjgText.getText().toString();
				String zrjgdw = StringFormatUtil.getFormatTextViewString(mZrjgdwText.getText().toString());
				if (TextUtils.isEmpty(zrjg) || TextUtils.isEmpty(zrjgdw)) {
					showToast("请填写转让价格并选择价格单位!");
					return flag;
				}else{
					entity.setZrfy(zrjg);
					entity.setZrfydw(zrjgdw);
				}
			}
			if(mZrgfBox.getVisibility() == View.VISIBLE){
				String zrgf = mZrgfText.getText().toString();
				if (TextUtils.isEmpty(zrgf)) {
					showToast("请填写转让股份!");
					return flag;
				}else{
					entity.setZrgf(zrgf);
				}
			}
		}
		
		//流转次数
		String lzcs = StringFormatUtil.getFormatTextViewString(mLzcsText.getText().toString());
		if(TextUtils.isEmpty(lzcs)){
			showToast("请选择流转次数!");
			return flag;
		}else{
			entity.setLzcs(lzcs);
		}
		
		//付款方式
		String fkfs = StringFormatUtil.getFormatTextViewString(mFkfsText.getText().toString());
		if(TextUtils.isEmpty(fkfs)){
			showToast("请选择付款方式!");
			return flag;
			
		}else{
			// Payment methods can be multi-selected, so the text is converted by
			// getFormatStringByDuoxuan before storing.
			entity.setFkfs(StringFormatUtil.getFormatStringByDuoxuan(fkfs));
		}
		
		flag = true;
		return flag;
	}
	
	private void showToast(String str) {
		// Creates the toast on first use; later calls only swap its text and show it again.
		if(toast == null){
			toast = Toast.makeText(this, str, Toast.LENGTH_SHORT);
		}else{
			toast.setText(str);
		}
		toast.show();
	}
	
	@Override
	public void onBackPressed() {
		// Performs the same cleanup as the back arrow: the newest row is deleted before the normal
		// back handling finishes the activity.
		currentInsertId = dbOperate.queryCurrentInsertId();
		dbOperate.deleteDataById(currentInsertId);
		super.onBackPressed();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Analytics page timing begins here and ends in onPause with the same page name, so the
		// two calls must stay paired.
		MobclickAgent.onPageStart("发布信息第一页");
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("发布信息第一页");
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Each value is stored under a key that onRestoreInstanceState reads back: view texts, the
		// entity parcel, both flag lists, and the three box visibilities.
		outState.putString("temp", mCurrentPhotoPath);
		outState.putStringArrayList("list", noScrollGridAdapter.getImages());
		outState.putString("szqy", mSzqyText.getText().toString());
		outState.putString("dtbz", mDtbzText.getText().toString());
		outState.putParcelable("entity", entity);
		outState.putString("tdmjdw", mTdmjdwText.getText().toString());
		outState.putString("czjgdw", mCzjgdwText.getText().toString());
		outState.putString("zrjgdw", mZrjgdwText.getText().toString());
		outState.putSerializable("lzfsCheckState", lzfsCheckState);
		outState.putSerializable("fkfsCheckState", fkfsCheckState);
		outState.putString("lzfs", mLzfsText.getText().toString());
		outState.putString("fkfs", mFkfsText.getText().toString());
		outState.putString("lzcs", mLzcsText.getText().toString());
		
		outState.putInt("czjgbox", mCzjgBox.getVisibility());
		outState.putInt("zrjgbox", mZrjgBox.getVisibility());
		outState.putInt("zrgfbox", mZrgfBox.getVisibility());
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if(savedInstanceState != null){
			// A path already set since recreation is kept; otherwise the saved one is used so a
			// pending camera result can still locate its photo.
			if(TextUtils.isEmpty(mCurrentPhotoPath)){
				mCurrentPhotoPath = savedInstanceState.getString("temp");
			}
			if(noScrollGridAdapter != null){
				// addAll appends, so restoring relies on the grid holding nothing yet; the picture
				// box is shown only if images came back.
				noScrollGridAdapter.addAll(savedInstanceState.getStringArrayList("list"));
				if(noScrollGridAdapter.getCount() > 0){
					mPicBox.setVisibility(View.VISIBLE);
				}
			}
			if(mSzqyText != null){
				mSzqyText.setText(savedInstanceState.getString("szqy"));
			}
			if(mDtbzText != null){
				mDtbzText.setText(savedInstanceState.getString("dtbz"));
			}
			if(entity != null){
				// The saved entity replaces the one made in process. Edit texts are filled from it
				// only when the stored value is non-empty, while the unit texts come straight from
				// the bundle.
				entity = savedInstanceState.getParcelable("entity");
				if(!TextUtils.isEmpty(entity.getMj())){
					mTdmjText.setText(entity.getMj());
				}
				mTdmjdwText.setText(savedInstanceState.getString("tdmjdw"));
				if(!TextUtils.isEmpty(entity.getLznx())){
					mLznxText.setText(entity.getLznx());
				}
				if(!TextUtils.isEmpty(entity.getCzjg())){
					mCzjgText.setText(entity.getCzjg());
				}
				mCzjgdwText.setText(savedInstanceState.getString("czjgdw"));
				if(!TextUtils.isEmpty(entity.getZrfy())){
					mZrjgText.setText(entity.getZrfy());
				}
				mZrjgdwText.setText(savedInstanceState.getString("zrjgdw"));
				if(!TextUtils.isEmpty(entity.getZrgf())){
					mZrgfText.setText(entity.getZrgf());
				}
			}
			if(mLzfsText != null){
				mLzfsText.setText(savedInstanceState.getString("lzfs"));
				@SuppressWarnings("unchecked")
				ArrayList<Boolean> savedLzfs = (ArrayList<Boolean>) savedInstanceState.getSerializable("lzfsCheckState");
				// When nothing was saved, the false-filled lists from process are kept, so the
				// popups still get the expected number of flags.
				if(savedLzfs != null){
					lzfsCheckState = savedLzfs;
				}
			}
			if(mFkfsText != null){
				mFkfsText.setText(savedInstanceState.getString("fkfs"));
				@SuppressWarnings("unchecked")
				ArrayList<Boolean> savedFkfs = (ArrayList<Boolean>) savedInstanceState.getSerializable("fkfsCheckState");
				if(savedFkfs != null){
					fkfsCheckState = savedFkfs;
				}
			}
			if(mLzcsText != null){
				mLzcsText.setText(savedInstanceState.getString("lzcs"));
			}
			if(mCzjgBox != null){
				int vis = savedInstanceState.getInt("czjgbox");
				// Boxes are only ever made visible here, never hidden, so any saved value other
				// than VISIBLE leaves the box as the layout set it.
				if(vis == View.VISIBLE){
					mCzjgBox.setVisibility(View.VISIBLE);
				}
			}
			if(mZrjgBox != null){
				int vis = savedInstanceState.getInt("zrjgbox");
				if(vis == View.VISIBLE){
					mZrjgBox.setVisibility(View.VISIBLE);
				}
			}
			if(mZrgfBox != null){
				int vis = savedInstanceState.getInt("zrgfbox");
				if(vis == View.VISIBLE){
					mZrgfBox.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	
}
