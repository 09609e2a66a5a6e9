/*
 * Holds one patrol track record as a plain mutable bean that can be serialized, with a getter and
 * setter for each field and no logic beyond storing values. Callers fill it through setters and
 * read it back through getters, and no setter validates or converts anything. Unset fields keep
 * Java defaults: 0 for ints, 0.0 for doubles and null for Strings. Times, dates, speed, weather
 * and altitude stay as text exactly as given, so their format is set by whoever fills the bean.
 */
package com.garririx.qlsmanagestation.ui.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class's shape, and
 * adding, removing or retyping a field changes it and makes earlier serialized copies unreadable.
 */
public class PatrolTrackList2 implements Serializable {

    /**
     * patrolId, id, transectId and trackUserId are separate ints, and the bean keeps no link or
     * consistency between them; an unset one reads as 0 rather than null.
     */
    private int patrolId;
    private String suggest;
    /**
     * evaluate is a bare int and evaluateMsg a separate String; nothing here derives one from the
     * other, so both must be set if both are shown.
     */
    private int evaluate;
    private String username;
    private String evaluateMsg;
    private int id;
    /**
     * All time and date fields here and below are Strings with no parsing, so no ordering check
     * exists between startTime and endTime.
     */
    private String createTime;
    private String trackMonth;
    private String trackDate;
    private String trackName;
    private int transectId;
    private int trackUserId;
    private String startTime;
    private String endTime;
    /**
     * The four measures are independent doubles with no unit attached; nothing here checks that
     * validDistance stays within distance or validDuration within duration.
     */
    private double distance;
    private double duration;
    private double validDistance;
    private double validDuration;
    /**
     * speed and altitude are text, unlike distance and duration, so sorting or summing them
     * requires the caller to parse them first.
     */
    private String speed;
    private String weather;
    private String altitude;
    private String remark1;
    private String remark2;
    private String trackUserName;
    private String trackDeptName;
    /**
     * pointColl is one opaque String returned unchanged; any splitting into points happens outside
     * this bean.
     */
    private String pointColl;
    private String trackPlaceName;
    public String getTrackPlaceName() {
        return trackPlaceName;
    }

    public void setTrackPlaceName(String trackPlaceName) {
        this.trackPlaceName = trackPlaceName;
    }

    public int getPatrolId() {
        return patrolId;
    }

    public void setPatrolId(int patrolId) {
        this.patrolId = patrolId;
    }

    public String getSuggest() {
        return suggest;
    }

    public void setSuggest(String suggest) {
        this.suggest = suggest;
    }

    public int getEvaluate() {
        return evaluate;
    }

    public void setEvaluate(int evaluate) {
        this.evaluate = evaluate;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getEvaluateMsg() {
        return evaluateMsg;
    }

    public void setEvaluateMsg(String evaluateMsg) {
        this.evaluateMsg = evaluateMsg;
    }

    public String getPointColl() {
        return pointColl;
    }

    public void setPointColl(String pointColl) {
        this.pointColl = pointColl;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public double getValidDistance() {
        return validDistance;
    }

    public void setValidDistance(double validDistance) {
        this.validDistance = validDistance;
    }

    public double getValidDuration() {
        return validDuration;
    }

    public void setValidDuration(double validDuration) {
        this.validDuration = validDuration;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getTrackMonth() {
        return trackMonth;
    }

    public void setTrackMonth(String trackMonth) {
        this.trackMonth = trackMonth;
    }

    public String getTrackDate() {
        return trackDate;
    }

    public void setTrackDate(String trackDate) {
        this.trackDate = trackDate;
    }

    public String getTrackName() {
        return trackName;
    }

    public void setTrackName(String trackName) {
        this.trackName = trackName;
    }

    public int getTransectId() {
        return transectId;
    }

    public void setTransectId(int transectId) {
        this.transectId = transectId;
    }

    public int getTrackUserId() {
        return trackUserId;
    }

    public void setTrackUserId(int trackUserId) {
        this.trackUserId = trackUserId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public String getAltitude() {
        return altitude;
    }

    public void setAltitude(String altitude) {
        this.altitude = altitude;
    }

    public String getRemark1() {
        return remark1;
    }

    public void setRemark1(String remark1) {
        this.remark1 = remark1;
    }

    public String getRemark2() {
        return remark2;
    }

    public void setRemark2(String remark2) {
        this.remark2 = remark2;
    }

    public String getTrackUserName() {
        return trackUserName;
    }

    public void setTrackUserName(String trackUserName) {
        this.trackUserName = trackUserName;
    }

    public String getTrackDeptName() {
        return trackDeptName;
    }

    public void setTrackDeptName(String trackDeptName) {
        this.trackDeptName = trackDeptName;
    }

    @Override
    public String toString() {
        // Fields are joined in declaration order, Strings wrapped in single quotes and numbers
        // bare, and a null String prints as 'null'. For a fresh bean with only distance set to
        // 1.5, the text begins "PatrolTrackList2{patrolId=0, suggest='null', evaluate=0" and later
        // contains "distance=1.5, duration=0.0".
        return "PatrolTrackList2{" +
                "patrolId=" + patrolId +
                ", suggest='" + suggest + '\'' +
                ", evaluate=" + evaluate +
                ", username='" + username + '\'' +
                ", evaluateMsg='" + evaluateMsg + '\'' +
                ", id=" + id +
                ", createTime='" + createTime + '\'' +
                ", trackMonth='" + trackMonth + '\'' +
                ", trackDate='" + trackDate + '\'' +
                ", trackName='" + trackName + '\'' +
                ", transectId=" + transectId +
                ", trackUserId=" + trackUserId +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", distance=" + distance +
                ", duration=" + duration +
                ", validDistance=" + validDistance +
                ", validDuration=" + validDuration +
                ", speed='" + speed + '\'' +
                ", weather='" + weather + '\'' +
                ", altitude='" + altitude + '\'' +
                ", remark1='" + remark1 + '\'' +
                ", remark2='" + remark2 + '\'' +
                ", trackUserName='" + trackUserName + '\'' +
                ", trackDeptName='" + trackDeptName + '\'' +
                ", pointColl='" + pointColl + '\'' +
                '}';
    }
}
