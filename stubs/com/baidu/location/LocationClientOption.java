// Stand-in for the Baidu location SDK's LocationClientOption (not the real library).
package com.baidu.location;

/** Options a LocationClient reads: mode, GPS use, scan span, coordinate type, altitude, address. */
public class LocationClientOption {
    /**
     * The real SDK's LocationMode also has Device_Sensors, a GPS-only mode; this stub offers only
     * these two values.
     */
    public enum LocationMode { Hight_Accuracy, Battery_Saving }

    private LocationMode locationMode = LocationMode.Hight_Accuracy;
    private String coorType = "gcj02";
    private int scanSpan;
    private boolean openGps;
    private boolean needAltitude;
    private boolean needAddress;
    // Kept for the caller; the stand-in has no direction or POI source.
    private String addrType;
    /**
     * The stub only stores locationNotify and enableSimulateGps, and LocationClient never reads
     * them. The real SDK acts on both: it gives GPS fixes once a second when notify is on, and it
     * accepts simulated GPS fixes only when that option is enabled.
     */
    private boolean needDeviceDirect, locationNotify, ignoreKillProcess = true,
            needLocationDescribe, needLocationPoiList, ignoreCacheException = true, enableSimulateGps;

    public LocationMode getLocationMode() { return locationMode; }
    public void setLocationMode(LocationMode mode) { locationMode = mode; }
    public String getCoorType() { return coorType; }
    public void setCoorType(String type) { coorType = type; }
    /** Interval between fixes in ms; 0 means a single fix. */
    public int getScanSpan() { return scanSpan; }
    public void setScanSpan(int ms) { scanSpan = ms; }
    public void setOpenGps(boolean open) { openGps = open; }
    public boolean isOpenGps() { return openGps; }
    public void setIsNeedAltitude(boolean need) { needAltitude = need; }
    public boolean isNeedAltitude() { return needAltitude; }
    public String getAddrType() { return addrType; }
    public void setAddrType(String type) { addrType = type; }
    public void setIsNeedAddress(boolean need) { needAddress = need; }
    public boolean isNeedAddress() { return needAddress; }
    public boolean isNeedDeviceDirect() { return needDeviceDirect; }
    public void setNeedDeviceDirect(boolean need) { needDeviceDirect = need; }
    public void setLocationNotify(boolean notify) { locationNotify = notify; }
    public boolean isIgnoreKillProcess() { return ignoreKillProcess; }
    public void setIgnoreKillProcess(boolean ignore) { ignoreKillProcess = ignore; }
    public void setIsNeedLocationDescribe(boolean need) { needLocationDescribe = need; }
    public void setIsNeedLocationPoiList(boolean need) { needLocationPoiList = need; }
    public void SetIgnoreCacheException(boolean ignore) { ignoreCacheException = ignore; }
    public boolean isEnableSimulateGps() { return enableSimulateGps; }
    public void setEnableSimulateGps(boolean enable) { enableSimulateGps = enable; }
}
