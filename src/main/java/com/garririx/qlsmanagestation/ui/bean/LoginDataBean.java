/*
 * Holds the fields of a protector login reply: a numeric user id, names, a site, an image path, a
 * token and a position. Each field has a getter and a setter.
 */
package com.garririx.qlsmanagestation.ui.bean;

/**
 * Login reply payload of the protector login.
 */
public class LoginDataBean {

    /**
     * This is a primitive int, so a reply without it leaves 0.
     */
    private int userId;
    private String userName;
    private String sAlias;
    private String mSite;
    private String imagePath;
    /**
     * Token from the login reply, stored as text. The bean does not validate it.
     */
    private String appToken;
    private String userPosition;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * The accessors are named getSAlias and getMSite with a capital letter, while the fields are
     * sAlias and mSite. Any mapping by field name therefore uses the lowercase first letter.
     */
    public String getSAlias() {
        return sAlias;
    }

    public void setSAlias(String sAlias) {
        this.sAlias = sAlias;
    }

    public String getMSite() {
        return mSite;
    }

    public void setMSite(String mSite) {
        this.mSite = mSite;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getAppToken() {
        return appToken;
    }

    public void setAppToken(String appToken) {
        this.appToken = appToken;
    }

    public String getUserPosition() {
        return userPosition;
    }

    public void setUserPosition(String userPosition) {
        this.userPosition = userPosition;
    }
}
