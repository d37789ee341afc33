/*
 * Loads land data from a web API through xUtils HTTP and shows it on a Baidu map or in a bottom
 * popup list. getMapCityLevelData draws one text marker for each region, turning an inflated
 * layout into an icon with getViewBitmap. getMapListData asks for the plots inside the screen
 * corners given by getLatLon and passes the parsed reply to showMapList, whose rows open a detail
 * page in WebViewActivity. The map and context passed in are used later inside the request
 * callbacks. The class also holds a mobile-number check and a table that groups detailed land
 * types.
 */
package com.torravo.cg.jutubao.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.google.gson.Gson;
import com.torravo.cg.jutubao.R;
import com.torravo.cg.jutubao.activity.WebViewActivity;
import com.torravo.cg.jutubao.adapter.FindListAdapter;
import com.torravo.cg.jutubao.bean.MapCityLevelInfo;
import com.torravo.cg.jutubao.bean.MapListData;
import com.torravo.cg.jutubao.bean.TudiInfo;
import com.torravo.cg.jutubao.bean.TudiInfoList;
import com.torravo.cg.jutubao.util.util_common.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**地图数据加载*/
public class JtbDataUtil {
	
	/**城市等级信息*/
	public static void getMapCityLevelData(final Context context, final BaiduMap mBaiduMap,float currentZoomLevel,String city,String catid) {
		// city is URL-encoded only when non-empty, since it may hold Chinese text; if encoding
		// throws, the raw value is appended instead.
		StringBuffer sb = new StringBuffer("http://www.landmap.example/api/Weixing/ajax?");
		try {
			if(!TextUtils.isEmpty(city))
				city = URLEncoder.encode(city, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// The zoom level is truncated to an int, so 14.7 is sent as size=14; catid is added only
		// when one is given.
		sb.append("size=").append((int)currentZoomLevel).append("&provinces_name=").append(city);
		if(!TextUtils.isEmpty(catid)) sb.append("&catid=").append(catid);
		RequestParams params = new RequestParams(sb.toString());
		// Replies are cached for 1000*60*5 ms, that is five minutes.
		params.setCacheMaxAge(1000 * 60 * 5);
		x.http().get(params, new Callback.CacheCallback<String>() {
			
			// These two fields carry state between callbacks: onCache and onSuccess store reply
			// text, onError sets the flag, and onFinished reads both.
			private boolean hasError = false;
            private String result = null;
			
			@Override
			public boolean onCache(String result) {
				 this.result = result;
		         // Returning false means the cache isn't trusted, so the network request still
		         // runs; the cached text stays in result and is drawn only if onSuccess does not
		         // replace it.
		         return false; //是否信任缓存
			}
			
			@Override
			public void onSuccess(String result) {
		        this.result = result;
			}
			
			@Override
			public void onFinished() {
				// onFinished runs after both success and error; the flag stops cached text from
				// being drawn once the request has failed.
				if (!hasError && result != null) {
					 MapCityLevelInfo mapCityLevelInfo = new Gson().fromJson(result, MapCityLevelInfo.class);
					 if(mapCityLevelInfo!=null){
						 // Old overlays are cleared first so markers from an earlier zoom or city
						 // don't pile up; this removes every overlay on the map, not only these
						 // markers.
						 mBaiduMap.clear();						 
						 for (MapCityLevelInfo.MapCityLevelMsg msg : mapCityLevelInfo.getMsg()) {
								// lat and lng arrive as strings; a value that isn't numeric throws
								// NumberFormatException here.
								LatLng latLng = new LatLng(Double.parseDouble(msg.getLat()),Double.parseDouble(msg.getLng()));
								View view = LayoutInflater.from(context).inflate(R.layout.item_marker_circle, null, false);
								TextView text = (TextView) view.findViewById(R.id.item_marker_circle_text);
								// With no amount the marker shows only the title; otherwise it
								// shows the title and the amount on two lines.
								if(TextUtils.isEmpty(msg.getAmount()))
									text.setText(msg.getTitle());
								else
									text.setText(msg.getTitle()+"\n"+msg.getAmount());
								// The inflated view has no parent, so it is rendered to a bitmap
								// to serve as the marker icon.
								Bitmap bitmap = getViewBitmap(view);
								BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
								OverlayOptions options = new MarkerOptions().position(latLng).icon(bitmapDescriptor);
								mBaiduMap.addOverlay(options);
							}
					 }
				}
				
			}
			
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				hasError = true;
				// Only an HttpException shows a toast; other errors just set the flag.
				if (ex instanceof HttpException) {
					PopWindowUtil.showToast(context,"网络错误，数据获取失败!");
				}
			}
			
			@Override
			public void onCancelled(Callback.CancelledException cex) {
				
			}
		});

	}
	
    
    /**
     * Fetches the plots in the visible area and opens them in a popup list anchored to
     * showLocation, with a progress dialog covering the request.
     */
    public static void getMapListData(final Context context,final View showLocation,BaiduMap mBaiduMap,float currentZoomLevel,final BDLocation location){
    	// Index 0 is the bottom-left corner and index 1 is the top-right corner.
    	LatLng[] latLngs = getLatLon(context, mBaiduMap);
    	StringBuffer sb = new StringBuffer("http://www.landmap.example/api/Weixing/ajax?");
    	sb.append("left_bottom_lng=").append(latLngs[0].longitude)
		.append("&left_bottom_lat=").append(latLngs[0].latitude)
		.append("&right_top_lng=").append(latLngs[1].longitude)
		.append("&right_top_lat=").append(latLngs[1].latitude)
		.append("&size=").append((int)currentZoomLevel);
		RequestParams params = new RequestParams(sb.toString());
		x.http().get(params, new Callback.ProgressCallback<String>() {
			// 进度对话框
			ProgressDialog dialog;
			@Override
			public void onWaiting() {

			}

			@Override
			public void onStarted() {
				// The dialog is created here, so onSuccess and onFinished depend on onStarted
				// having run first.
				dialog = new ProgressDialog(context);
				dialog.setMessage("数据加载中，请稍后...");
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
			}

			@Override
			public void onLoading(long total, long current, boolean isDownloading) {

			}

			@Override
			public void onSuccess(String result) {
				// The dialog is dismissed here and again in onFinished; the isShowing check makes
				// the second call harmless.
				if (dialog.isShowing())
					dialog.dismiss();
				MapListData infoList = new Gson().fromJson(result, MapListData.class);
				// Status 3 marks a reply with data, and any other status shows a no-data toast;
				// within status 3, a null msg means all land in the area is traded or being
				// traded.
				if(3==infoList.getStatus().getStatus()){					
					if(infoList.getMsg()==null)
						PopWindowUtil.showThostCenter(context, "该地区的土地已交易或在交易中");
					else
						showMapList(context, showLocation,infoList,location);
				}else {
					PopWindowUtil.showToast(context, "没有数据!");
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				PopWindowUtil.showToast(context,"网络错误，数据获取失败!");

			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {
				if (dialog.isShowing())
					dialog.dismiss();
			}
		});
		

    }
    
    /**
     * Shows the plots of a MapListData in a focusable popup at the bottom of the window; location,
     * when given, goes to the adapter and to each detail page.
     */
    public static void showMapList(final Context context,final View showLoactionView, MapListData tudiInfoList,final BDLocation location){
    	View view = LayoutInflater.from(context).inflate(R.layout.item_popwindow_map_list,null,false);
  		final PopupWindow window = new PopupWindow(view,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
  		//设置可以获取焦点
  		window.setFocusable(true);
  		//设置背景颜色
  		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 0xb0000000 is black with alpha 0xb0, which is 176 of 255.
		window.setBackgroundDrawable(dw);
		//设置显示的位置
		window.showAtLocation(showLoactionView, Gravity.BOTTOM, 0, 0);
		ListView listView = (ListView) view.findViewById(R.id.item_popwindow_map_list_listview);
		View close = view.findViewById(R.id.item_popwindow_map_list_btn_close);
		final FindListAdapter adapter = new FindListAdapter(context);
		listView.setAdapter(adapter);
		// A null list still leaves the popup open, only empty.
		if(tudiInfoList!=null){
			if(tudiInfoList.getMsg() != null)
				adapter.addAll(tudiInfoList.getMsg());
			if(location!=null)
				adapter.setLocation(location);
		}
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(window!=null&&window.isShowing())
					window.dismiss();
			}
		});
  		
  		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {			
				TudiInfo item = adapter.getItem(position);
				Intent intent = new Intent(context,WebViewActivity.class);
				// The detail URL is built from the item's id; location travels as the my_loc extra
				// and may be null.
				intent.putExtra("web_url", "http://app.landmap.example/Tudi/detail/id/"+item.getId()+"?type=app");
				intent.putExtra("my_loc", location);
				context.startActivity(intent);
			}
		});
    }
    
/**
 * Same popup as showMapList but for a TudiInfoList, reading getData instead of getMsg; location is
 * set on the adapter whenever the list is non-null, with no null check of its own.
 */
public static void showMapFujinList(final Context context,final View showLoactionView, TudiInfoList tudiInfoList, final BDLocation location){
	View view = LayoutInflater.from(context).inflate(R.layout.item_popwindow_map_list,null,false);
	final PopupWindow window = new PopupWindow(view,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
	//设置可以获取焦点
	window.setFocusable(true);
	//设置背景颜色
	ColorDrawable dw = new ColorDrawable(0xb0000000);
	window.setBackgroundDrawable(dw);
	//设置显示的位置
	window.showAtLocation(showLoactionView, Gravity.BOTTOM, 0, 0);
	ListView listView = (ListView) view.findViewById(R.id.item_popwindow_map_list_listview);
	View close = view.findViewById(R.id.item_popwindow_map_list_btn_close);
	final FindListAdapter adapter = new FindListAdapter(context);
	listView.setAdapter(adapter);
	if(tudiInfoList!=null){
		if(tudiInfoList.getData() != null)
			adapter.addAll(tudiInfoList.getData());
		adapter.setLocation(location);
	}
	close.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(window!=null&&window.isShowing())
				window.dismiss();
		}
	});
	
	listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {			
			TudiInfo item = adapter.getItem(position);
			Intent intent = new Intent(context,WebViewActivity.class);
			intent.putExtra("web_url", "http://app.landmap.example/Tudi/detail/id/"+item.getId()+"?type=app");
			intent.putExtra("my_loc", location);
			context.startActivity(intent);
		}
	});
}
    
	/**获取地理区域左下右上的经纬度*/
	@SuppressWarnings("deprecation")
	protected static LatLng[] getLatLon(Context context,BaiduMap mBaiduMap) {
		int width = LogUtil.ScreenUtil.getScreenWidth(context);
		int height = LogUtil.ScreenUtil.getScreenHeight(context);
		
		// Screen corners are mapped to map coordinates: (0, height) is bottom-left and (width, 0)
		// is top-right, because screen y grows downward; the full screen size is used, not the map
		// view's size.
		Point pointLeftBottom = new Point(0, height);
		Projection project = mBaiduMap.getProjection();
		LatLng latlongLeftBottom = project.fromScreenLocation(pointLeftBottom);
		
		System.out.println("latlong = " + latlongLeftBottom.toString() + ", width = " + width +", heigth = " + height);
		
		Point pointRightTop = new Point(width, 0);
		LatLng latlongRightTop = mBaiduMap.getProjection().fromScreenLocation(pointRightTop);
		
		LatLng[] latLngs = { latlongLeftBottom, latlongRightTop };
		return latLngs;

	}
	
	/**经纬度四舍五入保留6位小数*/
	private static LatLng latlngFormat(LatLng latLng){
		// Rounds to six decimals by scaling, adding 0.5 and truncating: 116.1234567 gives
		// 116123456.7 + 0.5 = 116123457.2, cast to 116123457, which is 116.123457.
		double lgt = ((int)(latLng.longitude*1000000 + 0.5))/1000000.0;
		double lat = ((int)(latLng.latitude*1000000 + 0.5))/1000000.0;
		latLng = new LatLng(lat, lgt);
		return latLng;
		
	}
	
	
	/**输出当前地图状态的屏幕中心点、中心经纬度和可视范围*/
	private void getScreenLatlon(BaiduMap mBaiduMap){
		// Prints the screen center point, the center coordinate and the visible bounds of the
		// current map status.
		MapStatus status = mBaiduMap.getMapStatus();
		Point point = status.targetScreen;
		LatLng latlon = status.target;
		
		LatLngBounds bouns = status.bound;
		LatLng southwest = bouns.southwest;
		LatLng northeast = bouns.northeast;
		System.out.println("point= " + point + ", latlon = " + latlon + " ,bounds = " + bouns.toString());
		
	}
	
	/**布局View转图像BitMap对象*/
	private static Bitmap getViewBitmap(View addViewContent) {
		// 开启缓存功能  
		addViewContent.setDrawingCacheEnabled(true);  
		// Measuring with UNSPECIFIED lets the view take its natural wrap size; without measure and
		// layout a detached view has zero size and its drawing cache would be empty.
		addViewContent.measure(View.MeasureSpec.makeMeasureSpec(0,  
		        View.MeasureSpec.UNSPECIFIED), View.MeasureSpec  
		        .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));  
		addViewContent.layout(0, 0, addViewContent.getMeasuredWidth(),  
		        addViewContent.getMeasuredHeight());  
		// 生成一个View图像（Bitmap）并保存  
		addViewContent.buildDrawingCache();  
		Bitmap cacheBitmap = addViewContent.getDrawingCache();  
		Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);
		return bitmap;
	}
	
	
//	验证手机号码

    public static boolean isMobileNO(String mobiles) {
       String telRegex = "[1][34578]\\d{9}";//"[1]"代表第1位为数字1，"[34578]"代表第二位可以为3、4、5、7、8中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
       // Empty or null input gives false; matches needs the whole string to fit, so only exactly
       // 11 digits such as 13812345678 pass.
       if (TextUtils.isEmpty(mobiles)) return false;
       else return mobiles.matches(telRegex);
   }
	
    public static String getFirstType(String type) {
        // A null type throws NullPointerException at the switch. Detailed land types collapse into
        // their broad group, e.g. 水田 becomes 耕地, while any value not listed, including the group
        // names themselves, is returned unchanged.
        switch (type) {
            case "天然牧草":
            case "人工牧草地":
            case "其它草地":
                type = "草地";
                break;
            case "果园":
            case "茶园":
            case "其它园地":
                type = "园地";
                break;
            case "工业用地":
            case "采矿用地":
            case "仓储用地":
                type = "工矿仓储地";
                break;
            case "城镇住宅用地":
            case "农村宅基地":
                type = "住宅地";
                break;
            case "河流水面":
            case "湖泊水面":
            case "水库水面":
            case "坑塘水面":
            case "沿海滩涂":
            case "内陆滩涂":
            case "沟渠":
            case "水工建筑用地":
            case "冰川及永久积雪":
                type = "水域";
                break;
            case "旱地":
            case "水田":
            case "水浇地":
                type = "耕地";
                break;
            case "设施农用地":
            case "四荒地":
                type = "其他土地";
                break;
        }
        return type;
    }
	
}
