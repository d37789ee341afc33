/*
 * Runs once per process to start xUtils, and offers static version lookups plus instance helpers
 * for network, GPS, Wi-Fi and IP queries. It also keeps a list of live activities: BaseActivity
 * adds each one in onCreate and removes it in onDestroy, and finishAllActivity finishes whatever
 * is still listed and empties it.
 */
package com.torravo.cg.jutubao.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import org.xutils.x;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;

/**
 * 全局Application：初始化xUtils，提供版本号、网络/GPS/WiFi状态和Activity管理
 */
public class AppContext extends Application {

    /** 已打开且未销毁的Activity，退出应用时统一关闭 */
    private List<Activity> activityList = new LinkedList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        //初始化xUtils
        x.Ext.init(this);
        x.Ext.setDebug(false);
    }

    /**
     * 获取当前应用的版本号，取不到时返回0
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 获取当前应用的版本名称，取不到时返回空字符串
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 检测网络是否可用
     */
    public boolean checkNetworkState() {
        // A missing service or no active network both give false, and so does a network that
        // exists but is not yet connected.
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * GPS是否打开
     */
    public boolean isGPSEnable() {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * WiFi是否打开
     */
    public boolean isWifiEnable() {
        WifiManager manager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return manager != null && manager.isWifiEnabled();
    }

    /**
     * WiFi下的IP地址，如 192.168.1.5
     */
    public String getWifiIpAddress() {
        WifiManager manager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = manager.getConnectionInfo();
        int ip = info == null ? 0 : info.getIpAddress();
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
    }

    /**
     * 移动网络下本机的IPv4地址，取不到时返回null
     */
    public String getLocalIpAddress() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // Walks interfaces in the order the system returns them and returns the first IPv4
            // address that is not loopback, whatever interface it belongs to; IPv6 addresses are
            // skipped.
            while (interfaces != null && interfaces.hasMoreElements()) {
                Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        // Reached when no interface has a matching address or the lookup threw.
        return null;
    }

    /**
     * 记录打开的Activity
     */
    public void addActivity(Activity activity) {
        // The contains check keeps an activity from being listed twice if it registers again.
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    /**
     * 移除已销毁的Activity
     */
    public void removeActivity(Activity activity) {
        // Removing an activity that is not listed leaves the list unchanged.
        activityList.remove(activity);
    }

    /**
     * 关闭所有记录的Activity
     */
    public void finishAllActivity() {
        // Activities already finishing are skipped so finish is not requested twice; the list is
        // then cleared, so their later onDestroy calls find nothing to remove.
        for (Activity activity : activityList) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activityList.clear();
    }
}
