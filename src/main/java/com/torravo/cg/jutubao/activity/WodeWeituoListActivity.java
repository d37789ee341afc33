/*
 * Lists the user's entries of one of three kinds, chosen by the weituo_type intent extra, fetched
 * page by page from the server with xUtils and shown in a ListView. process picks the adapter and
 * starts the first load; a footer view fetches the next page, and pull-to-refresh reloads page 1
 * and replaces the list. The yezhu and quanzheng kinds share one adapter, entity type and loader,
 * differing only in which request parameters are built; zhaodi has its own. All loaders share the
 * page counter, the adapter and the footer.
 */
package com.torravo.cg.jutubao.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torravo.cg.jutubao.R;
import com.torravo.cg.jutubao.adapter.WodeWeituoZhaodiAdapter;
import com.torravo.cg.jutubao.adapter.WodeYezhuweituoAdapter;
import com.torravo.cg.jutubao.base.BaseActivity;
import com.torravo.cg.jutubao.bean.WodeWeituoZhaodiEntity;
import com.torravo.cg.jutubao.bean.WodeYezhuWeituoEntity;
import com.torravo.cg.jutubao.util.PopWindowUtil;
import com.torravo.cg.jutubao.util.RequestParamsUtil;
import com.umeng.analytics.MobclickAgent;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class WodeWeituoListActivity extends BaseActivity implements
		SwipeRefreshLayout.OnRefreshListener {
	private View mBack;
	private TextView mTitle;
	private SwipeRefreshLayout mRefresh;
	private ListView mListView;
	private String uid;
	private Context mContext;
	/**
	 * Must be non-null, since every switch on it would throw NullPointerException. Values other
	 * than the three handled cases leave the adapter null and start no loads.
	 */
	private String type;
	/**
	 * Number of the last page requested; load-more raises it before sending, and failed load-more
	 * requests lower it back, never below 1.
	 */
	private int page = 1;
	/**
	 * Declared as BaseAdapter and cast in the callbacks; the casts hold because setAdapter and the
	 * loaders branch on the same type value.
	 */
	private BaseAdapter adapter;
	/**
	 * Load-more row; each loader adds it after a page of 10 or more items and removes it on its
	 * own end-of-data conditions.
	 */
	private View footer;

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_wodeweituolist);

	}

	@Override
	protected void initView() {
		mBack = findViewById(R.id.activity_wodeweituolist_iv_back);
		mTitle = (TextView) findViewById(R.id.activity_wodeweituolist_tv_title);
		mListView = (ListView) findViewById(R.id.activity_wodeweituolist_listview);
		mRefresh = (SwipeRefreshLayout) findViewById(R.id.activity_wodeweituolist_sr_refresh);
	}

	@Override
	protected void setAllClick() {
		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mRefresh.setOnRefreshListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Tapping an item only shows a toast; no detail screen is opened.
				PopWindowUtil.showToast(mContext, "很抱歉，暂未开通查看详情权限!");
			}

		});
	}

	@Override
	protected void process() {
		mContext = this;
		page = 1;
		// Falls back to the literal "default" when no uid is stored, and that value is then sent
		// with every request.
		uid = sp.getString("sp_uid", "default");
		type = getIntent().getStringExtra("weituo_type");
		String title = getIntent().getStringExtra("toolbar_title");
		mTitle.setText(title);
		setAdapter();
		initData();
		// Inflated once and reused; it is not attached here, the load callbacks attach it.
		footer = LayoutInflater.from(this).inflate(
				R.layout.item_listview_loadmore, null, false);
		View mLoadmore = footer.findViewById(R.id.item_listview_loadmore);
		mLoadmore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Incremented before the request, so with page 2 loaded a tap asks for page 3; the
				// error paths undo this on failure.
				page++;
				switch (type) {
				case "weituo_type_yezhu":
				case "weituo_type_quanzheng":
					getYezhuOrQuanzhengData();
					break;
				case "weituo_type_zhaodi":
					getZhaodiData();
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * Picks the adapter class by type; yezhu and quanzheng share one adapter that also receives
	 * the type.
	 */
	private void setAdapter() {
		switch (type) {
		case "weituo_type_yezhu":
		case "weituo_type_quanzheng":
			adapter = new WodeYezhuweituoAdapter(this, type);
			mListView.setAdapter(adapter);
			break;
		case "weituo_type_zhaodi":
			adapter = new WodeWeituoZhaodiAdapter(this);
			mListView.setAdapter(adapter);
			break;
		default:
			break;
		}
	}

	private void initData() {
		switch (type) {
		case "weituo_type_yezhu":
		case "weituo_type_quanzheng":
			getYezhuOrQuanzhengData();
			break;
		case "weituo_type_zhaodi":
			getZhaodiData();
			break;
		default:
			break;
		}

	}

	private void getZhaodiData() {
		RequestParams params = RequestParamsUtil.getWodeWeituoZhaodiParams(uid,
				page);
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Undo the load-more increment: if page 3 fails, page drops to 2 and the next tap
				// asks for 3 again. Page 1 is kept as is.
				if (page > 1) {
					page--;
				}
				if (ex instanceof HttpException) {
					PopWindowUtil.showToast(mContext, "网络错误，数据获取失败!");
				} else {
					PopWindowUtil.showToast(mContext, "数据获取失败!");
				}
			}

			@Override
			public void onFinished() {

			}

			@Override
			public void onSuccess(String result) {
				WodeWeituoZhaodiEntity zhaodiEntity = new Gson().fromJson(result,
						WodeWeituoZhaodiEntity.class);
				if (zhaodiEntity.getStatus() == 1) {
					if (zhaodiEntity.getData() != null) {
						((WodeWeituoZhaodiAdapter) adapter)
								.addAll(zhaodiEntity.getData());
						// The footer is added only after a page of 10 or more items; the count
						// check stops a second copy being attached.
						if (zhaodiEntity.getData().size() >= 10) {
							if (mListView.getFooterViewsCount() == 0) {
								mListView.addFooterView(footer);
							}
						}
					} else {
						// Null data is treated as the end of the list.
						mListView.removeFooterView(footer);
					}
				} else {
					// A status other than 1 is a failure too: roll the page back, show the
					// server's info text and drop the footer.
					if (page > 1) {
						page--;
					}
					PopWindowUtil.showToast(mContext, zhaodiEntity.getInfo());
					mListView.removeFooterView(footer);
				}

			}
		});
	}

	private void refreshZhaodiData() {
		RequestParams params = RequestParamsUtil.getWodeWeituoZhaodiParams(uid,
				page);
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// No page rollback here, because onRefresh has already set page to 1.
				if (ex instanceof HttpException) {
					PopWindowUtil.showToast(mContext, "网络错误，数据获取失败!");
				} else {
					PopWindowUtil.showToast(mContext, "数据获取失败!");
				}
			}

			@Override
			public void onFinished() {
				// Runs whether the request succeeded or failed, so the refresh spinner stops in
				// both cases.
				mRefresh.setRefreshing(false);
			}

			@Override
			public void onSuccess(String result) {
				WodeWeituoZhaodiEntity zhaodiEntity = new Gson().fromJson(result,
						WodeWeituoZhaodiEntity.class);
				if (zhaodiEntity.getStatus() == 1) {
					// Replace rather than append: the old items are cleared before the fresh page
					// 1 goes in, while on failure the old list stays.
					if (zhaodiEntity.getData() != null) {
						((WodeWeituoZhaodiAdapter) adapter).clear();
						((WodeWeituoZhaodiAdapter) adapter)
								.addAll(zhaodiEntity.getData());
						if (zhaodiEntity.getData().size() >= 10) {
							if (mListView.getFooterViewsCount() == 0) {
								mListView.addFooterView(footer);
							}
						}
					} else {
						mListView.removeFooterView(footer);
					}
				} else {
					PopWindowUtil.showToast(mContext, zhaodiEntity.getInfo());
					mListView.removeFooterView(footer);
				}

			}
		});
	}

	private void getYezhuOrQuanzhengData() {
		RequestParams params;
		// Any type other than yezhu builds the quanzheng parameters; callers only reach this with
		// one of those two.
		if (type.equals("weituo_type_yezhu")) {
			params = RequestParamsUtil.getWodeWeituoYezhuParams(uid, page);
		} else {
			params = RequestParamsUtil.getWodeWeituoQuanzhengParams(uid, page);
		}
		x.http().post(params, new Callback.ProgressCallback<String>() {

			// Per-request state: onStarted creates the dialog, onSuccess stores the body, onError
			// sets hasError, and onFinished uses all three.
			private ProgressDialog dialog;
			private boolean hasError = false;
			private String result;

			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				hasError = true;
				if (page > 1) {
					page--;
				}
				if (ex instanceof HttpException) {
					PopWindowUtil.showToast(mContext, "网络错误，数据获取失败!");
				} else {
					PopWindowUtil.showToast(mContext, "数据获取失败!");
				}
			}

			@Override
			public void onFinished() {
				// dialog is set in onStarted, so this relies on onStarted having run for this
				// request.
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				if (!hasError) {
					// Parsing is done here rather than in onSuccess so the dialog is dismissed
					// first; result stays null if onSuccess never ran.
					if (result != null) {
						WodeYezhuWeituoEntity weituoEntity = new Gson()
								.fromJson(result, WodeYezhuWeituoEntity.class);
						if (weituoEntity.getStatus() == 1) {
							if (weituoEntity.getData() != null) {
								((WodeYezhuweituoAdapter) adapter)
										.addAll(weituoEntity.getData());
								if (weituoEntity.getData().size() >= 10) {
									if (mListView.getFooterViewsCount() == 0) {
										mListView.addFooterView(footer);
									}
								}
							} else {
								mListView.removeFooterView(footer);
							}
						} else {
							if (page > 1) {
								page--;
							}
							PopWindowUtil.showToast(mContext,
									weituoEntity.getInfo());
							// On a failure status the footer is removed only when the info text
							// equals this literal; other failure messages leave it in place.
							if ("暂无记录".equals(weituoEntity.getInfo())) {
								mListView.removeFooterView(footer);
							}
						}
					}
				}
			}

			@Override
			public void onLoading(long total, long current, boolean isDownloading) {

			}

			@Override
			public void onStarted() {
				dialog = new ProgressDialog(mContext);
				dialog.setMessage("数据加载中，请稍后...");
				// Outside touches don't close the dialog; it stays until onFinished dismisses it.
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
			}

			@Override
			public void onSuccess(String result) {
				this.result = result;
			}

			@Override
			public void onWaiting() {

			}

		});
	}

	private void refreshYezhuOrQuanzhengData() {
		RequestParams params;
		if (type.equals("weituo_type_yezhu")) {
			params = RequestParamsUtil.getWodeWeituoYezhuParams(uid, page);
		} else {
			params = RequestParamsUtil.getWodeWeituoQuanzhengParams(uid, page);
		}
		x.http().post(params, new Callback.ProgressCallback<String>() {

			private ProgressDialog dialog;
			private boolean hasError = false;
			private String result;

			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				hasError = true;
				if (ex instanceof HttpException) {
					PopWindowUtil.showToast(mContext, "网络错误，数据获取失败!");
				} else {
					PopWindowUtil.showToast(mContext, "数据获取失败!");
				}
			}

			@Override
			public void onFinished() {
				// Stops the pull-to-refresh spinner as well as the progress dialog that this
				// refresh also shows.
				mRefresh.setRefreshing(false);
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				if (!hasError) {
					if (result != null) {
						WodeYezhuWeituoEntity weituoEntity = new Gson()
								.fromJson(result, WodeYezhuWeituoEntity.class);
						if (weituoEntity.getStatus() == 1) {
							if (weituoEntity.getData() != null) {
								((WodeYezhuweituoAdapter) adapter).clear();
								((WodeYezhuweituoAdapter) adapter)
										.addAll(weituoEntity.getData());
								if (weituoEntity.getData().size() >= 10) {
									if (mListView.getFooterViewsCount() == 0) {
										mListView.addFooterView(footer);
									}
								}
							} else {
								mListView.removeFooterView(footer);
							}
						} else {
							PopWindowUtil.showToast(mContext,
									weituoEntity.getInfo());
							if ("暂无记录".equals(weituoEntity.getInfo())) {
								mListView.removeFooterView(footer);
							}
						}
					}
				}
			}

			@Override
			public void onLoading(long total, long current, boolean isDownloading) {

			}

			@Override
			public void onStarted() {
				dialog = new ProgressDialog(mContext);
				dialog.setMessage("数据加载中，请稍后...");
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
			}

			@Override
			public void onSuccess(String result) {
				this.result = result;
			}

			@Override
			public void onWaiting() {

			}

		});
	}

	@Override
	public void onRefresh() {
		// Refresh always restarts at page 1, discarding how far load-more had got.
		page = 1;
		switch (type) {
		case "weituo_type_yezhu":
		case "weituo_type_quanzheng":
			refreshYezhuOrQuanzhengData();
			break;
		case "weituo_type_zhaodi":
			refreshZhaodiData();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page name must match the one passed to onPageEnd in onPause.
		MobclickAgent.onPageStart("我的委托列表页");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("我的委托列表页");
		MobclickAgent.onPause(this);
	}

}
