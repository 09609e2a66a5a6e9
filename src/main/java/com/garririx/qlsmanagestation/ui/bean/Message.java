/*
 * Holds a pushed message and moves it across Intents as a Parcelable. The Parcel constructor and
 * writeToParcel must handle the eleven fields in the same order and with the same types. The
 * CREATOR field is how Android rebuilds instances. The checked and visible flags are ints, and
 * their getters, isChecked and isVisible, return int as well.
 */
package com.garririx.qlsmanagestation.ui.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A pushed message. msgPushStatus 4 is read and 5 is hidden. checked and visible are the list's
 * delete-mode state (1 = on), not server fields. Parcelable because lists of it go through Intents.
 */
public class Message implements Parcelable {

    private int id;
    private String msgTitle;
    private String content;
    private String createTime;
    private String releaseTime;
    private int msgType;
    /**
     * Only 4 and 5 have meanings in the class comment. No other value is interpreted here.
     */
    private int msgPushStatus;
    private int priority;
    private String priorityStr;
    private int checked;
    private int visible;

    public Message() {
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them. A new field must go at the
     * same position in both methods, or every later value shifts and comes out wrong.
     */
    protected Message(Parcel in) {
        id = in.readInt();
        // readString returns null for a string written as null, so null text fields survive the
        // round trip.
        msgTitle = in.readString();
        content = in.readString();
        createTime = in.readString();
        releaseTime = in.readString();
        msgType = in.readInt();
        msgPushStatus = in.readInt();
        priority = in.readInt();
        priorityStr = in.readString();
        checked = in.readInt();
        visible = in.readInt();
    }

    /**
     * Writes each field in declaration order. The flags argument is ignored.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(msgTitle);
        dest.writeString(content);
        dest.writeString(createTime);
        dest.writeString(releaseTime);
        dest.writeInt(msgType);
        dest.writeInt(msgPushStatus);
        dest.writeInt(priority);
        dest.writeString(priorityStr);
        dest.writeInt(checked);
        dest.writeInt(visible);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Android finds this field by name to rebuild instances, so it must stay public static final
     * and be named CREATOR.
     */
    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            return new Message(in);
        }

        @Override
        public Message[] newArray(int size) {
            // Returns an array of nulls of the given size for the framework to fill.
            return new Message[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getMsgPushStatus() {
        return msgPushStatus;
    }

    public void setMsgPushStatus(int msgPushStatus) {
        this.msgPushStatus = msgPushStatus;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getPriorityStr() {
        return priorityStr;
    }

    public void setPriorityStr(String priorityStr) {
        this.priorityStr = priorityStr;
    }

    /**
     * Returns an int even though the name reads like a boolean. Compare the result with 1 instead
     * of using it as a condition.
     */
    public int isChecked() {
        return checked;
    }

    public void setChecked(int checked) {
        this.checked = checked;
    }

    public int isVisible() {
        return visible;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }
}
