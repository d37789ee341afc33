/*
 * Collects a bank name, account holder name and account number, checks that none is empty, and
 * posts them with the stored user id through xUtils. A BindBankEntity filled by checkDataIsFull
 * carries the fields into RequestParamsUtil.getBindBankParams. A progress dialog covers the screen
 * while the request runs. The reply is parsed as Qingqiujieguo and its info is shown; status "1"
 * also closes the screen.
 */
package com.torravo.cg.jutubao.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.torravo.cg.jutubao.R;
import com.torravo.cg.jutubao.base.BaseActivity;
import com.torravo.cg.jutubao.bean.BindBankEntity;
import com.torravo.cg.jutubao.bean.Qingqiujieguo;
import com.torravo.cg.jutubao.util.PopWindowUtil;
import com.torravo.cg.jutubao.util.RequestParamsUtil;
import com.umeng.analytics.MobclickAgent;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class BindBankActivity extends BaseActivity implements View.OnClickListener {

	private View mBack;
	private EditText mKhyh;
	private EditText mName;
	private EditText mAccount;
	private Button mSubmit;
	private BindBankEntity entity;
	private String uid;
	private Context mContext;

	protected void loadLayout() {
		setContentView(R.layout.activity_bind_bank);
	}

	protected void initView() {
		mBack = findViewById(R.id.activity_bind_bank_iv_back);
		mKhyh = (EditText)findViewById(R.id.activity_bind_bank_et_khyh);
		mName =  (EditText)findViewById(R.id.activity_bind_bank_et_name);
		mAccount = (EditText)findViewById(R.id.activity_bind_bank_et_account);
		mSubmit = (Button)findViewById(R.id.activity_bind_bank_btn_submit);
	}

	protected void setAllClick() {
		mBack.setOnClickListener(this);
		mSubmit.setOnClickListener(this);
	}

	protected void process() {
		entity = new BindBankEntity();
		// Falls back to "default" when no user id is stored.
		uid = sp.getString("sp_uid", "default");
		// Kept so the anonymous callback can reach the activity, because inside the callback this
		// would refer to the callback object.
		mContext = this;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_bind_bank_iv_back:
			finish();
			break;
		case R.id.activity_bind_bank_btn_submit:
			
			// Fields are checked only when a network is available, and the request is sent only
			// when all three are filled.
			if(mApp.checkNetworkState()){
				if(checkDataIsFull()){
					submitData();
				}
				
			}else{
				PopWindowUtil.showNoNetworkToast(this);
			}
			
			break;

		default:
			break;
		}
	}

	/**
	 * Fields are checked in the order bank, name, account, and only the first empty one is
	 * reported. The entity is written only when all three pass.
	 */
	private boolean checkDataIsFull() {
		boolean result = false ;
		String khyh = mKhyh.getText().toString();
		String name = mName.getText().toString();
		String account = mAccount.getText().toString();
		if(TextUtils.isEmpty(khyh)){
			PopWindowUtil.showToast(this, "开户银行不能为空!");
			
		}else if (TextUtils.isEmpty(name)) {
			PopWindowUtil.showToast(this, "户名不能为空!");
			
		}else if(TextUtils.isEmpty(account)){
			PopWindowUtil.showToast(this,"账号不能为空!");
			
		}else{
			entity.setKhyh(khyh);
			entity.setName(name);
			entity.setAccount(account);
			result=true;
		}
		return result;
	}

	private void submitData() {

		RequestParams params = RequestParamsUtil.getBindBankParams(uid,entity);
		x.http().post(params, new Callback.ProgressCallback<String>() {
			// Assigned in onStarted, and the later callbacks dismiss this same instance. The
			// isShowing checks make the dismiss in onFinished harmless if onSuccess or onError
			// already closed the dialog.
			ProgressDialog dialog;

			@Override
			public void onWaiting() {

			}

			@Override
			public void onStarted() {
				dialog = new ProgressDialog(mContext);
				dialog.setMessage("正在提交信息，请耐心等待!");
				// Touches outside the dialog do not close it, so the form stays covered until a
				// result arrives.
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
			}

			@Override
			public void onLoading(long total, long current, boolean isDownloading) {

			}

			@Override
			public void onSuccess(String result) {
				if(dialog.isShowing()){
					dialog.dismiss();
				}
				 Qingqiujieguo q = new Gson().fromJson(result, Qingqiujieguo.class);
				 // Only status "1" closes the screen. Any other status leaves the form open for
				 // another try, and the server's info is shown either way.
				 if("1".equals(q.getStatus())){
					 PopWindowUtil.showToast(mContext,q.getInfo());
					 finish();
				 }else{
					
					 PopWindowUtil.showToast(mContext,q.getInfo());
					
				 }
				
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				if(dialog.isShowing()){
					dialog.dismiss();
				}
				PopWindowUtil.showToast(mContext,"信息提交失败，请重试!");
				
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {
				if(dialog.isShowing()){
					dialog.dismiss();
				}
			}

		});
		
	}
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("绑定银行卡"); //统计页面
		MobclickAgent.onResume(this);          //统计时长
	}
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("绑定银行卡");
		MobclickAgent.onPause(this);
	}
}
