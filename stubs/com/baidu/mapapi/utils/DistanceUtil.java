// Stand-in for the Baidu map SDK's DistanceUtil (not the real library).
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

/** Great-circle (haversine) distance on a sphere of the WGS84 equatorial radius. */
public class DistanceUtil {
    private static final double EARTH_RADIUS_M = 6378137.0;

    /** Distance in metres, or -1 when either point is null. */
    public static double getDistance(LatLng a, LatLng b) {
        if (a == null || b == null) return -1;
        double lat1 = Math.toRadians(a.latitude), lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1, dLon = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1.0, Math.sqrt(h)));
    }
}
