/*
 * Holds one GPS record: either a track point's coordinates and time, or a time with the GPS counts
 * in use and in total.
 */
package com.garririx.qlsmanagestation.ui.bean;

import com.esri.arcgisruntime.geometry.Point;

/**
 * GPS 实体类
 */
public class GpsBean{

    private String time;//时间
    private int gpsCount;//GPS数量
    private int gpsInUse;//使用GPS数量

    /**
     * x and y have getters but no setters, so only the Point constructor fills them; the other
     * constructor leaves both at 0.0.
     */
    private double x;//WGS84 经度
    private double y;//WGS84 纬度

    /**
     * A track point: its WGS84 position and the fix time in seconds.
     */
    public GpsBean(Point point, long time) {
        this.time = String.valueOf(time);
        this.x = point.getX();
        this.y = point.getY();
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    /**
     * Parameter order is gpsInUse before gpsCount, the reverse of the field order.
     */
    public GpsBean(String time, int gpsInUse, int gpsCount) {
        this.time = time;
        this.gpsInUse = gpsInUse;
        this.gpsCount = gpsCount;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getGpsCount() {
        return gpsCount;
    }

    public void setGpsCount(int gpsCount) {
        this.gpsCount = gpsCount;
    }

    public int getGpsInUse() {
        return gpsInUse;
    }

    public void setGpsInUse(int gpsInUse) {
        this.gpsInUse = gpsInUse;
    }
}
