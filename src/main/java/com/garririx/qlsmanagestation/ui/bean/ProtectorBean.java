package com.garririx.qlsmanagestation.ui.bean;

import org.greenrobot.greendao.annotation.Entity;

/**
 * Ranger (protector) as sent by the server; also cached offline (table PROTECTOR_BEAN) and used
 * as tree-node value. id is the server's int id, stored as a plain column: the table has no greenDAO
 * key, so the cache is refreshed by deleting all rows and inserting again.
 */
@Entity
public class ProtectorBean {

    /** Server id; 0 means absent. */
    private int id;
    private String nickname;
    private int departmentId;
    private String departmentName;
    /** Decimal degrees as text. */
    private String latitude;
    /** Decimal degrees as text. */
    private String longitude;
    private String telphone;
    private String picture;

    /** All columns in DAO order; used by ProtectorBeanDao.readEntity. */
    public ProtectorBean(int id, String nickname, int departmentId, String departmentName, String latitude, String longitude, String telphone, String picture) {
        this.id = id;
        this.nickname = nickname;
        this.departmentId = departmentId;
        this.departmentName = departmentName;
        this.latitude = latitude;
        this.longitude = longitude;
        this.telphone = telphone;
        this.picture = picture;
    }

    public ProtectorBean() {
    }

    /** Department node of the member tree: only nickname and department are set. */
    public ProtectorBean(String nickname, int departmentId, String departmentName) {
        this.nickname = nickname;
        this.departmentId = departmentId;
        this.departmentName = departmentName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(int departmentId) {
        this.departmentId = departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getTelphone() {
        return telphone;
    }

    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

}
