/*
 * Represents one recorded patrol track as a Serializable bean whose duration, start and end time,
 * distance and point collection are all held as Strings, with an int upload flag. Three
 * constructors cover building with an id, without one, or empty for filling through setters.
 * Accessors pass values through unchanged.
 */
package com.garririx.qlsmanagestation.ui.bean;

import java.io.Serializable;

public class PatrolTrack implements Serializable {


    /**
     * A fixed serialVersionUID keeps instances serialized before a compatible change to this class
     * readable afterwards; changing the number makes earlier serialized data fail with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -5809782578272943999L;
    /**
     * A boxed Long named with a capital I, so it can be null when no id is set; the constructor
     * and setter assign it without this. because no parameter shadows the capitalized name.
     */
    private Long Id;
    private String duration;
    private String starttime;
    private String endtime;
    private String distance;
    private String protectorId;
    private String pointCollection;
    /**
     * An int rather than a boolean; this class places no limit on its values.
     */
    private int isUpload;

    public PatrolTrack(Long id, String duration, String starttime, String endtime, String distance, String protectorId, String pointCollection, int isUpload) {
        Id = id;
        this.duration = duration;
        this.starttime = starttime;
        this.endtime = endtime;
        this.distance = distance;
        this.protectorId = protectorId;
        this.pointCollection = pointCollection;
        this.isUpload = isUpload;
    }

    /**
     * Leaves every field null or 0, for code that fills the bean through setters.
     */
    public PatrolTrack() {
    }

    /**
     * Same as the first constructor minus the id, which therefore stays null.
     */
    public PatrolTrack(String duration, String starttime, String endtime, String distance, String protectorId, String pointCollection, int isUpload) {
        this.duration = duration;
        this.starttime = starttime;
        this.endtime = endtime;
        this.distance = distance;
        this.protectorId = protectorId;
        this.pointCollection = pointCollection;
        this.isUpload = isUpload;
    }

    public Long getId() {
        return Id;
    }

    public void setId(Long id) {
        Id = id;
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

    public String getProtectorId() {
        return protectorId;
    }

    public void setProtectorId(String protectorId) {
        this.protectorId = protectorId;
    }

    public String getPointCollection() {
        return pointCollection;
    }

    public void setPointCollection(String pointCollection) {
        this.pointCollection = pointCollection;
    }

    public int getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(int isUpload) {
        this.isUpload = isUpload;
    }
}
