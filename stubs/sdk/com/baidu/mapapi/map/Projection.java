// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.Projection): maps screen points to
// coordinates linearly around the map's centre, which sits in the middle of the map view. At
// zoom z one pixel covers 2^(18 - z) metres.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {

    private static final double METRES_PER_DEGREE = 111319.49;

    private final LatLng mCentre;
    private final int mWidth;
    private final int mHeight;
    private final double mLatPerPixel;
    private final double mLngPerPixel;

    Projection(LatLng centre, float zoom, int width, int height) {
        mCentre = centre;
        mWidth = width;
        mHeight = height;
        double metresPerPixel = Math.pow(2, 18 - zoom);
        mLatPerPixel = metresPerPixel / METRES_PER_DEGREE;
        mLngPerPixel = metresPerPixel / (METRES_PER_DEGREE * Math.cos(Math.toRadians(centre.latitude)));
    }

    public LatLng fromScreenLocation(Point point) {
        double lat = mCentre.latitude - (point.y - mHeight / 2.0) * mLatPerPixel;
        double lng = mCentre.longitude + (point.x - mWidth / 2.0) * mLngPerPixel;
        return new LatLng(lat, lng);
    }

    public Point toScreenLocation(LatLng latLng) {
        int x = (int) Math.round(mWidth / 2.0 + (latLng.longitude - mCentre.longitude) / mLngPerPixel);
        int y = (int) Math.round(mHeight / 2.0 - (latLng.latitude - mCentre.latitude) / mLatPerPixel);
        return new Point(x, y);
    }
}
