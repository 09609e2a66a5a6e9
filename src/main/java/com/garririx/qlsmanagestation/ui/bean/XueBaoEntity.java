/*
 * Holds one monitoring history record: a camera id, a since string, an area and a video reference,
 * all stored as text.
 */
package com.garririx.qlsmanagestation.ui.bean;

/**
 * One monitoring history record.
 */
public class XueBaoEntity {

    /**
     * All values are strings; since is not parsed as a date here.
     */
    private String cameraId;
    private String since;
    private String area;
    private String video;

    public XueBaoEntity() {
    }

    /**
     * Sets the three listing fields only. video stays null until setVideo is called.
     */
    public XueBaoEntity(String cameraId, String since, String area) {
        this.cameraId = cameraId;
        this.since = since;
        this.area = area;
    }

    public String getCameraId() {
        return cameraId;
    }

    public void setCameraId(String cameraId) {
        this.cameraId = cameraId;
    }

    public String getSince() {
        return since;
    }

    public void setSince(String since) {
        this.since = since;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }
}
