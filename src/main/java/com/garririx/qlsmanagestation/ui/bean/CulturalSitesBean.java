/*
 * Plain data holder for one collection-point record, with no validation. It has a boxed Long id,
 * twelve string fields such as coordinates, description, time and file paths, and an int upload
 * marker, each with a getter and setter. The two constructors that fill fields differ only in
 * whether they take the id.
 */
package com.garririx.qlsmanagestation.ui.bean;

public class CulturalSitesBean {
    //id
    private Long Id;
    //采点类型id
    private  String collectTypeId;
    //采点人员
    private String collectPerson;
    //位置
    private String address;
    //经度
    private String logitude;
    //纬度
    private String latitude;
    //描述内容
    private String content;
    //路径类型
    private String pathType;
    //是否巡查
    private String isPatrol;
    //时间
    private String time;
    //是否已经开展过调查
    private String isDevelop;
    //文保单位保护等级
    private String protectLevel;
    //文件路径
    private String filePaths;
    //是否上传
    private int  isUpload;

    /**
     * Sets every field, including the id, in declaration order.
     */
    public CulturalSitesBean(Long Id, String collectTypeId, String collectPerson, String address, String logitude,
            String latitude, String content, String pathType, String isPatrol, String time,
            String isDevelop, String protectLevel, String filePaths, int isUpload) {
        this.Id = Id;
        this.collectTypeId = collectTypeId;
        this.collectPerson = collectPerson;
        this.address = address;
        this.logitude = logitude;
        this.latitude = latitude;
        this.content = content;
        this.pathType = pathType;
        this.isPatrol = isPatrol;
        this.time = time;
        this.isDevelop = isDevelop;
        this.protectLevel = protectLevel;
        this.filePaths = filePaths;
        this.isUpload = isUpload;
    }
    /**
     * Leaves the id and all strings null and isUpload at 0.
     */
    public CulturalSitesBean() {
    }

    /**
     * Same as the full constructor minus the id, which stays null until setId is called.
     */
    public CulturalSitesBean(String collectTypeId, String collectPerson, String address,
                             String logitude, String latitude, String content, String pathType, String isPatrol,
                             String time, String isDevelop, String protectLevel, String filePaths, int isUpload) {
        this.collectTypeId = collectTypeId;
        this.collectPerson = collectPerson;
        this.address = address;
        this.logitude = logitude;
        this.latitude = latitude;
        this.content = content;
        this.pathType = pathType;
        this.isPatrol = isPatrol;
        this.time = time;
        this.isDevelop = isDevelop;
        this.protectLevel = protectLevel;
        this.filePaths = filePaths;
        this.isUpload = isUpload;
    }

    /**
     * Returns a boxed Long, so it is null for records built without an id. Unboxing that into a
     * long throws NullPointerException.
     */
    public Long getId() {
        return this.Id;
    }

    public void setId(Long Id) {
        this.Id = Id;
    }

    public String getCollectTypeId() {
        return this.collectTypeId;
    }

    public void setCollectTypeId(String collectTypeId) {
        this.collectTypeId = collectTypeId;
    }

    public String getCollectPerson() {
        return this.collectPerson;
    }

    public void setCollectPerson(String collectPerson) {
        this.collectPerson = collectPerson;
    }

    public String getAddress() {
        return this.address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Coordinates are kept as strings and returned unparsed, so any numeric use needs a parse step
     * by the caller.
     */
    public String getLogitude() {
        return this.logitude;
    }

    public void setLogitude(String logitude) {
        this.logitude = logitude;
    }

    public String getLatitude() {
        return this.latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPathType() {
        return this.pathType;
    }

    public void setPathType(String pathType) {
        this.pathType = pathType;
    }

    /**
     * isPatrol and isDevelop are stored as strings, and no set of allowed values is enforced here.
     */
    public String getIsPatrol() {
        return this.isPatrol;
    }

    public void setIsPatrol(String isPatrol) {
        this.isPatrol = isPatrol;
    }

    /**
     * time is a free string, and no format is checked or parsed.
     */
    public String getTime() {
        return this.time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getIsDevelop() {
        return this.isDevelop;
    }

    public void setIsDevelop(String isDevelop) {
        this.isDevelop = isDevelop;
    }

    public String getProtectLevel() {
        return this.protectLevel;
    }

    public void setProtectLevel(String protectLevel) {
        this.protectLevel = protectLevel;
    }

    /**
     * filePaths is a single string returned exactly as stored, and this class does no splitting.
     */
    public String getFilePaths() {
        return this.filePaths;
    }

    public void setFilePaths(String filePaths) {
        this.filePaths = filePaths;
    }

    /**
     * isUpload is the only primitive int field, so it reads 0 when never set rather than null.
     */
    public int getIsUpload() {
        return this.isUpload;
    }

    public void setIsUpload(int isUpload) {
        this.isUpload = isUpload;
    }
}
