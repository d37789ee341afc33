// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.BaiduMap): draws nothing; it keeps what
// the code sets (overlays, status, my-location data, map type) and calls the listeners set on
// it when the map is tapped (a tap on the map view, or performMapClick / performMarkerClick /
// performMapPoiClick from a test) or moved (animateMapStatus / setMapStatus).
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {

    private static final String TAG = "BaiduMapStandIn";

    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    /** Half the size of the tap area of a marker that has no bitmap, in pixels. */
    private static final int DEFAULT_MARKER_HALF_SIZE = 24;

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        boolean onMapPoiClick(MapPoi mapPoi);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus mapStatus);

        void onMapStatusChange(MapStatus mapStatus);

        void onMapStatusChangeFinish(MapStatus mapStatus);
    }

    private final TextureMapView mMapView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<Overlay> mOverlays = new ArrayList<Overlay>();
    private final UiSettings mUiSettings = new UiSettings();

    private LatLng mTarget = new LatLng(39.915, 116.404);
    private float mZoom = 12;
    private float mMaxZoom = 21;
    private float mMinZoom = 3;
    private int mMapType = MAP_TYPE_NORMAL;
    private boolean mMyLocationEnabled;
    private MyLocationData mLocationData;

    private OnMapClickListener mMapClickListener;
    private OnMarkerClickListener mMarkerClickListener;
    private OnMapStatusChangeListener mMapStatusChangeListener;

    BaiduMap(TextureMapView mapView) {
        mMapView = mapView;
    }

    public void setMapType(int mapType) {
        mMapType = mapType;
    }

    public int getMapType() {
        return mMapType;
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return mMyLocationEnabled;
    }

    public void setMyLocationData(MyLocationData data) {
        mLocationData = data;
    }

    public MyLocationData getLocationData() {
        return mLocationData;
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public void setMaxAndMinZoomLevel(float max, float min) {
        mMaxZoom = max;
        mMinZoom = min;
        mZoom = clampZoom(mZoom);
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        mOverlays.add(overlay);
        return overlay;
    }

    public void clear() {
        mOverlays.clear();
    }

    /** The overlays on the map, in the order they were added. */
    public List<Overlay> getOverlays() {
        return Collections.unmodifiableList(new ArrayList<Overlay>(mOverlays));
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mMapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mMarkerClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        mMapStatusChangeListener = listener;
    }

    public MapStatus getMapStatus() {
        Projection projection = getProjection();
        int width = viewWidth();
        int height = viewHeight();
        LatLng southwest = projection.fromScreenLocation(new Point(0, height));
        LatLng northeast = projection.fromScreenLocation(new Point(width, 0));
        return new MapStatus(mTarget, mZoom, new Point(width / 2, height / 2),
                new LatLngBounds(northeast, southwest));
    }

    public Projection getProjection() {
        return new Projection(mTarget, mZoom, viewWidth(), viewHeight());
    }

    /**
     * Takes the new status at once; the status change listener hears of it on the main looper,
     * as when an animation ends.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        apply(update);
        final MapStatus status = getMapStatus();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                notifyStatusChange(status);
            }
        });
    }

    /** Takes the new status and tells the status change listener at once, as a user's move does. */
    public void setMapStatus(MapStatusUpdate update) {
        apply(update);
        notifyStatusChange(getMapStatus());
    }

    /** A tap on an empty part of the map. */
    public void performMapClick(LatLng latLng) {
        Log.d(TAG, "map click " + latLng);
        if (mMapClickListener != null) {
            mMapClickListener.onMapClick(latLng);
        }
    }

    /** A tap on a named place of the base map. */
    public boolean performMapPoiClick(MapPoi poi) {
        Log.d(TAG, "poi click " + poi.getName());
        return mMapClickListener != null && mMapClickListener.onMapPoiClick(poi);
    }

    /** A tap on a marker. */
    public boolean performMarkerClick(Marker marker) {
        Log.d(TAG, "marker click " + marker.getPosition());
        return mMarkerClickListener != null && mMarkerClickListener.onMarkerClick(marker);
    }

    /** A tap at a point of the map view: on the top-most marker there, otherwise on the map. */
    void performTap(int x, int y) {
        Projection projection = getProjection();
        for (int i = mOverlays.size() - 1; i >= 0; i--) {
            Overlay overlay = mOverlays.get(i);
            if (overlay instanceof Marker && hits((Marker) overlay, projection, x, y)) {
                performMarkerClick((Marker) overlay);
                return;
            }
        }
        performMapClick(projection.fromScreenLocation(new Point(x, y)));
    }

    /** The marker's image stands above its position, centred horizontally. */
    private static boolean hits(Marker marker, Projection projection, int x, int y) {
        Point p = projection.toScreenLocation(marker.getPosition());
        Bitmap bitmap = marker.getIcon() == null ? null : marker.getIcon().getBitmap();
        int halfWidth = bitmap == null ? DEFAULT_MARKER_HALF_SIZE : bitmap.getWidth() / 2;
        int height = bitmap == null ? DEFAULT_MARKER_HALF_SIZE * 2 : bitmap.getHeight();
        return x >= p.x - halfWidth && x <= p.x + halfWidth && y >= p.y - height && y <= p.y;
    }

    private void apply(MapStatusUpdate update) {
        if (update.target != null) {
            mTarget = update.target;
        }
        if (!Float.isNaN(update.zoom)) {
            mZoom = clampZoom(update.zoom);
        }
        Log.d(TAG, "status " + mTarget + ", zoom " + mZoom);
    }

    private void notifyStatusChange(MapStatus status) {
        if (mMapStatusChangeListener != null) {
            mMapStatusChangeListener.onMapStatusChangeStart(status);
            mMapStatusChangeListener.onMapStatusChange(status);
            mMapStatusChangeListener.onMapStatusChangeFinish(status);
        }
    }

    private float clampZoom(float zoom) {
        return Math.max(mMinZoom, Math.min(mMaxZoom, zoom));
    }

    /** The map view's size, or the screen's while the view has not been laid out. */
    private int viewWidth() {
        int width = mMapView.getWidth();
        return width > 0 ? width : mMapView.getResources().getDisplayMetrics().widthPixels;
    }

    private int viewHeight() {
        int height = mMapView.getHeight();
        return height > 0 ? height : mMapView.getResources().getDisplayMetrics().heightPixels;
    }
}
