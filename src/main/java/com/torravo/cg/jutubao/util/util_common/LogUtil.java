package com.torravo.cg.jutubao.util.util_common;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;

/**
 * 日志工具，内含屏幕尺寸工具ScreenUtil
 */
public class LogUtil {

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    /**
     * 屏幕尺寸（像素）
     */
    public static class ScreenUtil {

        public static int getScreenWidth(Context context) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            return dm.widthPixels;
        }

        public static int getScreenHeight(Context context) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            return dm.heightPixels;
        }
    }
}
