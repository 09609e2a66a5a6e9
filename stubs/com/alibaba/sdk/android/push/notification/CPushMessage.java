// Stand-in for the Aliyun push SDK's CPushMessage (not the real library).
package com.alibaba.sdk.android.push.notification;

/** A pushed (non-notification) message. */
public class CPushMessage {
    private final String messageId, appId, title, content;

    public CPushMessage(String messageId, String appId, String title, String content) {
        this.messageId = messageId;
        this.appId = appId;
        this.title = title;
        this.content = content;
    }

    @Override
    public String toString() {
        return "CPushMessage{messageId=" + messageId + ", appId=" + appId + ", title=" + title + ", content=" + content + "}";
    }
}
