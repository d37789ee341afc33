// Stand-in for the Baidu location SDK (com.baidu.location.LocationClient): start() delivers a
// fix to the registered listeners on the main looper once it is idle, unless stop() comes first, and then, while
// started and the option's scan span is 1000 ms or more, one more every scan span. Each fix is read
// from system properties (anew each time, so a run can walk) so that a run can choose it:
//   baidu.location.lat, baidu.location.lng   (degrees; default 29.563, 106.551)
//   baidu.location.alt                        (metres; default none, i.e. Double.MIN_VALUE)
//   baidu.location.province, baidu.location.city, baidu.location.addr
// The address fields are filled only when the option asks for the address.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private static final String TAG = "LocationClientStandIn";

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        mListeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public boolean isStarted() {
        return mStarted;
    }

    public void start() {
        if (mStarted) {
            return;
        }
        mStarted = true;
        Log.d(TAG, "start");
        final Runnable fix = new Runnable() {
            @Override
            public void run() {
                if (!mStarted) {
                    return;
                }
                BDLocation location = readLocation();
                Log.d(TAG, "fix " + location.latitude + "," + location.longitude);
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
                    listener.onReceiveLocation(location);
                }
                if (mStarted && mOption.scanSpan >= 1000) {
                    mHandler.postDelayed(this, mOption.scanSpan);
                }
            }
        };
        // The first fix comes once the main thread has nothing else to do, as a real one comes
        // after the screens are up.
        Looper.getMainLooper().getQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                mHandler.post(fix);
                return false;
            }
        });
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacksAndMessages(null);
        Log.d(TAG, "stop");
    }

    private BDLocation readLocation() {
        BDLocation location = new BDLocation();
        location.latitude = Double.parseDouble(System.getProperty("baidu.location.lat", "29.563"));
        location.longitude = Double.parseDouble(System.getProperty("baidu.location.lng", "106.551"));
        String altitude = System.getProperty("baidu.location.alt");
        if (altitude != null) {
            location.altitude = Double.parseDouble(altitude);
        }
        if (mOption.isNeedAddress) {
            location.province = System.getProperty("baidu.location.province", "重庆市");
            location.city = System.getProperty("baidu.location.city", "重庆市");
            location.addrStr = System.getProperty("baidu.location.addr", "中国重庆市渝中区民族路");
        }
        return location;
    }
}
