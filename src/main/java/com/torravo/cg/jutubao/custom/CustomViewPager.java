/*
 * Both touch overrides return false. The pager never intercepts a gesture from its children and
 * never handles one itself, so swipes and drags cannot move it.
 */
package com.torravo.cg.jutubao.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不能左右滑动的ViewPager，页面只由setCurrentItem切换（首页底部的选项卡），
 * 触摸事件全部留给页面里的控件（例如地图）。
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
