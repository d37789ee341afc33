package com.torravo.cg.jutubao.util.util_common;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/**
 * 多边形面积计算
 */
public class PolygonArea {
    // WGS84椭球长半轴，作为地球半径（米）
    private static final double EARTH_RADIUS = 6378137.0;

    /**
     * 计算经纬度点围成的多边形在球面上的面积（平方米），最后一点自动与第一点相连；不足3个点时为0。
     * 公式：S = |Σ(λ[i+1] - λ[i]) * (2 + sinφ[i] + sinφ[i+1])| * R² / 2（λ经度、φ纬度，弧度）
     */
    public static double calculateArea(List<LatLng> points) {
        if (points == null || points.size() < 3) {
            return 0;
        }
        double total = 0;
        int size = points.size();
        for (int i = 0; i < size; i++) {
            LatLng p1 = points.get(i);
            LatLng p2 = points.get((i + 1) % size);
            total += Math.toRadians(p2.longitude - p1.longitude)
                    * (2 + Math.sin(Math.toRadians(p1.latitude)) + Math.sin(Math.toRadians(p2.latitude)));
        }
        return Math.abs(total * EARTH_RADIUS * EARTH_RADIUS / 2.0);
    }
}
