/*
 * Holds a list of patrol track records together with a separate total count, with each record a
 * static nested PatrolTrackBean. The outer class is not Serializable, but each PatrolTrackBean is,
 * so records can be passed on their own. Fields are set and read through plain accessors with no
 * validation, and total is never derived from or checked against the list's size.
 */
package com.garririx.qlsmanagestation.ui.bean;

import java.io.Serializable;
import java.util.List;

public class PatrolTrackList {

    /**
     * Set independently of patrolTrack, so it can differ from patrolTrack.size(); a total of 40
     * with a list of 10 entries is stored as given.
     */
    private int total;
    private List<PatrolTrackBean> patrolTrack;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<PatrolTrackBean> getPatrolTrack() {
        return patrolTrack;
    }

    public void setPatrolTrack(List<PatrolTrackBean> patrolTrack) {
        this.patrolTrack = patrolTrack;
    }

    /**
     * Static, so instances can be created and serialized without an enclosing PatrolTrackList; a
     * non-static inner class would hold a hidden reference to the outer object, which is not
     * Serializable, and serializing it would fail.
     */
    public static class PatrolTrackBean implements Serializable {

        /**
         * A primitive int, unlike the Long Id in PatrolTrack, so an unset id reads 0 rather than
         * null.
         */
        private int id;
        /**
         * duration, distance, speed and the times are Strings, while validTime and validDistance
         * below are doubles; nothing in this class converts between them.
         */
        private String duration;
        private String starttime;
        private String endtime;
        private String altitudeRange;
        private String distance;
        private String transectName;
        private String speed;
        private String trackName;
        private String weather;
        private String pointCollection;
        private String remarks;
        private String msite;
        private int count;

        private double validTime;
        private double validDistance;

        /**
         * protectorIdList and protectorNameList are separate lists; nothing here keeps their
         * lengths or order matched, and both are stored and returned by reference.
         */
        private List<String> protectorIdList;

        private List<String> protectorNameList;

        /**
         * A single protectorId String sits beside the id list; the two are set independently and
         * neither is derived from the other.
         */
        private String protectorId;

        public double getValidTime() {
            return validTime;
        }

        public void setValidTime(double validTime) {
            this.validTime = validTime;
        }

        public double getValidDistance() {
            return validDistance;
        }

        public void setValidDistance(double validDistance) {
            this.validDistance = validDistance;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getStarttime() {
            return starttime;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }

        public String getEndtime() {
            return endtime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getTransectName() {
            return transectName;
        }

        public void setTransectName(String transectName) {
            this.transectName = transectName;
        }

        public String getAltitudeRange() {
            return altitudeRange;
        }

        public void setAltitudeRange(String altitudeRange) {
            this.altitudeRange = altitudeRange;
        }

        public String getSpeed() {
            return speed;
        }

        public void setSpeed(String speed) {
            this.speed = speed;
        }

        public String getTrackName() {
            return trackName;
        }

        public void setTrackName(String trackName) {
            this.trackName = trackName;
        }

        public String getWeather() {
            return weather;
        }

        public void setWeather(String weather) {
            this.weather = weather;
        }

        public List<String> getProtectorIdList() {
            return protectorIdList;
        }

        public void setProtectorIdList(List<String> protectorIdList) {
            this.protectorIdList = protectorIdList;
        }

        public String getProtectorId() {
            return protectorId;
        }

        public void setProtectorId(String protectorId) {
            this.protectorId = protectorId;
        }

        public String getMsite() {
            return msite;
        }

        public void setMsite(String msite) {
            this.msite = msite;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getPointCollection() {
            return pointCollection;
        }

        public void setPointCollection(String pointCollection) {
            this.pointCollection = pointCollection;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public List<String> getProtectorNameList() {
            return protectorNameList;
        }

        public void setProtectorNameList(List<String> protectorNameList) {
            this.protectorNameList = protectorNameList;
        }
    }
}
