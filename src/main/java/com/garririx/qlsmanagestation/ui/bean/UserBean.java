/*
 * Holds one user's account, contact, position and department data as mutable fields with getters
 * and setters, plus a check flag that a list toggles to track selection. No logic ties the fields
 * together. For example, departmentId and departmentName, or longitude and latitude, are each set
 * on their own, so nothing keeps a pair consistent.
 */
package com.garririx.qlsmanagestation.ui.bean;

/**
 * A user. check is the list's selection state, not a server field.
 */
public class UserBean {

    /**
     * All the int fields default to 0 when unset, so here 0 cannot be told apart from a missing
     * value.
     */
    private int id;
    private String createTime;
    private String username;
    /**
     * Held exactly as given; this class does nothing else with it.
     */
    private String password;
    private String nickname;
    private String telphone;
    private String picture;
    private int posId;
    private int officeId;
    /**
     * A numeric code whose values this class does not interpret.
     */
    private int status;
    private int departmentId;
    private int clientType;
    /**
     * Coordinates are kept as text, with longitude declared before latitude; ProtectorBean
     * declares latitude first, so match them by name, not by position.
     */
    private String longitude;
    private String latitude;
    private String loginTime;
    private String remark;
    private String districtName;
    private String departmentName;
    /**
     * Starts false for every new instance. The isCheck/setCheck names follow the boolean bean
     * convention, which lets the list read and toggle the flag.
     */
    private boolean check;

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

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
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

    public int getPosId() {
        return posId;
    }

    public void setPosId(int posId) {
        this.posId = posId;
    }

    public int getOfficeId() {
        return officeId;
    }

    public void setOfficeId(int officeId) {
        this.officeId = officeId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(int departmentId) {
        this.departmentId = departmentId;
    }

    public int getClientType() {
        return clientType;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public boolean isCheck() {
        return check;
    }

    /**
     * Changes only this object; a list that shows it must refresh its own view.
     */
    public void setCheck(boolean check) {
        this.check = check;
    }
}
