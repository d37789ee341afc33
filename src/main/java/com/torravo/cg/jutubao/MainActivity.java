/*
 * Hosts a three-page bottom-tab screen. It also sets up the map SDK, push, a single location
 * request, an optional update dialog and a time-limited promotion popup. process needs initView to
 * have found the pager first. The first non-null location fix is stored in myLoc and handed to
 * each fragment listener registered through the setters, and then the client is stopped. The
 * selected tab is tracked in two fields: checked_id is the live selection, while
 * current_checked_id keeps it across pause, stop, new intents and saved state. onResume re-checks
 * that tab in the radio group, whose listener moves the pager. Back must be pressed twice within
 * two seconds to stop the service, finish all activities and end the process.
 */
package com.torravo.cg.jutubao;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.torravo.cg.jutubao.activity.QuickActivity;
import com.torravo.cg.jutubao.activity.WebViewActivity;
import com.torravo.cg.jutubao.base.BaseActivity;
import com.torravo.cg.jutubao.bean.TCShowEntity;
import com.torravo.cg.jutubao.bean.TudiListParamsEntity;
import com.torravo.cg.jutubao.custom.CustomViewPager;
import com.torravo.cg.jutubao.fragment.FindFragment;
import com.torravo.cg.jutubao.fragment.IndexFragment;
import com.torravo.cg.jutubao.fragment.MineFragment;
import com.torravo.cg.jutubao.service.MainService;
import com.torravo.cg.jutubao.util.AppUpdateUtil;
import com.torravo.cg.jutubao.util.util_common.LogUtil;
import com.torravo.cg.jutubao.util.util_common.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

import org.xutils.common.Callback;
import org.xutils.common.util.DensityUtil;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class MainActivity extends BaseActivity {

    /** 底部导航的 Radio Group 对象 */
    public RadioGroup mRadioGroup;
    /** ViewPager Object */
    private CustomViewPager mViewPager;
    /** ViewPager 适配器 */
    private FragAdapter fragAdapter;
    private Toolbar mToolbar;
    /**
     * Defaults to true and is reset from the "ismap" extra on every new intent; a false value
     * triggers the map-to-list callback with the last location fix.
     */
    public boolean isMap = true;//控制显示在地图,还是列表
    /** 定义的种子ID，用来保持Activity的状态，当再次切换后提取种子ID再次选中状态 */
    private int current_checked_id = R.id.activity_main_rbtn_index;
    /**
     * Live tab id, written by the radio listener for the three page tabs or by the "check_id"
     * extra; it is also sent to QuickActivity under the same key.
     */
    private int checked_id;

    /**
     * Kept so that showActivityPopupWindow can inflate the popup layout later without creating
     * another inflater.
     */
    private LayoutInflater inflater;
    /** 关于定位的相关属性 */
    public LocationClient mLocationClient;//定位客户端
    /**
     * Held in a field so that onDestroy unregisters the same instance that process registered.
     */
    public BDLocationListener myListener = new MyLocationListener();//定位监听器
    /**
     * Null until the first non-null fix arrives, so the map-to-list callback can receive null if
     * it fires earlier.
     */
    private BDLocation myLoc;//记录当前位置
    boolean isFirstLoc = true;

    //推送注册
    public PushAgent mPushAgent;


    /**
     * 加载布局
     */
    @Override
    protected void loadLayout() {
        // Runs before setContentView so that any map view in content_main finds the SDK already
        // initialized.
        SDKInitializer.initialize(getApplicationContext());//初始化百度地图
        inflater = LayoutInflater.from(this);
        // The root view is kept in parentView because the promotion popup uses it as its anchor.
        parentView = inflater.inflate(R.layout.content_main, null);
        setContentView(parentView);
        setTranslucentStatus();

        //初始化Umeng推送
        mPushAgent = PushAgent.getInstance(this);
        mPushAgent.enable();
        mPushAgent.onAppStart();//应用程序启动统计
        mPushAgent.setNotificationPlaySound(0);

        // Registration is queried only while push is enabled; the returned id is not stored here.
        if (mPushAgent.isEnabled()) {
            UmengRegistrar.getRegistrationId(this);
        }
    }

    /**
     * 初始化View的组件
     */
    @Override
    protected void initView() {
        mRadioGroup = (RadioGroup) findViewById(R.id.activity_main_rg);
        mViewPager = (CustomViewPager) findViewById(R.id.activity_main_viewpager);
        mQucik = (RadioButton) findViewById(R.id.activity_main_rbtn_quick);
    }

    //快速
    private RadioButton mQucik;

    /**
     * 设置Activity的控件的点击事件
     */
    @Override
    protected void setAllClick() {

        // Opens QuickActivity with the current tab id under "check_id", the key onNewIntent reads
        // back.
        mQucik.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, QuickActivity.class);
                intent.putExtra("check_id", checked_id);
                startActivity(intent);
                // The checked-change listener ignores ids other than the three page tabs, so this
                // call leaves checked_id and the pager unchanged.
                mRadioGroup.check(mRadioGroup.getCheckedRadioButtonId());
            }
        });

        //设置底部导航的选中事件
        setRadioButtonCheckedChangeListener();
    }

    /**
     * 数据初始化的操作等
     */
    @Override
    protected void process() {
        //关闭Activity页面的自动统计
        MobclickAgent.openActivityDurationTrack(false);
        //百度地图定位
        mLocationClient = new LocationClient(getApplicationContext());
        // The listener is registered and the options are set before start, so the first fix
        // reaches MyLocationListener with the configured mode.
        mLocationClient.registerLocationListener(myListener);
        initLocation();
        mLocationClient.start();

        //初始化Fragment
        fragAdapter = new FragAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(fragAdapter);
        // With only three pages, a limit of 3 keeps every fragment's view alive while the user
        // swipes between tabs.
        mViewPager.setOffscreenPageLimit(3);
        //检查更新
        Intent intent = getIntent();
        boolean isUpdate = intent.getBooleanExtra("isupdate", false);
        // The update dialog appears only when the launching intent carries isupdate=true; the
        // version name, message and url extras are passed through unchanged.
        if (isUpdate) {//更新提示
            String vName = intent.getStringExtra("vname");
            String vMs = intent.getStringExtra("vms");
            String vUrl = intent.getStringExtra("vurl");
            new AppUpdateUtil(MainActivity.this, mApp).showUpdateDialog(vName, vMs, vUrl);
        }

        // The stored end time is in seconds and must parse as a long. The "-1" default makes the
        // first run always fetch, because any current time is at least -1.
        String endtime = sp.getString("sp_tc_endtime", "-1");
        long cur_ts = System.currentTimeMillis() / 1000;
        long saved_ts = Long.parseLong(endtime);

        // For example, with a stored value of "500" and now at 600 seconds, 600 >= 500 and the
        // popup data is fetched again. An equal time also triggers the fetch.
        if (cur_ts >= saved_ts) {
            //过期后重新获取活动数据
            getActivityStatus();
        }
    }

    public FragAdapter getFragAdapter() {
        return fragAdapter;
    }

    /**
     * 设置Index的接口回调，监听请求的条件数据事件
     *
     * @param fragment
     */
    public void setIndexCallback(IndexFragment fragment) {
        // Each click is forwarded only when the fragment reports isClick and a find listener is
        // registered; otherwise the event is dropped.
        fragment.setCityItemClickListener(new IndexFragment.OnCityItemClickListener() {
            @Override
            public void cityItemClick(boolean isClick, TudiListParamsEntity entity) {
                if (isClick && onIndexToFindListener != null) {
                    onIndexToFindListener.cityItemClick(entity);
                }
            }
        });
        fragment.setSearchClickListener(new IndexFragment.OnSearchClickListener() {
            @Override
            public void searchClick(boolean isClick, TudiListParamsEntity entity) {
                if (isClick && onIndexToFindListener != null) {
                    onIndexToFindListener.searchClick(entity);
                }
            }
        });
    }

    /**
     * 判断Intent的来源
     *
     * @param intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls see these extras and not the
        // original launch extras.
        setIntent(intent);
        checked_id = intent.getIntExtra("check_id", R.id.activity_main_rbtn_index);
        isMap = intent.getBooleanExtra("ismap", true);
        if (!isMap && onFindMapToListListener != null) {
            onFindMapToListListener.toList(myLoc);
        }
        // Only records the requested tab. The radio group is actually switched in onResume, which
        // follows onNewIntent.
        if (current_checked_id != checked_id) {
            current_checked_id = checked_id;
        }
    }

    /**
     * 启动MainService的Intent
     */
    private Intent intentService;

    @Override
    protected void onResume() {
        super.onResume();
        // Started on every resume. A repeat start of a running service only delivers another start
        // command, and the intent is kept so that exit can stop it.
        intentService = new Intent(this, MainService.class);
        startService(intentService);

        checked_id = current_checked_id;
        LogUtil.v("Checked_id", "" + checked_id);
        // Checking an id that is already selected does not fire the listener, so the pager only
        // moves when the tab differs.
        mRadioGroup.check(checked_id);

        //友盟页面统计
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Copies the live tab into the kept field so that onResume and onSaveInstanceState restore
        // it.
        current_checked_id = checked_id;

        //友盟页面统计
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        current_checked_id = checked_id;
    }

    @Override
    protected void onDestroy() {
        // The client is null if process never ran, so the null check guards the unregister and
        // stop calls.
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(myListener);
            mLocationClient.stop();
        }
        super.onDestroy();
    }

    private void setTranslucentStatus() {
        // FLAG_TRANSLUCENT_STATUS exists only from API 19. On older versions only the tint below
        // is applied.
        if (Build.VERSION.SDK_INT >= 19) {
            //透明状态栏
            Window win = getWindow();
            WindowManager.LayoutParams winParams = win.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            winParams.flags |= bits;
            win.setAttributes(winParams);
        }
        //状态栏着色
        SystemBarTintManager tintManager = new SystemBarTintManager(MainActivity.this);
        tintManager.setStatusBarTintEnabled(true);
        //自定义状态栏的背景颜色
        tintManager.setStatusBarTintResource(R.color.app_bg_green);
    }

    /**
     * 百度地图的LocationMode配置项
     */
    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        // Requests a fix every 1000 ms, but the listener stops the client after the first non-null
        // fix, so this interval only matters until then.
        int span = 1000;
        option.setScanSpan(span);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(false);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        mLocationClient.setLocOption(option);
    }

    /**
     * Non-static so that it can write myLoc and read the activity's listener fields and client.
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null result is ignored and the client keeps running until a real fix arrives.
            if (location != null) {
                myLoc = location;
                //定位成功
                if (mIndexLocationListener != null) {
                    mIndexLocationListener.setLocation(location);
                }
                if (mFindToMapLocationListener != null) {
                    mFindToMapLocationListener.setLocation(location);
                }
                if (mDiscoverLocationListener != null) {
                    mDiscoverLocationListener.setLocation(location);
                }
                if (mMineLocationListener != null) {
                    mMineLocationListener.setLocation(location);
                }
                if (mFindToListLocationListener != null) {
                    mFindToListLocationListener.setLocation(location);
                }
                // Stops after the first usable fix, so each start of the client in the shown code
                // yields one delivered location.
                if (mLocationClient.isStarted()) {
                    mLocationClient.stop();
                }
            }
        }
    }

    /**
     * 设置底部导航的选中监听事件
     */
    private void setRadioButtonCheckedChangeListener() {

        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the three page tab ids to pages 0, 1 and 2. Any other id, such as the quick
                // button, falls to default and changes nothing.
                switch (checkedId) {
                    case R.id.activity_main_rbtn_index:
                        mViewPager.setCurrentItem(0);
                        checked_id = checkedId;
                        break;
                    case R.id.activity_main_rbtn_find:
                        mViewPager.setCurrentItem(1);
                        checked_id = checkedId;
                        break;
                    case R.id.activity_main_rbtn_mine:
                        mViewPager.setCurrentItem(2);
                        checked_id = checkedId;
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //传递到对应的Fragment来处理
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(
                "android:switcher:" + mViewPager.getId() + ":" + fragAdapter.getItemId(mViewPager.getCurrentItem()));
        // The fragment can be null if that page has not been created yet; in that case the result
        // is not forwarded.
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Viewpager Adapter
     */
    public class FragAdapter extends FragmentPagerAdapter {

        public FragAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions outside 0 to 2 return null, but getCount limits the pager to exactly those
            // three.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new IndexFragment();
                    break;
                case 1:
                    fragment = new FindFragment();
                    break;
                case 2:
                    fragment = new MineFragment();
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 3;//最多3页面
        }
    }

    /**
     * 关于定位的回调方法
     */
    private OnFinishLocationListener mIndexLocationListener;
    /**
     * Each slot holds at most one listener; its setter replaces any earlier one, and a slot left
     * null is skipped when a fix arrives.
     */
    private OnFinishLocationListener mFindToMapLocationListener;
    private OnFinishLocationListener mFindToListLocationListener;
    private OnFinishLocationListener mDiscoverLocationListener;
    private OnFinishLocationListener mMineLocationListener;

    public interface OnFinishLocationListener {
        public void setLocation(BDLocation location);
    }

    public void setmIndexLocationListener(OnFinishLocationListener mFinishLocationListener) {
        this.mIndexLocationListener = mFinishLocationListener;
    }

    public void setmFindToMapLocationListener(OnFinishLocationListener mFindToMapLocationListener) {
        this.mFindToMapLocationListener = mFindToMapLocationListener;
    }

    public void setmFindToListLocationListener(OnFinishLocationListener mFindToListLocationListener) {
        this.mFindToListLocationListener = mFindToListLocationListener;
    }

    public void setmDiscoverLocationListener(OnFinishLocationListener mDiscoverLocationListener) {
        this.mDiscoverLocationListener = mDiscoverLocationListener;
    }

    public void setmMineLocationListener(OnFinishLocationListener mMineLocationListener) {
        this.mMineLocationListener = mMineLocationListener;
    }

    /**
     * Receives city and search clicks from IndexFragment via setIndexCallback; while it is null
     * those clicks are dropped.
     */
    private OnIndexToFindListener onIndexToFindListener;

    public interface OnIndexToFindListener {
        public void cityItemClick(TudiListParamsEntity tudiParams);

        public void searchClick(TudiListParamsEntity tudiParams);
    }

    public void setOnIndexToFindListener(OnIndexToFindListener onIndexToFindListener) {
        this.onIndexToFindListener = onIndexToFindListener;
    }

    /**
     * Notified from onNewIntent when the "ismap" extra is false, with the last fix or null.
     */
    private OnFindMapToListListener onFindMapToListListener;

    public interface OnFindMapToListListener {
        public void toList(BDLocation myLoc);
    }

    public void setOnFindMapToListListener(OnFindMapToListListener onFindMapToListListener) {
        this.onFindMapToListListener = onFindMapToListListener;
    }

    /**
     * 该标志用于判断是否退出应用,需要用户2次在2s内点击back退出
     */
    private Boolean isExit = false;

    @Override
    public void onBackPressed() {
        exitBy2Click();
    }
    /** 连续点击2次退出应用 */
    private void exitBy2Click() {
        // The first press arms the flag and shows a toast. A main-thread Handler clears it after
        // 2000 ms, so only a second press inside that window exits.
        if (!isExit) {
            isExit = true;
            Toast.makeText(this, "再按返回键退出", Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000);//2秒之后，reset为false

        } else {
            MobclickAgent.onKillProcess(this);
            // intentService is null if onResume never ran, so the service is stopped only when it
            // was started here.
            if (intentService != null) {
                stopService(intentService);
            }
            mApp.finishAllActivity();
            System.exit(0);
        }
    }

    //保存设备方向改变时的销毁前的数据
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the kept tab rather than checked_id; onPause has already copied checked_id into
        // it.
        outState.putInt("current_checked_id", current_checked_id);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // Falls back to the index tab if the bundle lacks the key.
            current_checked_id = savedInstanceState.getInt("current_checked_id", R.id.activity_main_rbtn_index);
        }
    }

    //PopupWindow視圖父佈局
    private View parentView;
    /**
     * 請求到数据成功之后，显示该View Window，Just For Activity Use
     */
    private void getActivityStatus() {
        // Posts through xUtils with a cache-aware callback. The popup appears only after the
        // request finishes without error and the JSON reports status 1 with data.
        RequestParams params = new RequestParams("http://www.landportal.example/api/user/tcShow");
        x.http().post(params, new Callback.CacheCallback<String>() {
            private String result;
            private boolean isError = false;

            @Override
            public boolean onCache(String result) {
                this.result = result;
                // Returning false lets the network request go ahead. A successful response then
                // overwrites this cached body in result.
                return false;
            }

            @Override
            public void onSuccess(String result) {
                this.result = result;
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Any error suppresses the popup, even when a cached body was already stored.
                isError = true;
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // onFinished runs after either success or error, so the error flag and a non-null
                // result are both checked before parsing.
                if (!isError && result != null) {
                    TCShowEntity entity;
                    try {
                        entity = new Gson().fromJson(result, TCShowEntity.class);
                    } catch (JsonSyntaxException e) {
                        // Malformed JSON is treated like a missing entity, so no popup is shown
                        // and no end time is stored.
                        entity = null;
                    }
                    if (entity != null && entity.getStatus() == 1 && entity.getData() != null) {
                        // Stores the server's end time so that later launches skip the fetch until
                        // that second passes. commit writes it synchronously before the popup
                        // opens.
                        editor.putString("sp_tc_endtime", entity.getData().getEndtime());
                        editor.commit();

                        String pic = entity.getData().getTcpic();
                        String url = entity.getData().getTcurl();
                        showActivityPopupWindow(parentView, pic, url);
                    }
                }

            }
        });
    }

    private void showActivityPopupWindow(View showLocation, String picUrl, final String url) {
        // The image is loaded at 120x120 dp, with the default picture shown while it loads and
        // when loading fails.
        ImageOptions options = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))
                .setCrop(false)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.drawable.pic_pop_defalut)
                .setFailureDrawableId(R.drawable.pic_pop_defalut)
                .build();

        View view = inflater.inflate(R.layout.item_popwindow_activity, null);
        View mClose = view.findViewById(R.id.item_popwindow_activity_btn_close);
        ImageView mImage = (ImageView)view.findViewById(R.id.item_popwindow_activity_image);

        // The popup covers the whole window and is focusable so that it takes key input. The
        // translucent dark ColorDrawable dims the content behind it.
        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        window.setBackgroundDrawable(dw);

        // The popup is shown before the image request starts, so the loading drawable appears
        // first.
        window.showAtLocation(showLocation, Gravity.CENTER, 0, 0);
        x.image().bind(mImage, picUrl, options);
        mImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the url is empty, a tap only dismisses the popup; otherwise it opens the
                // web view with the url and then dismisses.
                if(!TextUtils.isEmpty(url)){
                    Intent intent = new Intent(MainActivity.this, WebViewActivity.class);
                    intent.putExtra("web_url", url);
                    startActivity(intent);
                }

                if(window != null && window.isShowing()){
                    window.dismiss();
                }
            }
        });

        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(window != null && window.isShowing()){
                    window.dismiss();
                }
            }
        });

    }

}
