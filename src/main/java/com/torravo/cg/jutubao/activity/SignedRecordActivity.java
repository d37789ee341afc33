/*
 * Sign-in history screen with pull-to-refresh and paged load-more over an XListView. onXRefresh
 * and onLoadMore each wait 2 seconds on mHandler, then send the page request and stop the list
 * indicators at once, before the reply arrives. page is shared between the two paths: a refresh
 * resets it to 1 and replaces the adapter contents, while load-more increments it and appends,
 * rolling it back on error. Load-more stays enabled only while the latest page returned at least
 * 10 records.
 */
package com.torravo.cg.jutubao.activity;

import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.torravo.cg.jutubao.R;
import com.torravo.cg.jutubao.adapter.SignedRecordAdapter;
import com.torravo.cg.jutubao.base.BaseActivity;
import com.torravo.cg.jutubao.bean.SignedRecordEntity;
import com.torravo.cg.jutubao.custom.XListView;
import com.torravo.cg.jutubao.util.PopWindowUtil;
import com.torravo.cg.jutubao.util.RequestParamsUtil;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 签到记录界面
 */
public class SignedRecordActivity extends BaseActivity implements XListView.IXListViewListener {


	@Bind(R.id.activity_signed_record_listview)
	XListView mXListview;
	@Bind(R.id.activity_signed_record_iv_back)
	View mBack;

	private SignedRecordAdapter adapter;

	/**
	 * Number of the most recently requested page. A refresh resets it to 1, and load-more raises
	 * it by one.
	 */
	private int page = 1;

	private Handler mHandler;

	private String uid;

	private Context mContext;

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_signed_record);
		ButterKnife.bind(this);
	}

	@Override
	protected void initView() {

	}

	@Override
	protected void setAllClick() {
		mBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mXListview.setXListViewListener(this);

	}

	@Override
	protected void process() {
		mContext = this;
		uid = sp.getString("sp_uid", "default");
		mHandler = new Handler();
		adapter = new SignedRecordAdapter(this);
		mXListview.setAdapter(adapter);
		// Load-more stays off until a first reply shows a full page.
		mXListview.setPullLoadEnable(false);
		// Offline, only a toast is shown and no refresh starts, so the list stays empty.
		if (!mApp.checkNetworkState()) {
			PopWindowUtil.showToast(this, "网络异常，请检查您的网络连接情况!");
		} else {
			mXListview.onFresh();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key without repeats closes the screen. Every key, back included, returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		// Drops pending delayed refresh and load-more runnables so none of them runs after the
		// screen is destroyed.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
		ButterKnife.unbind(this);
	}

	@Override
	public void onXRefresh() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Load-more is turned off during a refresh until the reply decides whether another
				// page exists.
				mXListview.setPullLoadEnable(false);
				getSignedRecord();
				// Runs right after the request is sent, not when it completes, so the indicators
				// stop before the data arrives.
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				loadMoreSignedRecord();
				onLoad();
			}
		}, 2000);
	}

	private void onLoad() {
		mXListview.stopRefresh();
		mXListview.stopLoadMore();
		mXListview.setRefreshTime("刚刚");
	}

	private void getSignedRecord() {
		page = 1;
		RequestParams requestParams = RequestParamsUtil.getSignRecordParams(uid, page);
		x.http().post(requestParams, new Callback.CacheCallback<String>() {

			private boolean isError = false;
			private String result;

			@Override
			public boolean onCache(String result) {
				this.result = result;
				return false;
			}

			@Override
			public void onSuccess(String result) {
				this.result = result;
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				isError = true;
				if (ex instanceof HttpException) {
					PopWindowUtil.showToast(mContext, "网络错误!");
				}
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {
				if (!isError && result != null) {
					SignedRecordEntity entity = new Gson().fromJson(result, SignedRecordEntity.class);
					if (entity.getStatus() == 1) {
						// A refresh replaces the list contents instead of appending to them.
						adapter.clear();
						adapter.addAll(entity.getData());
						// A page of 10 or more records enables load-more; for example, 7 records
						// disables it.
						if (entity.getData().size() >= 10) {
							if (mXListview != null) {
								mXListview.setPullLoadEnable(true);
							}
						} else {
							if (mXListview != null) {
								mXListview.setPullLoadEnable(false);
							}
						}
					} else {
						// A non-1 status shows the server's info text, and the list is left
						// unchanged.
						PopWindowUtil.showToast(mContext, entity.getInfo());
					}
				}
			}
		});
	}

	private void loadMoreSignedRecord() {
		// The page is raised before the request, and onError lowers it again, so a failed request
		// for page 3 leaves page at 2 and the next load-more asks for 3 again.
		page++;
		RequestParams requestParams = RequestParamsUtil.getSignRecordParams(uid, page);
		x.http().post(requestParams, new Callback.CacheCallback<String>() {

			private boolean isError = false;
			private String result;

			@Override
			public boolean onCache(String result) {
				this.result = result;
				return false;
			}

			@Override
			public void onSuccess(String result) {
				this.result = result;
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				isError = true;
				page--;
				if (ex instanceof HttpException) {
					PopWindowUtil.showToast(mContext, "网络错误!");
				}
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {
				if (!isError && result != null) {
					SignedRecordEntity entity = new Gson().fromJson(result, SignedRecordEntity.class);
					if (entity.getStatus() == 1) {
						// New records are appended after the ones already listed.
						adapter.addAll(entity.getData());

						if (entity.getData().size() >= 10) {
							if (mXListview != null) {
								mXListview.setPullLoadEnable(true);
							}
						} else {
							if (mXListview != null) {
								mXListview.setPullLoadEnable(false);
							}
						}
					} else {
						PopWindowUtil.showToast(mContext, entity.getInfo());
					}
				}
			}
		});
	}

}
