// Stand-in for the Baidu location SDK's BDLocation (not the real library).
package com.baidu.location;

import android.location.Location;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One fix built from a platform android.location.Location, converted from WGS84 to the
 * coordinate type the option asks for (wgs84, gcj02 or bd09ll; anything else gives gcj02).
 * A failed fix has Double.MIN_VALUE coordinates, as the real SDK reports. The address is the one
 * the client looked up for the fix, null when the option asked for none.
 */
public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkLocation = 161;

    private double latitude = Double.MIN_VALUE;
    private double longitude = Double.MIN_VALUE;
    private double altitude = Double.MIN_VALUE;
    private float speed;
    private double radius;
    private String time;
    private int locType;
    private int satelliteNumber = -1;
    private String coorType;
    private String addrStr;

    BDLocation(int locType, String coorType, long timeMs) {
        this.locType = locType;
        this.coorType = coorType;
        this.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(timeMs));
    }

    /** Builds a successful fix with its address; the coordinates are converted to coorType. */
    static BDLocation fromFix(Location fix, int locType, String coorType, boolean needAltitude, String addrStr) {
        String type = "wgs84".equals(coorType) || "bd09ll".equals(coorType) ? coorType : "gcj02";
        BDLocation b = new BDLocation(locType, type, fix.getTime() > 0 ? fix.getTime() : System.currentTimeMillis());
        double[] ll = {fix.getLatitude(), fix.getLongitude()};
        if (!"wgs84".equals(type)) ll = wgsToGcj(ll[0], ll[1]);
        if ("bd09ll".equals(type)) ll = gcjToBd(ll[0], ll[1]);
        b.latitude = ll[0];
        b.longitude = ll[1];
        if (needAltitude && fix.hasAltitude()) b.altitude = fix.getAltitude();
        b.speed = fix.hasSpeed() ? fix.getSpeed() * 3.6f : 0f; // km/h, as the SDK reports
        b.radius = fix.hasAccuracy() ? fix.getAccuracy() : 0.0;
        if (fix.getExtras() != null) b.satelliteNumber = fix.getExtras().getInt("satellites", -1);
        b.addrStr = addrStr;
        return b;
    }

    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public double getAltitude() { return altitude; }
    /** Speed in km/h. */
    public float getSpeed() { return speed; }
    /** Accuracy radius in metres (double here, as the project's callers pass it on as a Double). */
    public double getRadius() { return radius; }
    public int getSatelliteNumber() { return satelliteNumber; }
    public String getAddrStr() { return addrStr; }

    public String getLocTypeDescription() {
        switch (locType) {
            case TypeGpsLocation: return "GPS location successful";
            case TypeNetWorkLocation: return "NetWork location successful";
            case TypeCriteriaException: return "Location failed: no permission or no provider";
            default: return "Location type " + locType;
        }
    }

    @Override
    public String toString() {
        return "BDLocation[" + coorType + " " + latitude + "," + longitude + " type=" + locType + " r=" + radius + " at " + time + "]";
    }

    // Public WGS84 -> GCJ-02 transform (Krasovsky ellipsoid); points outside China are unchanged.
    private static final double A = 6378245.0, EE = 0.00669342162296594323;

    static double[] wgsToGcj(double lat, double lon) {
        if (lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271) return new double[]{lat, lon};
        double x = lon - 105.0, y = lat - 35.0;
        double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0
                + (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        double dLon = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0
                + (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        double radLat = lat / 180.0 * Math.PI;
        double magic = 1 - EE * Math.sin(radLat) * Math.sin(radLat);
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dLon = (dLon * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new double[]{lat + dLat, lon + dLon};
    }

    // Public GCJ-02 -> BD-09 transform.
    static double[] gcjToBd(double lat, double lon) {
        double xPi = Math.PI * 3000.0 / 180.0;
        double z = Math.sqrt(lon * lon + lat * lat) + 0.00002 * Math.sin(lat * xPi);
        double theta = Math.atan2(lat, lon) + 0.000003 * Math.cos(lon * xPi);
        return new double[]{z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065};
    }
}
