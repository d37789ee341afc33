// Stand-in for the Baidu map SDK (com.baidu.mapapi.SDKInitializer): no engine to start; it only
// keeps the application context so that BitmapDescriptorFactory.fromResource can decode images.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static Context sContext;

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }

    /** The context given to initialize, or null before it has been called. */
    public static Context getContext() {
        return sContext;
    }
}
