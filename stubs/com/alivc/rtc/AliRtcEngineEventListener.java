// Stand-in for AliRTC's AliRtcEngineEventListener (not the real library).
package com.alivc.rtc;

/**
 * Engine events. Both SDK generations' signatures are here because the project overrides both;
 * the engine calls every overload of an event, and a subclass overrides the one it uses.
 */
public abstract class AliRtcEngineEventListener {
    public void onJoinChannelResult(int result) { }
    public void onJoinChannelResult(int result, String channel, int elapsed) { }
    public void onSubscribeResult(String uid, int result, AliRtcEngine.AliRtcVideoTrack videoTrack, AliRtcEngine.AliRtcAudioTrack audioTrack) { }
    public void onUnsubscribeResult(int result, String uid) { }
    public void onAudioSubscribeStateChanged(String uid, AliRtcEngine.AliRtcSubscribeState oldState, AliRtcEngine.AliRtcSubscribeState newState, int elapseSinceLastState, String channel) { }
    public void onVideoSubscribeStateChanged(String uid, AliRtcEngine.AliRtcSubscribeState oldState, AliRtcEngine.AliRtcSubscribeState newState, int elapseSinceLastState, String channel) { }
    public void onScreenShareSubscribeStateChanged(String uid, AliRtcEngine.AliRtcSubscribeState oldState, AliRtcEngine.AliRtcSubscribeState newState, int elapseSinceLastState, String channel) { }
    public void onOccurError(int error) { }
    public void onOccurError(int error, String message) { }
}
