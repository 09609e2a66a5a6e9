package com.garririx.qlsmanagestation.ui.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Keep;

import java.io.Serializable;

@Entity
public class SignBean implements Serializable {


    private static final long serialVersionUID = -5809782574652943999L;

    @Id(autoincrement = true)

    private Long id;
    private String signAddress;
    private String signCreateTime;
    private String type;
    private String msite;
    private String longitude;
    private String latitude;
    private String fileListPath;
    private String remark;
    private String protectId;
    private int IsUpload;

    @Generated(hash = 1830006066)
    public SignBean(Long id, String signAddress, String signCreateTime,
            String type, String msite, String longitude, String latitude,
            String fileListPath, String remark, String protectId, int IsUpload) {
        this.id = id;
        this.signAddress = signAddress;
        this.signCreateTime = signCreateTime;
        this.type = type;
        this.msite = msite;
        this.longitude = longitude;
        this.latitude = latitude;
        this.fileListPath = fileListPath;
        this.remark = remark;
        this.protectId = protectId;
        this.IsUpload = IsUpload;
    }

    @Generated(hash = 34567268)
    public SignBean() {
    }

    @Keep // hand-written, not generator output
    public SignBean(String signAddress, String signCreateTime,
            String type, String msite, String longitude, String latitude,
            String fileListPath, String remark, String protectId, int isUpload) {
        this.signAddress = signAddress;
        this.signCreateTime = signCreateTime;
        this.type = type;
        this.msite = msite;
        this.longitude = longitude;
        this.latitude = latitude;
        this.fileListPath = fileListPath;
        this.remark = remark;
        this.protectId = protectId;
        IsUpload = isUpload;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSignAddress() {
        return this.signAddress;
    }

    public void setSignAddress(String signAddress) {
        this.signAddress = signAddress;
    }

    public String getSignCreateTime() {
        return this.signCreateTime;
    }

    public void setSignCreateTime(String signCreateTime) {
        this.signCreateTime = signCreateTime;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMsite() {
        return this.msite;
    }

    public void setMsite(String msite) {
        this.msite = msite;
    }

    public String getLongitude() {
        return this.longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return this.latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getFileListPath() {
        return this.fileListPath;
    }

    public void setFileListPath(String fileListPath) {
        this.fileListPath = fileListPath;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getProtectId() {
        return this.protectId;
    }

    public void setProtectId(String protectId) {
        this.protectId = protectId;
    }

    public int getIsUpload() {
        return this.IsUpload;
    }

    public void setIsUpload(int IsUpload) {
        this.IsUpload = IsUpload;
    }

}
