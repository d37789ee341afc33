/*
 * Withdrawal screen: shows the bank card from the wallet data in the intent and takes an amount
 * typed by the user. On submit it checks the network, then checkMoney validates the amount against
 * the minimum and the withdrawable balance. Only a valid amount reaches submit, which posts uid
 * and amount and handles the server's answer. checkMoney stores the amount in money, so it must
 * run before submit. Page start and end are reported to the Umeng analytics agent under one page
 * name.
 */
package com.torravo.cg.jutubao.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torravo.cg.jutubao.R;
import com.torravo.cg.jutubao.base.BaseActivity;
import com.torravo.cg.jutubao.bean.Qingqiujieguo;
import com.torravo.cg.jutubao.bean.WalletEntity;
import com.torravo.cg.jutubao.util.PopWindowUtil;
import com.torravo.cg.jutubao.util.RequestParamsUtil;
import com.torravo.cg.jutubao.util.StringFormatUtil;
import com.umeng.analytics.MobclickAgent;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.ProgressCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * @function 提现
 */
public class TixianActivity extends BaseActivity implements OnClickListener {

	//返回
	private View mBack;
	//银行信息
	private TextView mBankInfo;
	//提现金额
	private EditText mMoney;
	//提交
	private Button mSubmit;
	
	private Context mContext;
	private String uid;
	/**
	 * Written by checkMoney and read by submit when building the request.
	 */
	private String money;
	private WalletEntity.DataEntity data;
	
	@Override
	protected void loadLayout() {
		this.setContentView(R.layout.activity_tixian);
	}

	@Override
	protected void initView() {
		mBack = findViewById(R.id.activity_tixian_iv_back);
		mBankInfo = (TextView) findViewById(R.id.activity_tixian_tv_bank);
		mMoney = (EditText) findViewById(R.id.activity_tixian_et_money);
		mSubmit = (Button) findViewById(R.id.activity_tixian_btn_submit);
	}

	@Override
	protected void setAllClick() {
		mBack.setOnClickListener(this);
		mSubmit.setOnClickListener(this);
	}

	@Override
	protected void process() {
		mContext = this;
		uid = sp.getString("sp_uid", "default");
		data = getIntent().getParcelableExtra("wallet_data");
		mBankInfo.setText(data.getBank_name() + "(" + StringFormatUtil.getLastFourBankNumber(data.getBank_cardno()) + ")");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_tixian_iv_back:
			finish();
			break;
		case R.id.activity_tixian_btn_submit:
			if(mApp.checkNetworkState()){
				if(checkMoney()){
					submit();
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
	 * 检查提现金额
	 */
	private boolean checkMoney(){
		// The text is kept as typed and sent as-is once validated.
		money = mMoney.getText().toString();
		boolean isSuccess = false;
		// An empty field shows a toast and returns false.
		if(TextUtils.isEmpty(money)){
			PopWindowUtil.showToast(this, "请填写提现金额!");
		}else{
			double dmoney;
			try{
				// Text that is not a number, such as "abc", shows a toast and returns false at
				// once.
				dmoney = Double.parseDouble(money);
			}catch(NumberFormatException e){
				PopWindowUtil.showToast(this, "请填写正确的提现金额!");
				return false;
			}
			// Both bounds are inclusive. With 120 withdrawable: 50 is rejected as below 100, 150
			// is rejected with a message showing 120, and 100 or 120 pass.
			if(dmoney < 100){
				PopWindowUtil.showToast(this, "提现金额至少为100元!");
			}else if(dmoney > Double.parseDouble(data.getKetiqu_price())){
				PopWindowUtil.showToast(this, "您的目前可提取的金额为" + data.getKetiqu_price() + "元!");
			}else{
				isSuccess = true;
			}
		}
		return isSuccess;
	}
	
	/**
	 * 提交申请
	 */
	private void submit(){
		RequestParams params = RequestParamsUtil.getTixianParams(uid,money);
		// The progress dialog is dismissed in onSuccess or onError and again in onFinished. The
		// isShowing checks keep the second call from acting twice.
		x.http().post(params, new ProgressCallback<String>() {
			
			ProgressDialog dialog;
			
			@Override
			public void onWaiting() {
				
			}
			
			@Override
			public void onStarted() {
				dialog = new ProgressDialog(mContext);
				dialog.setMessage("正在提交提现申请，请稍后...");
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
				Gson gson = new Gson();
				Qingqiujieguo q = gson.fromJson(result,Qingqiujieguo.class);
				// Status "1" shows the server's message and closes the screen. Any other status
				// shows the message and keeps the entered amount for another try.
				if("1".equals(q.getStatus())){
					PopWindowUtil.showToast(mContext, q.getInfo());
					finish();
				}else{
					PopWindowUtil.showToast(mContext, q.getInfo());
				}
			}
			
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				if(dialog.isShowing()){
					dialog.dismiss();
				}
				// Every kind of failure gets the same retry message.
				PopWindowUtil.showToast(mContext, "申请提交失败，请重试!");
			}
			
			@Override
			public void onCancelled(CancelledException cex) {
				
			}
			
			@Override
			public void onFinished() {
				if(dialog.isShowing()){
					dialog.dismiss();
				}
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The page name must match the one passed to onPageEnd in onPause so the analytics can
		// pair the two calls.
		MobclickAgent.onPageStart("提现");
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("提现");
		MobclickAgent.onPause(this);
	}
}
