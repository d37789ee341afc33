/*
 * Measures a piece of land by walking its edge. Once measurement starts, each location fix is
 * appended to a point list, the area, altitude, perimeter and slope readouts are recomputed, and a
 * polyline through all points is redrawn. process sets up the map and the location client, the
 * radio buttons start, finish or restart collection by toggling isStart and clearing the lists,
 * and MyLocationListener does the per-fix work. latLngs and altitudes grow together, one entry per
 * fix, so index i in both refers to the same fix.
 */
package com.torravo.cg.jutubao.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.torravo.cg.jutubao.R;
import com.torravo.cg.jutubao.base.BaseActivity;
import com.torravo.cg.jutubao.util.PopWindowUtil;
import com.torravo.cg.jutubao.util.StringFormatUtil;
import com.torravo.cg.jutubao.util.util_common.PolygonArea;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Describtion:精准测地
 */
public class GaugeAreaActivity extends BaseActivity implements View.OnClickListener {
	private static final double EARTH_RADIUS = 6378137.0;//地球半径
	private TextureMapView mMapView;
	private BaiduMap mBaiduMap;
	private RadioGroup mMapRg;
	private RadioButton mStart, mFinish, mRestart;
	private TextView mMianJi, mMjdw_pfm, mMjdw_mu, mHaiba, mPodu, mZhouchang;
	private View mBack, mClxz;
	private Button mLoc;
	/**
	 * Static; set to this activity in process and cleared in onDestroy only when it still points
	 * at this instance.
	 */
	private static Context mContext;
	//定位相关
	private LocationClient mLocationClient = null;
	private BDLocationListener myListener = new MyLocationListener();
	private BitmapDescriptor mCurrentMarker;
	/**
	 * While true, each fix moves the my-location marker and recenters the map; the locate button
	 * sets it back to true.
	 */
	private boolean isLoc = true;//是否执行定位
	/**
	 * While true, each fix is appended to latLngs and altitudes and all readouts are recomputed.
	 */
	private boolean isStart = false;//是否开始测量

	private ArrayList<LatLng> latLngs;//存放所有的定位点
	private ArrayList<Double> altitudes;//存放所有的海拔

	@Override
	protected void loadLayout() {
		// The map SDK is initialized before setContentView so it is ready when the layout inflates
		// the TextureMapView.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_gauge_area);
	}

	@Override
	protected void initView() {
		mMapView = (TextureMapView) findViewById(R.id.activity_gauge_area_map);
		mMapRg = (RadioGroup) findViewById(R.id.activity_gauge_area_map_rg);

		mBack = findViewById(R.id.activity_gauge_area_iv_back);
		mClxz = findViewById(R.id.activity_gauge_area_btn_clxz);
		mLoc = (Button) findViewById(R.id.activity_gauge_area_btn_loc);
		mStart = (RadioButton) findViewById(R.id.activity_gauge_area_rbtn_start);
		mFinish = (RadioButton) findViewById(R.id.activity_gauge_area_rbtn_finish);
		mRestart = (RadioButton) findViewById(R.id.activity_gauge_area_rbtn_restart);
		mMianJi = (TextView) findViewById(R.id.activity_gauge_area_tv_mianji);
		mMjdw_pfm = (TextView) findViewById(R.id.activity_gauge_area_tv_mjdw_pfm);
		mMjdw_mu = (TextView) findViewById(R.id.activity_gauge_area_tv_mjdw_mu);
		mHaiba = (TextView) findViewById(R.id.activity_gauge_area_tv_haiba);
		mZhouchang = (TextView) findViewById(R.id.activity_gauge_area_tv_zhouchang);
		mPodu = (TextView) findViewById(R.id.activity_gauge_area_tv_podu);
	}

	@Override
	protected void setAllClick() {
		mBack.setOnClickListener(this);
		mClxz.setOnClickListener(this);
		mLoc.setOnClickListener(this);
		mStart.setOnClickListener(this);
		mFinish.setOnClickListener(this);
		mRestart.setOnClickListener(this);
		mMapRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.activity_gauge_area_rbtn_normal) {
					mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
				} else if (checkedId == R.id.activity_gauge_area_rbtn_satellite) {
					mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
				}
			}
		});
	}

	@Override
	protected void process() {
		mContext = this;
		resetData();
		latLngs = new ArrayList<LatLng>();
		altitudes = new ArrayList<Double>();
		mBaiduMap = mMapView.getMap();
		// Removes the map view's child at index 1 and places the zoom controls at (60, 40) before
		// location display is enabled and the zoom is animated to level 18.
		mMapView.removeViewAt(1);
		mMapView.setZoomControlsPosition(new Point(60, 40));
		mBaiduMap.setMyLocationEnabled(true);
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(18.0f));
		// The client is created and given the listener and its options before start; start runs
		// here only when isLoc is set, and onResume starts it again if it is not running.
		mLocationClient = new LocationClient(getApplicationContext());
		mLocationClient.registerLocationListener(myListener);
		initLocation();
		if (isLoc) {
			mLocationClient.start();
		}
		mMapView.refreshDrawableState();
	}

	private void resetData() {
		mMianJi.setText("0");
		mHaiba.setText("0");
		mZhouchang.setText("0");
		mPodu.setText("0");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.activity_gauge_area_iv_back:
				if (mLocationClient.isStarted()) {
					mLocationClient.stop();
				}
				finish();
				break;
			case R.id.activity_gauge_area_btn_clxz:
				Intent intent = new Intent(this, TongyongActivity.class);
				intent.putExtra("toolbar_title", "测量须知");
				startActivity(intent);
				break;
			case R.id.activity_gauge_area_btn_loc:
				isLoc = true;
				break;
			case R.id.activity_gauge_area_rbtn_start:
				// Start discards earlier points but leaves the readouts as they were until the
				// next fix overwrites them; restart below also resets the texts to 0.
				latLngs.clear();
				altitudes.clear();
				isStart = true;
				PopWindowUtil.showThostCenter(this, "开始测量");
				break;
			case R.id.activity_gauge_area_rbtn_finish:
				isStart = false;
				PopWindowUtil.showThostCenter(this, "完成测量");
				break;
			case R.id.activity_gauge_area_rbtn_restart:
				resetData();
				latLngs.clear();
				altitudes.clear();
				isStart = true;
				PopWindowUtil.showThostCenter(this, "开始重新测量");
				break;
		}
	}

	private void initLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");
		// A 1000 ms scan span asks for a fix about every second, each reaching onReceiveLocation;
		// bd09ll coordinates are the ones the map itself uses.
		int span = 1000;
		option.setScanSpan(span);
		option.setIsNeedAddress(true);
		option.setOpenGps(true);
		option.setLocationNotify(true);
		option.setIsNeedLocationDescribe(true);
		option.setIsNeedLocationPoiList(true);
		option.setIgnoreKillProcess(false);
		option.SetIgnoreCacheException(false);
		option.setEnableSimulateGps(false);
		mLocationClient.setLocOption(option);
	}

	/**
	 * 按经纬度用鞋带公式计算多边形面积（有符号）
	 */
	private double getArea(int size, ArrayList<LatLng> datas) {
		// Shoelace sum with longitude as x and latitude as y, so the result is in square degrees
		// and its sign follows the point order. For example, (lat, lon) points (0,0), (0,1),
		// (1,1), (1,0) give terms 0, -1, -1 and 0, so -2 / 2 = -1. Fewer than three points give 0.
		double area = 0;
		if (size < 3) return 0;
		area = area + datas.get(0).longitude * (datas.get(size - 1).latitude - datas.get(1).latitude);
		for (int i = 1; i < size; ++i) {
			area = area + datas.get(i).longitude * (datas.get(i - 1).latitude - datas.get((i + 1) % size).latitude);
		}
		area = area / 2;
		return area;
	}

	/**
	 * 计算多边形周长
	 */
	private double getPerimeter(int size, ArrayList<LatLng> datas) {
		// Adds each consecutive edge and, on the last step, the closing edge back to the first
		// point, but only edges from 1 to 100 m count. For example, edges of 5, 150 and 50 m plus
		// a 20 m closing edge give 75. Fewer than three points give 0.
		double perimeter = 0.0;
		if (size < 3) return perimeter;
		for (int i = 1; i < size; i++) {
			double dis = DistanceUtil.getDistance(datas.get(i - 1), datas.get(i));
			if (dis >= 1 && dis <= 100) {
				perimeter += dis;
			}
			if (i == size - 1) {
				double dis2 = DistanceUtil.getDistance(datas.get(size - 1), datas.get(0));
				if (dis2 >= 1 && dis2 <= 100) {
					perimeter += dis2;
				}
			}
		}
		return perimeter;
	}

	/**
	 * Degrees to radians, so 180 gives π.
	 */
	private static double rad(double d) {
		return d * Math.PI / 180.0;
	}

	/**
	 * Haversine great-circle distance in meters on a sphere of EARTH_RADIUS; two points 1 degree
	 * of latitude apart on one meridian give 0.017453 × 6378137, about 111319 m.
	 */
	public static double getDistance(double lon1, double lat1, double lon2, double lat2) {
		double radLat1 = rad(lat1);
		double radLat2 = rad(lat2);
		double aLat = radLat1 - radLat2;
		double bLag = rad(lon1) - rad(lon2);
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(aLat / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(bLag / 2), 2)));
		s = s * EARTH_RADIUS;
		return s;
	}

	/**
	 * 根据最高点和最低点的海拔及距离计算坡度
	 */
	private static int getGradient(ArrayList<Double> alt, ArrayList<LatLng> LatLngs) {
		// Needs at least two altitudes; entries equal to Double.MIN_VALUE count as no reading and
		// are skipped, and the first other entry seeds both the highest and the lowest value.
		if (alt.size() < 2) return 0;
		int highIndex = -1, minIndex = -1, indexBegin = -1;
		double highAltitude = 0, minAltitude = 0;
		for (int i = 0; i < alt.size(); i++) {
			if (alt.get(i) != Double.MIN_VALUE) {
				indexBegin = i;
				highAltitude = alt.get(indexBegin);
				minAltitude = alt.get(indexBegin);
				highIndex = i;
				minIndex = i;
				break;
			}
		}
		// 找出最高最低海拔及对应的索引
		if (indexBegin != -1) {
			for (int i = indexBegin; i < alt.size(); i++) {
				if (alt.get(i) != Double.MIN_VALUE) {
					double a = alt.get(i);
					// Values equal to the current extreme are skipped, so among ties the first
					// index is kept; a new extreme moves highIndex or minIndex to i.
					if (highAltitude != a) {
						highAltitude = Math.max(highAltitude, a);
						if (highAltitude == a) highIndex = i;
					}
					if (minAltitude != a) {
						minAltitude = Math.min(minAltitude, a);
						if (minAltitude == a) minIndex = i;
					}
				}
			}
		}
		if (highIndex == -1 || minIndex == -1) return 0;

		double altitudeDiff = alt.get(highIndex) - alt.get(minIndex);//海拔差
		// Index i of alt and LatLngs must be the same fix, which the listener keeps true by
		// appending to both on each fix.
		double slopeLength = Math.abs(DistanceUtil.getDistance(LatLngs.get(highIndex), LatLngs.get(minIndex)));//斜长
		if (slopeLength == 0) return 0;
		// Returns 0 when the altitude difference exceeds two thirds of the distance. For example,
		// a 10 m difference over 100 m passes (66.7 ≥ 10) and asin(0.1) gives 5.74°, truncated to
		// 5, while 70 m over 100 m returns 0.
		if (slopeLength / 1.5 < altitudeDiff) return 0;
		double angle = Math.asin(altitudeDiff / slopeLength) * (180 / Math.PI);//角度值
		return (int) angle;
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null) return;
			if (isLoc) {
				MyLocationData locData = new MyLocationData.Builder()
						.accuracy(1)
						// 此处设置开发者获取到的方向信息，顺时针0-360
						.direction(0)
						.latitude(location.getLatitude())
						.longitude(location.getLongitude()).build();
				mBaiduMap.setMyLocationData(locData);
				//移动到中心点
				LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
			}
			if (isStart) {
				//开始测量
				LatLng point = new LatLng(location.getLatitude(), location.getLongitude());
				latLngs.add(point);
				//计算面积
				int mianji = (int) PolygonArea.calculateArea(latLngs);
				if (mianji != 0) {
					if (mianji < 10000) {
						mMianJi.setText(mianji + "");
						mMjdw_pfm.setVisibility(View.VISIBLE);
						mMjdw_mu.setVisibility(View.GONE);
					} else {
						double mu = mianji / 666.67;
						mMianJi.setText(StringFormatUtil.getFormatArea(mu) + "");
						mMjdw_pfm.setVisibility(View.GONE);
						mMjdw_mu.setVisibility(View.VISIBLE);
					}
				}
				//计算海拔
				double haiba = location.getAltitude();
				altitudes.add(haiba);
				// The raw altitude is stored even when it equals Double.MIN_VALUE, which keeps the
				// two lists aligned; getGradient skips such entries and the readout shows 0.
				if (haiba == Double.MIN_VALUE) {
					mHaiba.setText("0");
				} else {
					mHaiba.setText(haiba + "");
				}
				//计算周长
				int zhouchang = (int) getPerimeter(latLngs.size(), latLngs);
				if (zhouchang != 0) {
					mZhouchang.setText(zhouchang + "");
				}
				//计算坡度
				int podu = getGradient(altitudes, latLngs);
				if (podu != 0) {
					mPodu.setText(podu + "");
				}
				// All overlays are removed and one polyline through every point is drawn again; it
				// needs at least two points.
				mBaiduMap.clear();
				if (latLngs.size() > 1) {
					OverlayOptions ooPolyline = new PolylineOptions().width(10)
							.color(0xff00ff00).points(latLngs);
					mBaiduMap.addOverlay(ooPolyline);
				}
			}
		}
	}

	/******************
	 * ACTIVITY状态，统计时长
	 *****************/
	@Override
	public void onResume() {
		super.onResume();
		//在activity执行onResume时必须调用mMapView. onResume ()
		if (mMapView != null) {
			mMapView.onResume();
		}
		//定位
		if (!mLocationClient.isStarted()) {
			mLocationClient.start();
		}

		MobclickAgent.onPageStart("测亩仪");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		//在activity执行onPause时必须调用mMapView. onPause ()
		if (mMapView != null) {
			mMapView.onPause();
		}
		MobclickAgent.onPageEnd("测亩仪");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		//停止定位并注销监听
		if (mLocationClient != null) {
			mLocationClient.unRegisterLocationListener(myListener);
			if (mLocationClient.isStarted()) {
				mLocationClient.stop();
			}
		}
		// Clears the static reference only if no other instance has replaced it.
		if (mContext == this) {
			mContext = null;
		}
		//在activity执行onDestroy时必须调用mMapView.onDestroy()
		if (mMapView != null) {
			mMapView.onDestroy();
			mMapView = null;
		}
	}

	@Override
	public void onBackPressed() {
		//停止定位
		if (mLocationClient.isStarted()) {
			mLocationClient.stop();
		}
		super.onBackPressed();
	}
}
