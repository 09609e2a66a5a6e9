/*
 * Carries patrol totals in plain fields that are filled through setters. Nothing is computed here,
 * so each getter returns exactly what was set; the numbers default to 0 and month defaults to
 * null.
 */
package com.garririx.qlsmanagestation.ui.bean;

/**
 * Patrol totals (per month when month is set). Durations in hours, distances in km.
 */
public class PatrolRecord {

    private String month;
    /**
     * Whole-number counts; both stay 0 until they are set.
     */
    private int counts;
    private int details;
    private double duration;
    private double distance;
    /**
     * The accessors of the valid_ fields keep the underscore (getValid_duration,
     * setValid_distance), so any name-based mapping must use that spelling.
     */
    private double valid_duration;
    private double valid_distance;

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public int getCounts() {
        return counts;
    }

    public void setCounts(int counts) {
        this.counts = counts;
    }

    public int getDetails() {
        return details;
    }

    public void setDetails(int details) {
        this.details = details;
    }

    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public double getValid_duration() {
        return valid_duration;
    }

    public void setValid_duration(double valid_duration) {
        this.valid_duration = valid_duration;
    }

    public double getValid_distance() {
        return valid_distance;
    }

    public void setValid_distance(double valid_distance) {
        this.valid_distance = valid_distance;
    }
}
