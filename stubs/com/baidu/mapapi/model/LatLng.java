// Stand-in for the Baidu map SDK's LatLng (not the real library).
package com.baidu.mapapi.model;

/** An immutable latitude/longitude pair in degrees. */
public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "latitude: " + latitude + ", longitude: " + longitude;
    }
}
