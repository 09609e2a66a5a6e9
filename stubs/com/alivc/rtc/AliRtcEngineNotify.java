// Stand-in for AliRTC's AliRtcEngineNotify (not the real library).
package com.alivc.rtc;

/**
 * Remote user notifications, with both SDK generations' signatures (see AliRtcEngineEventListener).
 */
public abstract class AliRtcEngineNotify {
    public void onRemoteUserOnLineNotify(String uid) { }
    public void onRemoteUserOnLineNotify(String uid, int elapsed) { }
    public void onRemoteUserOffLineNotify(String uid) { }
    public void onRemoteUserOffLineNotify(String uid, AliRtcEngine.AliRtcUserOfflineReason reason) { }
    public void onRemoteTrackAvailableNotify(String uid, AliRtcEngine.AliRtcAudioTrack audioTrack, AliRtcEngine.AliRtcVideoTrack videoTrack) { }
    public void onRemoteUserUnPublish(AliRtcEngine engine, String uid) { }
}
