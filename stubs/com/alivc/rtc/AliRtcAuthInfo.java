// Stand-in for AliRTC's AliRtcAuthInfo (not the real library).
package com.alivc.rtc;

/**
 * Channel credentials. The project uses both SDK generations' names, so channelId/conferenceId
 * and appId/appid are two names for the same value.
 */
public class AliRtcAuthInfo {
    private String channelId, appId, nonce, userId, token;
    private long timestamp;
    private String[] gslb;

    public String getChannelId() { return channelId; }
    public void setChannelId(String id) { channelId = id; }
    public String getConferenceId() { return channelId; }
    public void setConferenceId(String id) { channelId = id; }
    public String getAppId() { return appId; }
    public void setAppId(String id) { appId = id; }
    public String getAppid() { return appId; }
    public void setAppid(String id) { appId = id; }
    public String getNonce() { return nonce; }
    public void setNonce(String n) { nonce = n; }
    public long getTimestamp() { return timestamp; }
    public void setTimestamp(long t) { timestamp = t; }
    public String getUserId() { return userId; }
    public void setUserId(String id) { userId = id; }
    public String[] getGslb() { return gslb; }
    public void setGslb(String[] g) { gslb = g; }
    public String getToken() { return token; }
    public void setToken(String t) { token = t; }
}
