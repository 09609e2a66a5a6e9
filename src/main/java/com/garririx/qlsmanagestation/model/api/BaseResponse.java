/*
 * Generic reply envelope that holds a numeric code, a message and a typed payload, each filled and
 * read through its own setter and getter. toString prints all three, showing the payload through
 * its own toString.
 */
package com.garririx.qlsmanagestation.model.api;

/**
 * Common reply envelope: code (20000 or 200 is success), desc (the server's message) and data.
 */
public class BaseResponse<T> {

    private int code;
    private String desc;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "BaseResponse{code=" + code + ", desc='" + desc + "', data=" + data + "}";
    }
}
