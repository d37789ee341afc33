/*
 * Drives the home tab of the main activity. On each resume it fetches banner images and a market
 * summary over HTTP with xUtils and parses them with Gson; the city list is loaded once and then
 * kept. A search, typed in the box or sent with the button, or a city picked from a bottom popup
 * fills a shared TudiListParamsEntity. That entity is handed to the callback MainActivity
 * registers, and the activity's radio group then switches to the find tab. Other tiles open web
 * pages or native screens, or open the location settings when GPS is off. Most network-dependent
 * actions check connectivity first and show a no-network toast otherwise.
 */
package com.torravo.cg.jutubao.fragment;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.torravo.cg.jutubao.MainActivity;
import com.torravo.cg.jutubao.R;
import com.torravo.cg.jutubao.activity.GaugeAreaActivity;
import com.torravo.cg.jutubao.activity.QueryAuthorizationActivity;
import com.torravo.cg.jutubao.activity.WebViewActivity;
import com.torravo.cg.jutubao.activity.YewuWeituoActivity;
import com.torravo.cg.jutubao.base.BaseFragment;
import com.torravo.cg.jutubao.bean.BannerEntity;
import com.torravo.cg.jutubao.bean.CityInfo;
import com.torravo.cg.jutubao.bean.CityList;
import com.torravo.cg.jutubao.bean.IndexAreaDataEntity;
import com.torravo.cg.jutubao.bean.TudiListParamsEntity;
import com.torravo.cg.jutubao.custom.convenientbanner.ConvenientBanner;
import com.torravo.cg.jutubao.custom.convenientbanner.holder.CBViewHolderCreator;
import com.torravo.cg.jutubao.custom.convenientbanner.imageholderview.NetWorkImageHolderView;
import com.torravo.cg.jutubao.custom.convenientbanner.listener.OnItemClickListener;
import com.torravo.cg.jutubao.switchlayout.BitmapCache;
import com.torravo.cg.jutubao.util.PopWindowUtil;
import com.torravo.cg.jutubao.util.RequestParamsUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Implements View.OnClickListener so every tile and button shares the single onClick switch below,
 * keyed by view id.
 */
public class IndexFragment extends BaseFragment implements View.OnClickListener {
	private ConvenientBanner mBanner;
	private RelativeLayout mRlBanner;
	private View mZtd;
	private View mRrdz;
	private View mJinrong;
	private View mBaibaoxiang;
	private EditText mEtSearch;
	private View mBtnSearch;
	private ImageView mBannerBg;

	/**
	 * Null until a city-list request finishes with a parsed body; onResume and the city button
	 * treat null as the signal to fetch again.
	 */
	private CityList cityList;
	/**
	 * Search and area parameters passed to the callbacks; created in process, filled from the
	 * located city in getCityData, and replaced by a fresh instance on each popup pick.
	 */
	private TudiListParamsEntity entity;
	private View mCity;
	private TextView mCityText;

	private View mZixun;
	private View mCmy;
	private View mYwwt;
	private View mSqcx;

	private View mJyhq;// 交易行情
	private TextView mPrice;
	private TextView mArea;

	/**
	 * Set in process from getActivity and used for the progress dialog, toasts and the city popup.
	 */
	private Context mContext;
	// 图片的缓冲集合。
	BitmapCache bitmapCache = BitmapCache.getInstance();

	// 接口回调
	private OnCityItemClickListener cityItemClickListener;
	/**
	 * Both callbacks come through the public setters; onStart asks MainActivity to register them
	 * while either is null, and every call site checks for null first.
	 */
	private OnSearchClickListener searchClickListener;
	/**
	 * Last parsed banner response; the banner click handler indexes its data list by page
	 * position, so it must stay in step with the URL list given to setBanner.
	 */
	private BannerEntity bannerEntity;

	@Override
	protected View loadLayout(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.fragment_index, container, false);
		return view;
	}

	@Override
	protected void initView(View view) {
		mBanner = (ConvenientBanner) view.findViewById(R.id.fragment_index_banner);
		mRlBanner = (RelativeLayout) view.findViewById(R.id.fragment_index_rl_banner);
		mBannerBg = (ImageView) view.findViewById(R.id.fragment_index_banner_bg);
		
		mZtd = view.findViewById(R.id.fragment_index_rbtn_ztd);
		mRrdz = view.findViewById(R.id.fragment_index_rbtn_rrdz);
		mJinrong = view.findViewById(R.id.fragment_index_rbtn_jinrong);
		mBaibaoxiang = view.findViewById(R.id.fragment_index_rbtn_baibaoxiang);


		mPrice = (TextView) view.findViewById(R.id.fragment_index_tv_price);
		mArea = (TextView) view.findViewById(R.id.fragment_index_tv_area);

		mCity = view.findViewById(R.id.fragment_index_btn_city);
		mCityText = (TextView) view.findViewById(R.id.fragment_index_tv_city);

		mEtSearch = (EditText) view.findViewById(R.id.fragment_index_et_search);
		mBtnSearch = view.findViewById(R.id.fragment_index_btn_search);

		mZixun = view.findViewById(R.id.fragment_index_rbtn_zixun);
		mCmy = view.findViewById(R.id.fragment_index_rbtn_cmy);
		mYwwt = view.findViewById(R.id.fragment_index_rbtn_ywwt);
		mSqcx = view.findViewById(R.id.fragment_index_rbtn_sqcx);
		mJyhq = view.findViewById(R.id.fragment_index_btn_jyhq);
	}

	/**
	 * Also registers a location listener on MainActivity: when a fix arrives, a non-empty city
	 * name replaces the city label, then the city list is reloaded without the popup so entity can
	 * pick up that city's area id.
	 */
	@Override
	protected void setAllClick() {
		((MainActivity) getActivity()).setmIndexLocationListener(new MainActivity.OnFinishLocationListener() {
			@Override
			public void setLocation(BDLocation location) {
				// 获取定位数据
				if (!TextUtils.isEmpty(location.getCity())) {
					mCityText.setText(location.getCity());
				}
				// 获取城市列表
				getCityData(false);
			}
		});
		mCity.setOnClickListener(this);
		mBtnSearch.setOnClickListener(this);
		mZtd.setOnClickListener(this);
		mRrdz.setOnClickListener(this);
		mJinrong.setOnClickListener(this);
		mBaibaoxiang.setOnClickListener(this);
		mZixun.setOnClickListener(this);
		mCmy.setOnClickListener(this);
		mYwwt.setOnClickListener(this);
		mSqcx.setOnClickListener(this);
		mJyhq.setOnClickListener(this);
	}

	@Override
	protected void process() {

		// Shows the bundled static banner image, loaded through BitmapCache, until getBanner
		// receives at least one network image.
		mBannerBg.setImageBitmap(bitmapCache.getBitmap(R.drawable.pic_index_banner, getActivity()));

		// Must run before any search or city callback, since those write into entity.
		entity = new TudiListParamsEntity();
		mContext = getActivity();
		setSearchEditListener();
	}

	// 得到网络banner数据
	private void getBanner() {
		RequestParams params = RequestParamsUtil.getBanner("app首页");
		x.http().post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				// Keeps the parsed response in the field so later banner clicks can look up each
				// page's jump target.
				bannerEntity = new Gson().fromJson(result, BannerEntity.class);

				List<String> netImage = new ArrayList<>();
				for (BannerEntity.DataEntity dataEntity : bannerEntity.getData()) {
					netImage.add(dataEntity.getUrl());
				}
				// With at least one URL the static image is hidden and the carousel is rebuilt;
				// with none the static image stays visible.
				if(netImage.size()>0){
					mBannerBg.setVisibility(View.GONE);
					setBanner(netImage);
				}else{
					mBannerBg.setVisibility(View.VISIBLE);
				}
				
			}

			// Failures are ignored here, so whatever banner was last shown stays in place.
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {

			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}

		});

	}

	// 获取交易行情
	private void getLastData() {
		// On a true status, gp goes to the price label and cj to the area label, each turned into
		// text by concatenating with an empty string.
		RequestParams params = new RequestParams("http://www.landinfo.example/api/app/sjzx_zmj");
		x.http().get(params, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				IndexAreaDataEntity entity = new Gson().fromJson(result, IndexAreaDataEntity.class);
				if (entity.isStatus()) {
					IndexAreaDataEntity.DataEntity dataEntity = entity.getData();
					mPrice.setText(dataEntity.getGp() + "");
					mArea.setText(dataEntity.getCj() + "");
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {

			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}

		});
	}

	private void setSearchEditListener() {
		mEtSearch.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Fires only on the key-up of Enter, so one press runs one search rather than one
				// per down and up event.
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
					entity.setSearch_key("");
					// Writes the typed text as the search key on the shared entity, keeping any
					// city fields set earlier.
					entity.setSearch_key(mEtSearch.getText().toString());
					// 隐藏键盘
					getActivity().getCurrentFocus();
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm != null) {
						// Hides the soft keyboard using the edit box's window token.
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					}

					// Without network the search is dropped and only a toast is shown.
					if (mApp.checkNetworkState()) {
						// 接口回调
						if (searchClickListener != null) {
							searchClickListener.searchClick(true, entity);
						}
						((MainActivity) getActivity()).mRadioGroup.check(R.id.activity_main_rbtn_find);
					} else {
						PopWindowUtil.showNoNetworkToast(mContext);
					}
				}
				// Returning false lets the EditText still handle the key itself.
				return false;
			}
		});
	}

	private void setBanner(List<String> netImage) {
		// Builds one NetWorkImageHolderView page per URL and sets the two indicator drawables,
		// normal then focused.
		mBanner.setPages(new CBViewHolderCreator<NetWorkImageHolderView>() {
			@Override
			public NetWorkImageHolderView createHolder() {
				return new NetWorkImageHolderView();
			}
		}, netImage).setPageIndicator(new int[] { R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused });
		mBanner.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(int position) {
				Intent intent = new Intent(getActivity(), WebViewActivity.class);

				if (bannerEntity != null) {
					// The position indexes bannerEntity's data list, which has the same order as
					// netImage because both come from the same loop; an empty jump link opens
					// nothing.
					String jump = bannerEntity.getData().get(position).getJump();
					if (!TextUtils.isEmpty(jump)) {
						intent.putExtra("web_url", jump);
						startActivity(intent);
					}
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Banner and market numbers are refetched on every resume; the city list is fetched only
		// while it is still null.
		getBanner();
		getLastData();// 拿交易行情
		if (cityList == null) {
			// 拿到城市信息
			getCityData(false);
		}
		// Auto-scrolls every 5000 ms; onPause stops it so the carousel does not run while the page
		// is hidden.
		mBanner.startTurning(5000L);
		
		// Page tracking starts here and ends in onPause under the same page name.
		MobclickAgent.onPageStart("首页"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		mBanner.stopTurning();
		MobclickAgent.onPageEnd("首页");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fragment_index_btn_city: // 点击选择城市
			if (mApp.checkNetworkState()) {
				// 先判断是否为空
				if (cityList == null) {
					// A tap before the list has arrived fetches it with isShow true, so the popup
					// opens when the request finishes; later taps reuse the cached list.
					getCityData(true);
				} else {
					showCityWindowToList(mContext, mCityText, getView(), cityList);
				}
			} else {
				PopWindowUtil.showNoNetworkToast(mContext);
			}

			break;

		case R.id.fragment_index_btn_search: // 点击搜索按钮
			if (mApp.checkNetworkState()) {
				// Same flow as pressing Enter in the search box, except that the keyboard is not
				// hidden.
				entity.setSearch_key(mEtSearch.getText().toString());
				if (searchClickListener != null) {
					searchClickListener.searchClick(true, entity);
				}
				((MainActivity) getActivity()).mRadioGroup.check(R.id.activity_main_rbtn_find);
			} else {
				PopWindowUtil.showNoNetworkToast(mContext);
			}
			break;
			
		case R.id.fragment_index_rbtn_ztd: // 找土地
			((MainActivity) getActivity()).mRadioGroup.check(R.id.activity_main_rbtn_find);
			break;

		case R.id.fragment_index_rbtn_rrdz: // 人人地主
			if (mApp.checkNetworkState()) {
				Intent intent = new Intent(getActivity(), WebViewActivity.class);
				intent.putExtra("web_url", "http://app.landinfo.example/Renrendizhu");
				startActivity(intent);
			} else {
				PopWindowUtil.showNoNetworkToast(getActivity());
			}

			break;

		case R.id.fragment_index_rbtn_jinrong: // 地产金融
			if (mApp.checkNetworkState()) {
				Intent intent = new Intent(getActivity(), WebViewActivity.class);
				intent.putExtra("web_url", "http://app.landinfo.example/jinrong?type=app");
				startActivity(intent);
			} else {
				PopWindowUtil.showNoNetworkToast(getActivity());
			}

			break;

		case R.id.fragment_index_rbtn_zixun: // 房产资讯
			if (mApp.checkNetworkState()) {
				Intent intent = new Intent(getActivity(), WebViewActivity.class);
				intent.putExtra("web_url", "http://app.landinfo.example/news?type=app");
				startActivity(intent);
			} else {
				PopWindowUtil.showNoNetworkToast(getActivity());
			}

			break;

		case R.id.fragment_index_rbtn_cmy: // 测亩仪
			openGaugeArea();
			break;

		case R.id.fragment_index_rbtn_ywwt: // 业务委托
			Intent intent = new Intent(getActivity(), YewuWeituoActivity.class);
			startActivity(intent);
			break;

		case R.id.fragment_index_rbtn_sqcx: // 授权查询
			Intent intent1 = new Intent(getActivity(), QueryAuthorizationActivity.class);
			startActivity(intent1);
			break;

		case R.id.fragment_index_rbtn_baibaoxiang: // 百宝箱
			// Shows only a centered "in development" toast.
			PopWindowUtil.showThostCenter(getActivity(), "功能开发中，敬请期待!");
			break;

		case R.id.fragment_index_btn_jyhq: // 交易行情
			Intent intent4 = new Intent(getActivity(), WebViewActivity.class);
			intent4.putExtra("web_url", "http://app.landinfo.example/tudi/sjzx");
			startActivity(intent4);
			break;

		default:
			break;
		}
	}

	/**
	 * When GPS is off, shows a hint and opens the location settings; if no activity handles that
	 * action it falls back to the general settings screen, and a failure there too is swallowed.
	 * With GPS on it opens GaugeAreaActivity.
	 */
	private void openGaugeArea() {
		// 先判断GPS是否打开
		if (!mApp.isGPSEnable()) {
			PopWindowUtil.showThostCenter(getActivity(), "使用测亩仪前，请打开GPS!");
			Intent intent = new Intent();
			intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException ex) {
				// Location settings not available: fall back to the general settings.
				intent.setAction(Settings.ACTION_SETTINGS);
				try {
					startActivity(intent);
				} catch (Exception e) {
				}
			}
		} else {
			Intent intent = new Intent(getActivity(), GaugeAreaActivity.class);
			startActivity(intent);
		}

	}

	// 使用网络获得城市信息
	private void getCityData(final boolean isShow) {
		RequestParams params = new RequestParams("http://www.landinfo.example/api/App/citylist/ac/1/pid/0/l/34");
		x.http().get(params, new Callback.ProgressCallback<String>() {
			// Per-request state: onSuccess only stores the body and onError only sets the flag,
			// while all processing happens in onFinished, which xUtils calls after either outcome.
			private ProgressDialog dialog;
			private String result;
			private boolean hasError = false;

			@Override
			public void onWaiting() {
			}

			@Override
			public void onStarted() {
				dialog = new ProgressDialog(mContext);
				dialog.setMessage("数据加载中，请稍后...");
				dialog.setCanceledOnTouchOutside(false);
			}

			@Override
			public void onLoading(long total, long current, boolean isDownloading) {

			}

			@Override
			public void onSuccess(String result) {
				this.result = result;
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				hasError = true;
				if (ex instanceof HttpException) {
					PopWindowUtil.showToast(mContext, "网络错误，数据获取失败!");
				}
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				// Parses only when the request succeeded with a body; after an error cityList
				// stays null, so the next resume or city tap retries.
				if (!hasError && result != null) {
					cityList = new Gson().fromJson(result, CityList.class);
					if (cityList == null) {
						return;
					}
					// Finds the entry whose name equals the city label, for example the located
					// city, and copies its area id, c as the area level, and name into entity;
					// with no match entity is left unchanged.
					for (CityInfo info : cityList.getData()) {
						if (info.getName().equals(mCityText.getText().toString())) {
							entity.setAreaid(info.getAreaid());
							entity.setArealevel(info.getC());
							entity.setCity(info.getName());
							break;
						}
					}
					// Opens the popup only for the fetch started by a city-button tap.
					if (isShow)
						showCityWindowToList(mContext, mCityText, getView(), cityList);
				}
			}
		});
	}

	/**
	 * Shows a full-width popup at the bottom of the given view with a translucent dark background;
	 * it is focusable, so it takes touches and the back key while open.
	 */
	private void showCityWindowToList(Context context, final View textView, View showAtLocationView, final CityList cityList) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_popwindow_city, null, false);

		final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		window.setFocusable(true);

		// Alpha 0xB0 is 176 of 255, about 69 percent opaque black.
		ColorDrawable dw = new ColorDrawable(0xB0000000);

		window.setBackgroundDrawable(dw);

		window.showAtLocation(showAtLocationView, Gravity.BOTTOM, 0, 0);

		final List<String> listCity = new ArrayList<>();
		// With a null or empty list the popup still shows, with only the close button wired.
		if (cityList != null && cityList.getData().size() != 0) {
			for (CityInfo info : cityList.getData()) {
				listCity.add(info.getName());
			}

			ListView listView = (ListView) view.findViewById(R.id.item_popwindow_city_listview);
			ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, R.layout.support_simple_spinner_dropdown_item, listCity);
			listView.setAdapter(arrayAdapter);

			// 设置上次点中的项
			for (int i = 0; i < listCity.size(); i++) {
				String city = listCity.get(i);
				if (city.equals(((TextView) textView).getText().toString())) {
					listView.setSelection(i);
					break;
				}
			}

			// A pick writes the name to the label and replaces entity with a fresh one carrying
			// only the city fields, which drops any earlier search key. It then notifies the city
			// callback, switches to the find tab and closes the popup. The position maps into
			// cityList.getData() because listCity was built from that list in the same order.
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					((TextView) textView).setText(listCity.get(position));// 设置城市

					if (cityList != null) {
						entity = new TudiListParamsEntity();

						CityInfo info = cityList.getData().get(position);
						entity.setAreaid(info.getAreaid());
						entity.setArealevel(info.getC());
						entity.setCity(info.getName());
						// 接口回调
						if (cityItemClickListener != null) {
							cityItemClickListener.cityItemClick(true, entity);
						}
						((MainActivity) getActivity()).mRadioGroup.check(R.id.activity_main_rbtn_find);
					}
					if (window != null && window.isShowing()) {
						window.dismiss();
					}
				}
			});
		}

		// The close button only dismisses the popup; the label and entity stay unchanged.
		View close = view.findViewById(R.id.item_popwindow_city_btn_close);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (window != null && window.isShowing()) {
					window.dismiss();
				}
			}
		});
	}

	public void setCityItemClickListener(OnCityItemClickListener cityItemClickListener) {
		this.cityItemClickListener = cityItemClickListener;
	}

	public void setSearchClickListener(OnSearchClickListener searchClickListener) {
		this.searchClickListener = searchClickListener;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Asks MainActivity to register the callbacks while either is missing, for example after
		// the fragment has been recreated.
		if (cityItemClickListener == null || searchClickListener == null) {
			((MainActivity) getActivity()).setIndexCallback(this);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
	}

	/**
	 * 有关城市选择的回调接口
	 */
	public interface OnCityItemClickListener {
		/**
		 * Every call in this fragment passes true for isIndex.
		 */
		public void cityItemClick(boolean isIndex, TudiListParamsEntity entity);
	}

	public interface OnSearchClickListener {
		public void searchClick(boolean isIndex, TudiListParamsEntity entity);
	}
}
