/*
 * Shows the user's bank card and deposit amount from the wallet data in the launching intent, and
 * lets them apply to withdraw that deposit. process fills the fields data and uid, which
 * applySubmit and tiqu read later. A tap on submit first checks the network. applySubmit then
 * checks the amount and asks for confirmation, and only a confirmed dialog calls tiqu. tiqu posts
 * the request and handles the server's answer once the request finishes.
 */
package com.torravo.cg.jutubao.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.torravo.cg.jutubao.R;
import com.torravo.cg.jutubao.base.BaseActivity;
import com.torravo.cg.jutubao.bean.Qingqiujieguo;
import com.torravo.cg.jutubao.bean.WalletEntity;
import com.torravo.cg.jutubao.util.PopWindowUtil;
import com.torravo.cg.jutubao.util.RequestParamsUtil;
import com.torravo.cg.jutubao.util.StringFormatUtil;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.ProgressCallback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * @function 提取保证金
 */
public class TibaozhengjinActivity extends BaseActivity implements
		OnClickListener {

	@Bind(R.id.activity_tibaozhengjing_iv_back)
	View mBack;
	@Bind(R.id.activity_tibaozhengjing_tv_bank)
	TextView mBank;
	@Bind(R.id.activity_tibaozhengjing_tv_money)
	TextView mMoney;
	@Bind(R.id.activity_tibaozhengjing_btn_submit)
	Button mSubmit;

	private WalletEntity.DataEntity data;
	private Context mContext;
	private String uid;

	@Override
	protected void loadLayout() {
		this.setContentView(R.layout.activity_tibaozhengjin);
		// Must run after setContentView so the generated binder can find the four bound views in
		// the inflated layout.
		ButterKnife.bind(this);
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void setAllClick() {
		mBack.setOnClickListener(this);
		mSubmit.setOnClickListener(this);
	}

	@Override
	protected void process() {
		mContext = this;
		// If the extra is absent, data stays null: the two text views keep their layout text and
		// applySubmit returns without doing anything.
		data = getIntent().getParcelableExtra("wallet_data");
		// When no uid is stored, the literal "default" is sent to the server as the uid.
		uid = sp.getString("sp_uid", "default");
		if (data != null) {
			// Shows the bank name followed by the card-number text returned by StringFormatUtil,
			// wrapped in parentheses.
			mBank.setText(data.getBank_name()
					+ "("
					+ StringFormatUtil.getLastFourBankNumber(data
							.getBank_cardno()) + ")");
			mMoney.setText("￥" + data.getBaozhengjin());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回按钮
		case R.id.activity_tibaozhengjing_iv_back:
			finish();
			break;
		// 申请按钮
		case R.id.activity_tibaozhengjing_btn_submit:
			if (mApp.checkNetworkState()) {
				applySubmit();
			} else {
				PopWindowUtil.showNoNetworkToast(this);
			}

			break;

		default:
			break;
		}
	}

	/**
	 * @function 申请提交
	 */
	private void applySubmit() {
		if (data == null) {
			return;
		}
		// The deposit string is parsed as a double. For example, 999.5 only shows a centred
		// warning, while 1000 or more opens the confirmation dialog.
		if (Double.parseDouble(data.getBaozhengjin()) < 1000) {
			PopWindowUtil.showThostCenter(this, "保证金不足1000，无法提取!");
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setTitle("是否提取保证金?");
			builder.setMessage("你申请的提取保证金一旦通过，就意味着你将失去聚土网合伙人的身份。");
			builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					tiqu();
				}
			});
			// A null listener means "cancel" just closes the dialog and sends no request.
			builder.setNegativeButton("取消", null);
			builder.create().show();
		}

	}

	/**
	 * @function 提取
	 */
	private void tiqu() {
		RequestParams params = RequestParamsUtil.getApplyBaozhengjinParams(uid);
		// onSuccess only stores the response. Dismissing the progress dialog and handling the
		// result both happen in onFinished, which runs after either success or error.
		x.http().post(params, new ProgressCallback<String>() {

			private ProgressDialog dialog;
			private String result;
			// Set by onError so that onFinished skips parsing after a failed request.
			private boolean isError = false;

			@Override
			public void onWaiting() {

			}

			@Override
			public void onStarted() {
				dialog = new ProgressDialog(mContext);
				dialog.setMessage("正在提交申请，请稍后...");
				// Back can dismiss the dialog, but a touch outside it cannot.
				dialog.setCancelable(true);
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
			}

			@Override
			public void onLoading(long total, long current,
					boolean isDownloading) {

			}

			@Override
			public void onSuccess(String result) {
				this.result = result;
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Every error sets the flag, but only an HttpException shows the network-error
				// toast. Other errors close the dialog silently.
				isError = true;
				if (ex instanceof HttpException) {
					PopWindowUtil.showToast(mContext, "网络错误");
				}
			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				// Runs only when there was no error and a body arrived. Status "1" shows the
				// server's message and closes the screen. Any other status shows the message and
				// leaves the screen open.
				if (!isError) {
					if (result != null) {
						Gson gson = new Gson();
						Qingqiujieguo q = gson
								.fromJson(result, Qingqiujieguo.class);
						if ("1".equals(q.getStatus())) {
							PopWindowUtil.showToast(mContext, q.getInfo());
							finish();
						} else {
							PopWindowUtil.showToast(mContext, q.getInfo());
						}
					}
				}

			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the views bound in loadLayout.
		ButterKnife.unbind(this);
	}

}
