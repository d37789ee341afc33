/*
 * Edits the third step of a land listing that is stored in the local database, then publishes it
 * to the server. The row id in the intent selects the record. init copies the stored values into
 * the form. Single-choice and multi-select popups write their choices into TextViews. On submit,
 * checkDataIsFull copies the form into the entity and the entity is saved locally. The code then
 * checks the network and the stored area and coordinates, asks for confirmation, and posts the
 * latest stored row. process depends on the views found in initView, because init writes into
 * them.
 */
package com.torravo.cg.jutubao.activity.update;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.google.gson.Gson;
import com.torravo.cg.jutubao.R;
import com.torravo.cg.jutubao.activity.TongyongActivity;
import com.torravo.cg.jutubao.activity.TudixinxiActivity;
import com.torravo.cg.jutubao.base.BaseActivity;
import com.torravo.cg.jutubao.base.StaticData;
import com.torravo.cg.jutubao.bean.Qingqiujieguo;
import com.torravo.cg.jutubao.bean.TudiXinxiEntity;
import com.torravo.cg.jutubao.util.PopWindowUtil;
import com.torravo.cg.jutubao.util.RequestParamsUtil;
import com.torravo.cg.jutubao.util.StringFormatUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.ProgressCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class UpdateTudiXinxiThirdActivity extends BaseActivity implements OnClickListener {
	/**
	 * parentView is kept because every popup needs it as an anchor; the plain View fields are only
	 * click targets, and each result is shown in the matching TextView.
	 */
	private View parentView,mBack,mFbxz,mGstj,mGdtj,mGqtj,mTxqk,mWlqk,mZwhj,mJtqk,mMinzu;
	private TextView mGstjText,mGdtjText,mGqtjText,mTxqkText,mWlqkText,mZwhjText,mJtqkText,mMinzuText;
	private EditText mName,mAge,mPhone,mTdms;
	private Button mSubmit;
	
	private RadioGroup mSexRg;
	
	/**
	 * Each map holds the checked state of one multi-select grid popup, so reopening a popup shows
	 * the earlier ticks; process creates the maps empty, and they are never filled from saved
	 * text.
	 */
	private HashMap<Integer, Boolean> txqkCheckState;
	private HashMap<Integer, Boolean> wlqkCheckState;
	private HashMap<Integer, Boolean> zwhjCheckState;
	private HashMap<Integer, Boolean> jtqkCheckState;
	
	/**
	 * Local database row id of the record being edited; it is -1 when the intent has no
	 * "database_id" extra.
	 */
	private int _id;
	//存储土地的编辑信息
	private TudiXinxiEntity entity;
	
	/**
	 * The value "1" is sent for the male button and "2" for any other checked id; it stays "1"
	 * until the radio listener fires.
	 */
	private String sex = "1";
	private Toast toast;
	//要发布土地的第一类别
	private String firstType;
	//要发布土地的第二类别
	private String secondType;

	@Override
	protected void loadLayout() {
		//在使用SDK各组件之前初始化context信息，传入ApplicationContext
		SDKInitializer.initialize(getApplicationContext());
		// The view is inflated with no root and no attach so that the same instance can be set as
		// content and also reused as the popup anchor.
		parentView = LayoutInflater.from(this).inflate(R.layout.activity_fabutudixinxi_third, null, false);
		setContentView(parentView);		
	}

	@Override
	protected void initView() {
		mBack = findViewById(R.id.activity_fabutudixinxi_third_iv_back);
		mFbxz = findViewById(R.id.activity_fabutudixinxi_third_btn_fbxz);
		mGstj = findViewById(R.id.activity_fabutudixinxi_third_btn_gstj);
		mGdtj = findViewById(R.id.activity_fabutudixinxi_third_btn_gdtj);
		mGqtj = findViewById(R.id.activity_fabutudixinxi_third_btn_gqtj);
		mTxqk = findViewById(R.id.activity_fabutudixinxi_third_btn_txqk);
		mWlqk = findViewById(R.id.activity_fabutudixinxi_third_btn_wlqk);
		mZwhj = findViewById(R.id.activity_fabutudixinxi_third_btn_zwhj);
		mJtqk = findViewById(R.id.activity_fabutudixinxi_third_btn_jtqk);
		mMinzu = findViewById(R.id.activity_fabutudixinxi_third_btn_minzu);
		mSubmit = (Button) findViewById(R.id.activity_fabutudixinxi_third_btn_submit);
	
		mGstjText = (TextView) findViewById(R.id.activity_fabutudixinxi_third_tv_gstj);
		mGdtjText = (TextView) findViewById(R.id.activity_fabutudixinxi_third_tv_gdtj);
		mGqtjText = (TextView) findViewById(R.id.activity_fabutudixinxi_third_tv_gqtj);
		mTxqkText = (TextView) findViewById(R.id.activity_fabutudixinxi_third_tv_txqk);
		mWlqkText = (TextView) findViewById(R.id.activity_fabutudixinxi_third_tv_wlqk);
		mZwhjText = (TextView) findViewById(R.id.activity_fabutudixinxi_third_tv_zwhj);
		mJtqkText = (TextView) findViewById(R.id.activity_fabutudixinxi_third_tv_jtqk);
		mMinzuText = (TextView) findViewById(R.id.activity_fabutudixinxi_third_tv_minzu);
		mName = (EditText) findViewById(R.id.activity_fabutudixinxi_third_et_name);
		mAge = (EditText) findViewById(R.id.activity_fabutudixinxi_third_et_age);
		mPhone = (EditText) findViewById(R.id.activity_fabutudixinxi_third_et_pnone);
		mTdms = (EditText) findViewById(R.id.activity_fabutudixinxi_third_et_tdms);
		
		mSexRg = (RadioGroup) findViewById(R.id.activity_fabutudixinxi_third_rg_sex);
	}

	@Override
	protected void setAllClick() {
		mBack.setOnClickListener(this);
		mFbxz.setOnClickListener(this);
		mGstj.setOnClickListener(this);
		mGdtj.setOnClickListener(this);
		mGqtj.setOnClickListener(this);
		mTxqk.setOnClickListener(this);
		mWlqk.setOnClickListener(this);
		mZwhj.setOnClickListener(this);
		mJtqk.setOnClickListener(this);
		mMinzu.setOnClickListener(this);
		mSubmit.setOnClickListener(this);
		
		// Only the male radio id maps to "1"; every other checked id, including the female one,
		// maps to "2".
		mSexRg.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId == R.id.activity_fabutudixinxi_third_rbtn_sex_nan){
					sex = "1";
				}else{
					sex = "2";
				}
			}
		});
	}

	@Override
	protected void process() {
		
		//获取数据库的id值
		_id = getIntent().getIntExtra("database_id", -1);
		// init reads this entity without a null check, so the id must name an existing row.
		entity = dbOperate.queryDataById(_id);
		txqkCheckState = new HashMap<Integer, Boolean>();
		wlqkCheckState = new HashMap<Integer, Boolean>();
		zwhjCheckState = new HashMap<Integer, Boolean>();
		jtqkCheckState = new HashMap<Integer, Boolean>();
		
		firstType = getIntent().getStringExtra("tudi_first_type");
		secondType = getIntent().getStringExtra("tudi_second_type");
		
		// This must run after entity is loaded and after initView has bound the views it fills.
		init();
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.activity_fabutudixinxi_third_iv_back:
				//返回上一步
				onBackPressed();
				break;
			//发布须知
			case R.id.activity_fabutudixinxi_third_btn_fbxz:
				// Opens the shared text page with a title and a fixed publishing-rules text passed
				// as extras.
				Intent intent = new Intent(this,TongyongActivity.class);
				intent.putExtra("toolbar_title", "发布须知");
				intent.putExtra("intro_string", "发布须知：\n\n1、土地信息要求：\n一手地源：需以社/组为单位收集，单个土地分类类面积≥100亩，并确认无纠纷。\n二手地源：需以企业为单位收集，并确认无纠纷。\n2、发布要求：\nA、至少保证地块有五张以上照片；\nB、土地信息尽量详细，越详细审核越容易通过；\nC、若你填写的信息经审核不真实，我们会屏蔽掉该条信息;\n3、虚假信息的界定：\n虚假信息包含但不仅限于：重复信息、基础信息各项数据与实际的物不符、已交易、不出售、价格不真实等 。");
				startActivity(intent);
				break;
			//供水条件
			case R.id.activity_fabutudixinxi_third_btn_gstj:
				// The single-choice popups write the chosen option straight into the given
				// TextView; checkDataIsFull later reads the value back from there.
				PopWindowUtil.showDanXuanPop(this, parentView, StaticData.GONGSHUITIAOJIAN, mGstjText);
				break;
			case R.id.activity_fabutudixinxi_third_btn_gdtj:
				PopWindowUtil.showDanXuanPop(this, parentView, StaticData.GONGDIANTIAOJIAN, mGdtjText);
				break;
			case R.id.activity_fabutudixinxi_third_btn_gqtj:
				PopWindowUtil.showDanXuanPop(this, parentView, StaticData.GONGQITIAOJIAN, mGqtjText);
				break;
			case R.id.activity_fabutudixinxi_third_btn_txqk:
				// The grid popups also receive the per-field state map, which they can update
				// between openings.
				PopWindowUtil.showGridCheckBoxPop(this, parentView, StaticData.TONGXUNQINGKUANG, mTxqkText, txqkCheckState);
				break;
			case R.id.activity_fabutudixinxi_third_btn_wlqk:
				PopWindowUtil.showGridCheckBoxPop(this, parentView, StaticData.WANGLUOQINGKUANG, mWlqkText, wlqkCheckState);
				break;
			case R.id.activity_fabutudixinxi_third_btn_zwhj:
				PopWindowUtil.showGridCheckBoxPop(this, parentView, StaticData.ZHOUWEIHUANJING, mZwhjText, zwhjCheckState);
				break;
			case R.id.activity_fabutudixinxi_third_btn_jtqk:
				PopWindowUtil.showGridCheckBoxPop(this, parentView, StaticData.JIAOTONGQINGKUANG, mJtqkText, jtqkCheckState);
				break;
			case R.id.activity_fabutudixinxi_third_btn_minzu:
				PopWindowUtil.showDanXuanPop(this, parentView, StaticData.MINZU, mMinzuText);
				break;
			
			case R.id.activity_fabutudixinxi_third_btn_submit:
				// The steps run in this order on purpose: validate, save locally, check the
				// network, check area and coordinates, then confirm. Saving before the network
				// check keeps the user's input even when offline.
				if(checkDataIsFull()){
					//将必选的数据更新到数据库中
					dbOperate.updateThird(_id, entity);
					

					if(!mApp.checkNetworkState()){
						PopWindowUtil.showToast(this, "当前网络不可用!");
						return;
					}
					
					//检测地区和经纬度数据是否完整
					TudiXinxiEntity dbEntity = dbOperate.queryDataById(_id);
					if(checkAreaIdAndLatLngIsEmpty(dbEntity)){
						// The popup lets the user fill in the missing area and map mark for this
						// row; the submit stops here, so the user has to press submit again.
						PopWindowUtil.showDiquAndBiaozhuPop(UpdateTudiXinxiThirdActivity.this, parentView, _id,dbEntity);
						return;
					}
					AlertDialog.Builder building = new AlertDialog.Builder(UpdateTudiXinxiThirdActivity.this);
					building.setMessage("是否提交信息?");
					building.setTitle("发布确认");
					building.setPositiveButton("确认", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
							// The row is queried again at confirm time so the posted data is the
							// latest stored version, not the activity's field.
							TudiXinxiEntity entity = dbOperate.queryDataById(_id);
							sendRequesFinnalData(entity);
							
						}
					});
					// A null listener just dismisses the dialog, leaving the saved draft
					// untouched.
					building.setNegativeButton("取消", null);
					building.create().show();
				}
				break;
		}
		
	}
	
	/**
	 * Fields are checked in screen order and the method stops at the first missing required one
	 * with a toast. Values already checked have been written into entity but are not yet saved.
	 * Nation, age and description are optional.
	 */
	private boolean checkDataIsFull() {
		
		//供水条件
		String content = StringFormatUtil.getFormatTextViewString(mGstjText.getText().toString());
		if(TextUtils.isEmpty(content)){
			showToast("请选择供水条件!");
			return false;
		}
		// Emptiness is judged on the formatted text, but the single-choice fields store the raw
		// TextView text unchanged.
		entity.setGstj(mGstjText.getText().toString());
		
		//供电条件
		content = StringFormatUtil.getFormatTextViewString(mGdtjText.getText().toString());
		if(TextUtils.isEmpty(content)){
			showToast("请选择供电条件!");
			return false;
		}
		entity.setGdtj(mGdtjText.getText().toString());
		
		//供气条件
		content = StringFormatUtil.getFormatTextViewString(mGqtjText.getText().toString());
		if(TextUtils.isEmpty(content)){
			showToast("请选择供气条件!");
			return false;
		}
		entity.setGqtj(mGqtjText.getText().toString());
		
		//通讯情况
		String txqk_content = StringFormatUtil.getFormatTextViewString(mTxqkText.getText().toString());
		if(TextUtils.isEmpty(txqk_content)){
			showToast("请选择通讯情况!");
			return false;
		}
		// The multi-select text is converted to its storage form; init reverses this with
		// getFormatStringToDuoxuan.
		entity.setTxqk(StringFormatUtil.getFormatStringByDuoxuan(txqk_content));
		
		//网络情况
		String wlqk_content = StringFormatUtil.getFormatTextViewString(mWlqkText.getText().toString());
		if(TextUtils.isEmpty(wlqk_content)){
			showToast("请选择网络情况!");
			return false;
		}
		entity.setWlqk(StringFormatUtil.getFormatStringByDuoxuan(wlqk_content));
		
		//周边环境
		String zwhj_content = StringFormatUtil.getFormatTextViewString(mZwhjText.getText().toString());
		if(TextUtils.isEmpty(zwhj_content)){
			showToast("请选择周围环境!");
			return false;
		}
		entity.setZbhj(StringFormatUtil.getFormatStringByDuoxuan(zwhj_content));
		
		//交通情况
		String jtqk_content = StringFormatUtil.getFormatTextViewString(mJtqkText.getText().toString());
		if(TextUtils.isEmpty(jtqk_content)){
			showToast("请选择交通情况!");
			return false;
		}
		entity.setJtqk(StringFormatUtil.getFormatStringByDuoxuan(jtqk_content));
		
		//业主姓名
		String yzxm_content = mName.getText().toString();
		// Name and phone are checked raw, so whitespace-only input passes.
		if(TextUtils.isEmpty(yzxm_content)){
			showToast("请填写业主姓名!");
			return false;
		}
		entity.setName(yzxm_content);
		
		//手机号码
		String sjhm_content = mPhone.getText().toString();
		if(TextUtils.isEmpty(sjhm_content)){
			showToast("请填写手机号码!");
			return false;
		}
		entity.setMobile(sjhm_content);
		
		// Nation is optional and stored in formatted form, so it may be empty.
		entity.setNation(StringFormatUtil.
				getFormatTextViewString(mMinzuText.getText().toString()));
		entity.setSex(sex);
		
		// Age and description are stored as typed, including empty, with no range or length check.
		entity.setAge(mAge.getText().toString());
		
		entity.setContent(mTdms.getText().toString());
		
		return true;
	}
	
	/**
	 * Returns true if any of the four location values is null or empty; for example, with lat set
	 * but lng equal to "", it returns true.
	 */
	private boolean checkAreaIdAndLatLngIsEmpty(TudiXinxiEntity entity2) {
		return TextUtils.isEmpty(entity2.getAreaid()) || TextUtils.isEmpty(entity2.getArealevel()) ||
				TextUtils.isEmpty(entity2.getLat())||TextUtils.isEmpty(entity2.getLng());
	}

	/**
	 * One Toast instance is reused, so a new message replaces the one on screen instead of
	 * queueing behind it.
	 */
	private void showToast(String str){
		if(toast == null){
			toast = Toast.makeText(this, str, Toast.LENGTH_LONG);
		}else{
			toast.setText(str);
		}
		toast.show();
	}
	
	/**
	 * Only non-empty stored values overwrite the layout defaults. For sex, only "1" selects male;
	 * null or any other value selects female.
	 */
	private void init(){
		
		if(!TextUtils.isEmpty(entity.getGstj())){
			mGstjText.setText(entity.getGstj());
		}
		
		if(!TextUtils.isEmpty(entity.getGdtj())){
			mGdtjText.setText(entity.getGdtj());
		}
		
		if(!TextUtils.isEmpty(entity.getGqtj())){
			mGqtjText.setText(entity.getGqtj());
		}
		
		if(!TextUtils.isEmpty(entity.getTxqk())){
			// Multi-select values are turned from storage form back into display text before
			// showing.
			mTxqkText.setText(StringFormatUtil.
					getFormatStringToDuoxuan(entity.getTxqk()));
		}
		
		if(!TextUtils.isEmpty(entity.getWlqk())){
			mWlqkText.setText(StringFormatUtil.
					getFormatStringToDuoxuan(entity.getWlqk()));
		}
		
		if(!TextUtils.isEmpty(entity.getZbhj())){
			mZwhjText.setText(StringFormatUtil.
					getFormatStringToDuoxuan(entity.getZbhj()));
		}
		
		if(!TextUtils.isEmpty(entity.getJtqk())){
			mJtqkText.setText(StringFormatUtil.
					getFormatStringToDuoxuan(entity.getJtqk()));
		}
		
		if(!TextUtils.isEmpty(entity.getName())){
			mName.setText(entity.getName());
		}
		
		if("1".equals(entity.getSex())){
			mSexRg.check(R.id.activity_fabutudixinxi_third_rbtn_sex_nan);
		}else{
			mSexRg.check(R.id.activity_fabutudixinxi_third_rbtn_sex_nv);
		}
		
		if(!TextUtils.isEmpty(entity.getNation())){
			mMinzuText.setText(entity.getNation());
		}
		
		if(!TextUtils.isEmpty(entity.getAge())){
			mAge.setText(entity.getAge());
		}
		
		if(!TextUtils.isEmpty(entity.getMobile())){
			mPhone.setText(entity.getMobile());
		}
		
		if(!TextUtils.isEmpty(entity.getContent())){
			mTdms.setText(entity.getContent());
		}
	}
	
	/**
	 * Builds the publish parameters from the entity and posts them. A progress dialog tracks the
	 * upload, and the local row is deleted only on a confirmed success.
	 */
	private void sendRequesFinnalData(TudiXinxiEntity entity) {
		RequestParams params = RequestParamsUtil.getPublishParams(this,entity);
		
		//超时时间
		params.setConnectTimeout(10*60*1000);
		
		x.http().post(params, new ProgressCallback<String>() {

			private ProgressDialog dialog;

			@Override
			public void onWaiting() {
			}

			@Override
			public void onStarted() {
				// The dialog is created here, and the later callbacks use it.
				dialog = new ProgressDialog(UpdateTudiXinxiThirdActivity.this);
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
			}

			@Override
			public void onLoading(long total, long current,
					boolean isDownloading) {
				// The max and progress come from the byte counts the library reports, cast to int.
				dialog.setMax((int)total);
				dialog.setProgress((int)current);
				dialog.setMessage("信息上传中，请耐心等待...");
			}

			@Override
			public void onSuccess(String result) {
				// The response is parsed as JSON, and only the info text "新增成功" counts as success;
				// any other info is shown to the user as it is.
				Qingqiujieguo q = new Gson().fromJson(result, Qingqiujieguo.class);
				
				String info = q.getInfo();
				
				if("新增成功".equals(info)){
					info = "发布成功";
					PopWindowUtil.showToast(UpdateTudiXinxiThirdActivity.this, info);
					//返回到土地信息界面
					Intent intent = new Intent(UpdateTudiXinxiThirdActivity.this,TudixinxiActivity.class);
					startActivity(intent);
					
					//删除数据库土地信息数据
					dbOperate.deleteDataById(_id);
					
					finish();
				}else{
					PopWindowUtil.showToast(UpdateTudiXinxiThirdActivity.this, info);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				System.out.println("error--------->"+ex.getMessage());
				// On error the local row is kept and only a generic retry message is shown.
				PopWindowUtil.showToast(UpdateTudiXinxiThirdActivity.this, "提交失败，请稍后重试!");
			}

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onFinished() {
				// xUtils calls onFinished after success, error or cancel, so the dialog is always
				// dismissed here.
				dialog.dismiss();
			}
		});
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Umeng page tracking; the page name must match the onPageEnd call in onPause.
		MobclickAgent.onPageStart("修改土地信息第三页");
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("修改土地信息第三页");
		MobclickAgent.onPause(this);
	}
}
