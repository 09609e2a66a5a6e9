// Stand-in for AliRTC's AliRtcRemoteUserInfo (not the real library).
package com.alivc.rtc;

/** A remote user in the channel and the canvases their tracks are shown on. */
public class AliRtcRemoteUserInfo {
    private final String userId;
    private final String displayName;
    AliRtcEngine.AliRtcVideoCanvas cameraCanvas;
    AliRtcEngine.AliRtcVideoCanvas screenCanvas;

    AliRtcRemoteUserInfo(String userId, String displayName) {
        this.userId = userId;
        this.displayName = displayName;
    }

    public String getUserID() { return userId; }
    public String getDisplayName() { return displayName; }
    public AliRtcEngine.AliRtcVideoCanvas getCameraCanvas() { return cameraCanvas; }
    public AliRtcEngine.AliRtcVideoCanvas getScreenCanvas() { return screenCanvas; }
}
