// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.TextureMapView): a plain view that draws
// no map. Its children follow the real view's order, since the code removes the logo with
// removeViewAt(1): 0 the map surface, 1 the logo, 2 the zoom controls, 3 the scale bar.
// A tap on it is passed to its BaiduMap.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class TextureMapView extends FrameLayout {

    private final BaiduMap mBaiduMap;
    private final View mZoomControls;
    private final View mScaleControl;
    private float mDownX;
    private float mDownY;

    public TextureMapView(Context context) {
        this(context, null);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;

        View surface = new View(context);
        surface.setBackgroundColor(0xFFEDEAE2);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        View logo = new View(context);
        logo.setBackgroundColor(0xFFB0B0B0);
        addView(logo, new LayoutParams((int) (60 * density), (int) (20 * density),
                Gravity.BOTTOM | Gravity.LEFT));

        mZoomControls = new View(context);
        mZoomControls.setBackgroundColor(0xFFFFFFFF);
        addView(mZoomControls, new LayoutParams((int) (36 * density), (int) (72 * density),
                Gravity.BOTTOM | Gravity.RIGHT));

        mScaleControl = new View(context);
        mScaleControl.setBackgroundColor(0xFF606060);
        addView(mScaleControl, new LayoutParams((int) (60 * density), (int) (4 * density),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

        mBaiduMap = new BaiduMap(this);
    }

    public BaiduMap getMap() {
        return mBaiduMap;
    }

    public void showZoomControls(boolean show) {
        mZoomControls.setVisibility(show ? VISIBLE : GONE);
    }

    public void showScaleControl(boolean show) {
        mScaleControl.setVisibility(show ? VISIBLE : GONE);
    }

    /** Places the zoom controls' top-left corner at the given point of the view. */
    public void setZoomControlsPosition(Point point) {
        LayoutParams params = new LayoutParams(mZoomControls.getLayoutParams().width,
                mZoomControls.getLayoutParams().height, Gravity.TOP | Gravity.LEFT);
        params.leftMargin = point.x;
        params.topMargin = point.y;
        mZoomControls.setLayoutParams(params);
    }

    /**
     * These three lifecycle calls are empty in this stub, while the SDK's view pauses, resumes and
     * releases its map rendering in them.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    /**
     * Only taps are handled, unlike the SDK's view, where drags and pinches also pan and zoom the
     * map.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(event.getX() - mDownX) <= slop && Math.abs(event.getY() - mDownY) <= slop) {
                    mBaiduMap.performTap((int) event.getX(), (int) event.getY());
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
