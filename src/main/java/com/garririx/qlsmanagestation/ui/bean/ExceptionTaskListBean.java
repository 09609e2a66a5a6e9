/*
 * Holds one reported exception task as plain fields: id, status code, type, content, address and
 * upload time. All of them are read and written through getters and setters.
 */
package com.garririx.qlsmanagestation.ui.bean;

/**
 * A reported exception task. status is a string code ("1" rows are shown).
 */
public class ExceptionTaskListBean {

    /**
     * This is a boxed Long, so an unset id stays null. Unboxing it to a long throws a
     * NullPointerException.
     */
    private Long id;
    /**
     * Status is a string code, not an int. Compare it with equals against "1" rather than with ==.
     */
    private String status;
    private String type;
    private String content;
    private String address;
    private String uploadTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }
}
