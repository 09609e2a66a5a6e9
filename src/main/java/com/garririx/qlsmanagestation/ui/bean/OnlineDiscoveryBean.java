/*
 * Carries one report record as Serializable mutable fields: general record fields (id, iconId,
 * creation time and person, content, image list) and a group of rpt-prefixed fields with location,
 * picture, type and reporting user, plus rptTypeName and rptCount. The short constructor fills
 * only remarks, coordinates, number, picture, type id and user id; every other field stays at its
 * Java default, null or 0, until its setter runs. Getters and setters copy values straight through
 * with no checks, and toString renders the fields for logging.
 */
package com.garririx.qlsmanagestation.ui.bean;

import java.io.Serializable;

public class OnlineDiscoveryBean implements Serializable {
    private long id;
    private long iconId ;
    private String createTime;
    private long createPersonId;
    private String content;
    /**
     * Kept as one String; this class never splits it into separate images.
     */
    private String imageList;


    private long patrolId;
    private String remark1;
    private String remark2;
    private String rptDate;
    private String rptDatetime;
    private String rptDepartment;
    /**
     * Boxed Double rather than double, so a missing coordinate can be null instead of 0.0;
     * unboxing a null value into a double throws NullPointerException, so callers must check
     * before doing arithmetic.
     */
    private Double rptLatitude;
    private Double rptLongitude;
    private String rptMonth;
    private int rptNumber;
    private String rptPicture;
    private long rptTypeId;
    private String rptUser;
    private int rptUserId;

    /**
     * rptTypeName and rptCount have accessors but are not included in toString.
     */
    private String rptTypeName;
    private int rptCount;

    /**
     * Leaves every field null or 0, for code that fills the bean through setters.
     */
    public OnlineDiscoveryBean() {
    }

    /**
     * Only eight fields are set here; rptTypeId arrives as an int and is widened into the long
     * field, so 7 becomes 7L with no loss, while id, patrolId, dates, department and rptUser stay
     * unset.
     */
    public OnlineDiscoveryBean(String remark1, String remark2, Double rptLatitude, Double rptLongitude, int rptNumber, String rptPicture, int rptTypeId, int rptUserId) {
        this.remark1 = remark1;
        this.remark2 = remark2;
        this.rptLatitude = rptLatitude;
        this.rptLongitude = rptLongitude;
        this.rptNumber = rptNumber;
        this.rptPicture = rptPicture;
        this.rptTypeId = rptTypeId;
        this.rptUserId = rptUserId;
    }

    public String getRptTypeName() {
        return rptTypeName;
    }

    public void setRptTypeName(String rptTypeName) {
        this.rptTypeName = rptTypeName;
    }

    public int getRptCount() {
        return rptCount;
    }

    public void setRptCount(int rptCount) {
        this.rptCount = rptCount;
    }

    public String getRemark2() {
        return remark2;
    }

    public void setRemark2(String remark2) {
        this.remark2 = remark2;
    }

    public Double getRptLatitude() {
        return rptLatitude;
    }

    public void setRptLatitude(Double rptLatitude) {
        this.rptLatitude = rptLatitude;
    }

    public Double getRptLongitude() {
        return rptLongitude;
    }

    public void setRptLongitude(Double rptLongitude) {
        this.rptLongitude = rptLongitude;
    }

    public int getRptNumber() {
        return rptNumber;
    }

    public void setRptNumber(int rptNumber) {
        this.rptNumber = rptNumber;
    }

    public int getRptUserId() {
        return rptUserId;
    }

    public void setRptUserId(int rptUserId) {
        this.rptUserId = rptUserId;
    }

    public long getPatrolId() {
        return patrolId;
    }

    public void setPatrolId(long patrolId) {
        this.patrolId = patrolId;
    }

    public String getRemark1() {
        return remark1;
    }

    public void setRemark1(String remark1) {
        this.remark1 = remark1;
    }

    public String getRptDate() {
        return rptDate;
    }

    public void setRptDate(String rptDate) {
        this.rptDate = rptDate;
    }

    public String getRptDatetime() {
        return rptDatetime;
    }

    public void setRptDatetime(String rptDatetime) {
        this.rptDatetime = rptDatetime;
    }

    public String getRptDepartment() {
        return rptDepartment;
    }

    public void setRptDepartment(String rptDepartment) {
        this.rptDepartment = rptDepartment;
    }

    public String getRptMonth() {
        return rptMonth;
    }

    public void setRptMonth(String rptMonth) {
        this.rptMonth = rptMonth;
    }

    public String getRptPicture() {
        return rptPicture;
    }

    public void setRptPicture(String rptPicture) {
        this.rptPicture = rptPicture;
    }

    public long getRptTypeId() {
        return rptTypeId;
    }

    public void setRptTypeId(long rptTypeId) {
        this.rptTypeId = rptTypeId;
    }

    public String getRptUser() {
        return rptUser;
    }

    public void setRptUser(String rptUser) {
        this.rptUser = rptUser;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getIconId() {
        return iconId;
    }

    public void setIconId(long iconId) {
        this.iconId = iconId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public long getCreatePersonId() {
        return createPersonId;
    }

    public void setCreatePersonId(long createPersonId) {
        this.createPersonId = createPersonId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageList() {
        return imageList;
    }

    public void setImageList(String imageList) {
        this.imageList = imageList;
    }

    /**
     * Concatenates the fields in declaration order; String values are single-quoted, unset ones
     * print as null, and the Double coordinates print as null rather than 0.0 when never set.
     */
    @Override
    public String toString() {
        return "OnlineDiscoveryBean{" +
                "id=" + id +
                ", iconId=" + iconId +
                ", createTime='" + createTime + '\'' +
                ", createPersonId=" + createPersonId +
                ", content='" + content + '\'' +
                ", imageList='" + imageList + '\'' +
                ", patrolId=" + patrolId +
                ", remark1='" + remark1 + '\'' +
                ", remark2='" + remark2 + '\'' +
                ", rptDate='" + rptDate + '\'' +
                ", rptDatetime='" + rptDatetime + '\'' +
                ", rptDepartment='" + rptDepartment + '\'' +
                ", rptLatitude=" + rptLatitude +
                ", rptLongitude=" + rptLongitude +
                ", rptMonth='" + rptMonth + '\'' +
                ", rptNumber=" + rptNumber +
                ", rptPicture='" + rptPicture + '\'' +
                ", rptTypeId=" + rptTypeId +
                ", rptUser='" + rptUser + '\'' +
                ", rptUserId=" + rptUserId +
                '}';
    }
}
