package com.garririx.qlsmanagestation.ui.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Keep;

@Entity
public class TaskBean {

    @Id(autoincrement = true)
    private Long id;
    // 任务状态相关
    private String taskContent;
    private String status;
    private String type;
    private String content;
    private String uploadTime;
    private String releaseTime;
    private String recieveTime;
    private String feedbackTime;
    private String address;
    private String longitude;
    private String latitide;
    private String sendId;
    private String pathType;
    private String path;
    private String urgencyDegree;
    private String isPatrol; // 是否巡检完成
    private String feedbackType; // 反馈状态
    private String feedbackPath; // 反馈图片路径
    private String feedbackContent; // 反馈内容
    private String sendName;
    // 反馈接口相关
    private String filePaths;
    private int isUpload; // 是否已上传
    private int operationType;
    @Generated(hash = 41648572)
    public TaskBean(Long id, String taskContent, String status, String type,
            String content, String uploadTime, String releaseTime,
            String recieveTime, String feedbackTime, String address,
            String longitude, String latitide, String sendId, String pathType,
            String path, String urgencyDegree, String isPatrol,
            String feedbackType, String feedbackPath, String feedbackContent,
            String sendName, String filePaths, int isUpload, int operationType) {
        this.id = id;
        this.taskContent = taskContent;
        this.status = status;
        this.type = type;
        this.content = content;
        this.uploadTime = uploadTime;
        this.releaseTime = releaseTime;
        this.recieveTime = recieveTime;
        this.feedbackTime = feedbackTime;
        this.address = address;
        this.longitude = longitude;
        this.latitide = latitide;
        this.sendId = sendId;
        this.pathType = pathType;
        this.path = path;
        this.urgencyDegree = urgencyDegree;
        this.isPatrol = isPatrol;
        this.feedbackType = feedbackType;
        this.feedbackPath = feedbackPath;
        this.feedbackContent = feedbackContent;
        this.sendName = sendName;
        this.filePaths = filePaths;
        this.isUpload = isUpload;
        this.operationType = operationType;
    }


    @Generated(hash = 1970166399)
    public TaskBean() {
    }


    @Keep // hand-written, not generator output
    public TaskBean(Long id, String taskContent, String status) {
        this.id = id;
        this.taskContent = taskContent;
        this.status = status;
    }


    @Keep // hand-written, not generator output
    public TaskBean(Long id, String feedbackType, String feedbackContent, String longitude, String latitide, String sendId, String isPatrol,
                    String feedbackTime, String status, String filePaths, int isUpload, int operationType) {
        this.id = id;
        this.feedbackType = feedbackType;
        this.feedbackContent = feedbackContent;
        this.longitude = longitude;
        this.latitide = latitide;
        this.sendId = sendId;
        this.isPatrol = isPatrol;
        this.feedbackTime = feedbackTime;
        this.status = status;
        this.filePaths = filePaths;
        this.isUpload = isUpload;
        this.operationType = operationType;

    }


    @Keep // hand-written, not generator output
    public TaskBean(String type, String content, String uploadTime, String address, String longitude, String latitide, String sendId, String pathType, String isPatrol,
                    String filePaths, int isUpload, int operationType) {
        this.type = type;
        this.content = content;
        this.uploadTime = uploadTime;
        this.address = address;
        this.longitude = longitude;
        this.latitide = latitide;
        this.sendId = sendId;
        this.pathType = pathType;
        this.isPatrol = isPatrol;
        this.filePaths = filePaths;
        this.isUpload = isUpload;
        this.operationType = operationType;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTaskContent() {
        return this.taskContent;
    }

    public void setTaskContent(String taskContent) {
        this.taskContent = taskContent;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUploadTime() {
        return this.uploadTime;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }

    public String getReleaseTime() {
        return this.releaseTime;
    }

    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }

    public String getRecieveTime() {
        return this.recieveTime;
    }

    public void setRecieveTime(String recieveTime) {
        this.recieveTime = recieveTime;
    }

    public String getFeedbackTime() {
        return this.feedbackTime;
    }

    public void setFeedbackTime(String feedbackTime) {
        this.feedbackTime = feedbackTime;
    }

    public String getAddress() {
        return this.address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLongitude() {
        return this.longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitide() {
        return this.latitide;
    }

    public void setLatitide(String latitide) {
        this.latitide = latitide;
    }

    public String getSendId() {
        return this.sendId;
    }

    public void setSendId(String sendId) {
        this.sendId = sendId;
    }

    public String getPathType() {
        return this.pathType;
    }

    public void setPathType(String pathType) {
        this.pathType = pathType;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrgencyDegree() {
        return this.urgencyDegree;
    }

    public void setUrgencyDegree(String urgencyDegree) {
        this.urgencyDegree = urgencyDegree;
    }

    public String getIsPatrol() {
        return this.isPatrol;
    }

    public void setIsPatrol(String isPatrol) {
        this.isPatrol = isPatrol;
    }

    public String getFeedbackType() {
        return this.feedbackType;
    }

    public void setFeedbackType(String feedbackType) {
        this.feedbackType = feedbackType;
    }

    public String getFeedbackPath() {
        return this.feedbackPath;
    }

    public void setFeedbackPath(String feedbackPath) {
        this.feedbackPath = feedbackPath;
    }

    public String getFeedbackContent() {
        return this.feedbackContent;
    }

    public void setFeedbackContent(String feedbackContent) {
        this.feedbackContent = feedbackContent;
    }

    public String getSendName() {
        return this.sendName;
    }

    public void setSendName(String sendName) {
        this.sendName = sendName;
    }

    public String getFilePaths() {
        return this.filePaths;
    }

    public void setFilePaths(String filePaths) {
        this.filePaths = filePaths;
    }

    public int getIsUpload() {
        return this.isUpload;
    }

    public void setIsUpload(int isUpload) {
        this.isUpload = isUpload;
    }

    public int getOperationType() {
        return this.operationType;
    }

    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }
}
