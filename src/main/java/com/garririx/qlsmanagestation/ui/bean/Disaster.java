/*
 * Holds one reported location record with plain getters and setters. It covers an id, district,
 * place text, coordinates, area, satellite and reporting details, and report flags and times.
 * Fields declared as Object accept a value of any type, so code reading them must check the
 * runtime type before casting. The primitive fields read 0 when never set.
 */
package com.garririx.qlsmanagestation.ui.bean;

public class Disaster {

    private int id;
    private Object contentid;
    private String districtid;
    private String detailplace;
    private double longitude;
    private double latitude;
    private Object x;
    private Object y;
    private int firearea;
    private String hascloud;
    private Object isconsecutivefire;
    private Object holtkind;
    private String satellitename;
    private String receivetime;
    private int issatellite;
    private Object satellitereportdescription;
    private String satellitereporttime;
    private int isapp;
    private Object appreporttime;
    private Object appreportdescription;
    private int isother;
    private Object otherreportdescription;
    private Object otherreporttime;
    private Object firescenelist;
    private Object sequence;
    private String issend;
    private Object picture;
    private Object pointtemperature2;
    private Object districtName;
    private Object startTime;
    private Object endTime;
    private String detailplacebyweb;
    private Object crawlsource;

    /**
     * id is a primitive int, so an unset record reports 0 rather than null.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Returns Object, so the caller decides how to cast it, and a wrong cast fails with
     * ClassCastException.
     */
    public Object getContentid() {
        return contentid;
    }

    public void setContentid(Object contentid) {
        this.contentid = contentid;
    }

    public String getDistrictid() {
        return districtid;
    }

    public void setDistrictid(String districtid) {
        this.districtid = districtid;
    }

    public String getDetailplace() {
        return detailplace;
    }

    public void setDetailplace(String detailplace) {
        this.detailplace = detailplace;
    }

    /**
     * Longitude and latitude are doubles that default to 0.0, so an unset record reads as the
     * point at 0, 0.
     */
    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    /**
     * x and y are separate Object fields from longitude and latitude, and nothing here links or
     * converts between them.
     */
    public Object getX() {
        return x;
    }

    public void setX(Object x) {
        this.x = x;
    }

    public Object getY() {
        return y;
    }

    public void setY(Object y) {
        this.y = y;
    }

    /**
     * firearea is an int, so any fractional value has to be dropped before it can be stored here.
     */
    public int getFirearea() {
        return firearea;
    }

    public void setFirearea(int firearea) {
        this.firearea = firearea;
    }

    /**
     * hascloud and issend are strings while issatellite, isapp and isother are ints. The class
     * checks none of them against a set of values.
     */
    public String getHascloud() {
        return hascloud;
    }

    public void setHascloud(String hascloud) {
        this.hascloud = hascloud;
    }

    public Object getIsconsecutivefire() {
        return isconsecutivefire;
    }

    public void setIsconsecutivefire(Object isconsecutivefire) {
        this.isconsecutivefire = isconsecutivefire;
    }

    public Object getHoltkind() {
        return holtkind;
    }

    public void setHoltkind(Object holtkind) {
        this.holtkind = holtkind;
    }

    public String getSatellitename() {
        return satellitename;
    }

    public void setSatellitename(String satellitename) {
        this.satellitename = satellitename;
    }

    /**
     * receivetime and satellitereporttime are strings returned as stored, whereas appreporttime
     * and otherreporttime are Object.
     */
    public String getReceivetime() {
        return receivetime;
    }

    public void setReceivetime(String receivetime) {
        this.receivetime = receivetime;
    }

    /**
     * For unset records this flag, like isapp and isother, reads 0.
     */
    public int getIssatellite() {
        return issatellite;
    }

    public void setIssatellite(int issatellite) {
        this.issatellite = issatellite;
    }

    public Object getSatellitereportdescription() {
        return satellitereportdescription;
    }

    public void setSatellitereportdescription(Object satellitereportdescription) {
        this.satellitereportdescription = satellitereportdescription;
    }

    public String getSatellitereporttime() {
        return satellitereporttime;
    }

    public void setSatellitereporttime(String satellitereporttime) {
        this.satellitereporttime = satellitereporttime;
    }

    public int getIsapp() {
        return isapp;
    }

    public void setIsapp(int isapp) {
        this.isapp = isapp;
    }

    public Object getAppreporttime() {
        return appreporttime;
    }

    public void setAppreporttime(Object appreporttime) {
        this.appreporttime = appreporttime;
    }

    public Object getAppreportdescription() {
        return appreportdescription;
    }

    public void setAppreportdescription(Object appreportdescription) {
        this.appreportdescription = appreportdescription;
    }

    public int getIsother() {
        return isother;
    }

    public void setIsother(int isother) {
        this.isother = isother;
    }

    public Object getOtherreportdescription() {
        return otherreportdescription;
    }

    public void setOtherreportdescription(Object otherreportdescription) {
        this.otherreportdescription = otherreportdescription;
    }

    public Object getOtherreporttime() {
        return otherreporttime;
    }

    public void setOtherreporttime(Object otherreporttime) {
        this.otherreporttime = otherreporttime;
    }

    /**
     * firescenelist is typed Object, so whatever was stored comes back without a list type, and
     * callers must check it before iterating.
     */
    public Object getFirescenelist() {
        return firescenelist;
    }

    public void setFirescenelist(Object firescenelist) {
        this.firescenelist = firescenelist;
    }

    public Object getSequence() {
        return sequence;
    }

    public void setSequence(Object sequence) {
        this.sequence = sequence;
    }

    public String getIssend() {
        return issend;
    }

    public void setIssend(String issend) {
        this.issend = issend;
    }

    public Object getPicture() {
        return picture;
    }

    public void setPicture(Object picture) {
        this.picture = picture;
    }

    public Object getPointtemperature2() {
        return pointtemperature2;
    }

    public void setPointtemperature2(Object pointtemperature2) {
        this.pointtemperature2 = pointtemperature2;
    }

    /**
     * districtName is Object while districtid is a String, so the two need not share a type.
     */
    public Object getDistrictName() {
        return districtName;
    }

    public void setDistrictName(Object districtName) {
        this.districtName = districtName;
    }

    /**
     * startTime and endTime are Object and separate from the report times above. No ordering
     * between them is enforced.
     */
    public Object getStartTime() {
        return startTime;
    }

    public void setStartTime(Object startTime) {
        this.startTime = startTime;
    }

    public Object getEndTime() {
        return endTime;
    }

    public void setEndTime(Object endTime) {
        this.endTime = endTime;
    }

    /**
     * detailplacebyweb is a second place string kept alongside detailplace, and neither is derived
     * from the other here.
     */
    public String getDetailplacebyweb() {
        return detailplacebyweb;
    }

    public void setDetailplacebyweb(String detailplacebyweb) {
        this.detailplacebyweb = detailplacebyweb;
    }

    public Object getCrawlsource() {
        return crawlsource;
    }

    public void setCrawlsource(Object crawlsource) {
        this.crawlsource = crawlsource;
    }
}
