// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.MapStatus): centre, zoom and visible area.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

/**
 * Lacks the SDK's rotate and overlook fields.
 */
public class MapStatus {

    public final LatLng target;
    public final float zoom;
    public final Point targetScreen;
    public final LatLngBounds bound;

    MapStatus(LatLng target, float zoom, Point targetScreen, LatLngBounds bound) {
        this.target = target;
        this.zoom = zoom;
        this.targetScreen = targetScreen;
        this.bound = bound;
    }

    @Override
    public String toString() {
        return "target: " + target + ", zoom: " + zoom;
    }
}
