// Stand-in for AliRTC's AliRtcEngine (not the real library).
package com.alivc.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.sdk.SophonSurfaceView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Local RTC engine without media: it keeps the channel, publish, camera and speaker state and the
 * remote users with their canvases, and reports events on the main looper. joinChannel succeeds
 * (result 0) when the auth info names a channel and a user id. Remote users come only through
 * remoteUserJoined, which a test calls in place of the media server.
 */
public class AliRtcEngine {
    public enum AliRtcVideoTrack { AliRtcVideoTrackNo, AliRtcVideoTrackCamera, AliRtcVideoTrackScreen, AliRtcVideoTrackBoth }
    public enum AliRtcAudioTrack { AliRtcAudioTrackNo, AliRtcAudioTrackMic }
    public enum AliRtcRenderMode { AliRtcRenderModeAuto }
    public enum AliRtcRenderMirrorMode { AliRtcRenderMirrorModeAllEnabled, AliRtcRenderMirrorModeAllDisable }
    public enum AliRtcSubscribeState { AliRtcStatsNoSubscribe }
    public enum AliRtcUserOfflineReason { AliRtcUserOfflineQuit }

    /** Beauty levels from 0.0 to 1.0. */
    public static class AliRtcBeautyConfig {
        public float smoothnessLevel;
        public float whiteningLevel;
    }

    /** Where a track is drawn (SDK 1.x name). */
    public static class AliVideoCanvas {
        public SophonSurfaceView view;
        public AliRtcRenderMode renderMode = AliRtcRenderMode.AliRtcRenderModeAuto;
        public AliRtcRenderMirrorMode mirrorMode = AliRtcRenderMirrorMode.AliRtcRenderMirrorModeAllDisable;
    }

    /** Where a track is drawn (SDK 2.x name); remote user info hands out this type. */
    public static class AliRtcVideoCanvas extends AliVideoCanvas {
    }

    private static AliRtcEngine instance;
    private static int h5CompatibleMode;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, AliRtcRemoteUserInfo> remoteUsers = new LinkedHashMap<>();
    private AliRtcEngineEventListener listener;
    private AliRtcEngineNotify notify;
    private AliRtcAuthInfo authInfo;
    private String localUserName;
    private AliVideoCanvas localCanvas;
    private AliRtcBeautyConfig beautyConfig;
    private boolean beautyOn, previewing, inChannel, autoPublish = true, autoSubscribe = true;
    private boolean publishAudio = true, publishVideo = true, localVideoOn = true, speakerOn = true, frontCamera = true;

    private AliRtcEngine() { }

    public static synchronized AliRtcEngine getInstance(Context context) {
        if (instance == null) instance = new AliRtcEngine();
        return instance;
    }

    public static void setH5CompatibleMode(int mode) { h5CompatibleMode = mode; }

    public void setRtcEngineEventListener(AliRtcEngineEventListener l) { listener = l; }
    public void setRtcEngineNotify(AliRtcEngineNotify n) { notify = n; }

    public int setBeautyEffect(boolean enable, AliRtcBeautyConfig config) {
        beautyOn = enable;
        beautyConfig = config;
        return 0;
    }

    public int setLocalViewConfig(AliVideoCanvas canvas, AliRtcVideoTrack track) {
        localCanvas = canvas;
        return 0;
    }

    /** Fails (-1) until a local canvas with a view is set. */
    public int startPreview() {
        if (localCanvas == null || localCanvas.view == null) return -1;
        previewing = true;
        return 0;
    }

    public int publishLocalAudioStream(boolean on) { publishAudio = on; return 0; }
    public int publishLocalVideoStream(boolean on) { publishVideo = on; return 0; }
    public void configLocalAudioPublish(boolean on) { publishAudio = on; }
    public void configLocalCameraPublish(boolean on) { publishVideo = on; }

    public int setAutoPublishSubscribe(boolean publish, boolean subscribe) {
        autoPublish = publish;
        autoSubscribe = subscribe;
        return 0;
    }

    /** Returns 0 and reports onJoinChannelResult(0, ...) for a channel and user id, else -1. */
    public int joinChannel(AliRtcAuthInfo info, String userName) {
        final long start = SystemClock.elapsedRealtime();
        final int result = info != null && notEmpty(info.getChannelId()) && notEmpty(info.getUserId()) ? 0 : -1;
        if (result == 0) {
            authInfo = info;
            localUserName = userName;
            inChannel = true;
        }
        final String channel = info != null ? info.getChannelId() : null;
        main.post(() -> {
            AliRtcEngineEventListener l = listener;
            if (l == null) return;
            l.onJoinChannelResult(result);
            l.onJoinChannelResult(result, channel, (int) (SystemClock.elapsedRealtime() - start));
        });
        return result;
    }

    public int leaveChannel() {
        inChannel = false;
        authInfo = null;
        remoteUsers.clear();
        return 0;
    }

    public int enableLocalVideo(boolean on) { localVideoOn = on; return 0; }
    public int switchCamera() { frontCamera = !frontCamera; return 0; }
    public int enableSpeakerphone(boolean on) { speakerOn = on; return 0; }
    public boolean isSpeakerOn() { return speakerOn; }

    public ArrayList<String> getOnlineRemoteUsers() { return new ArrayList<>(remoteUsers.keySet()); }

    public AliRtcRemoteUserInfo getUserInfo(String uid) { return remoteUsers.get(uid); }

    /** Attaches the canvas to a remote user's camera and/or screen track; -1 for an unknown user. */
    public int setRemoteViewConfig(AliVideoCanvas canvas, String uid, AliRtcVideoTrack track) {
        AliRtcRemoteUserInfo user = remoteUsers.get(uid);
        if (user == null) return -1;
        AliRtcVideoCanvas c = toRtcCanvas(canvas);
        if (track == AliRtcVideoTrack.AliRtcVideoTrackCamera || track == AliRtcVideoTrack.AliRtcVideoTrackBoth) user.cameraCanvas = c;
        if (track == AliRtcVideoTrack.AliRtcVideoTrackScreen || track == AliRtcVideoTrack.AliRtcVideoTrackBoth) user.screenCanvas = c;
        return 0;
    }

    /** Answers the keys it can measure here (Width, Height of the user's canvas) as JSON. */
    public String getMediaInfoWithUserId(String uid, AliRtcVideoTrack track, String[] keys) {
        AliRtcRemoteUserInfo user = remoteUsers.get(uid);
        AliVideoCanvas c = user == null ? null : track == AliRtcVideoTrack.AliRtcVideoTrackScreen ? user.screenCanvas : user.cameraCanvas;
        JSONObject info = new JSONObject();
        if (c != null && c.view != null && keys != null) {
            try {
                for (String k : keys) {
                    if ("Width".equals(k)) info.put(k, c.view.getWidth());
                    if ("Height".equals(k)) info.put(k, c.view.getHeight());
                }
            } catch (JSONException ignored) { }
        }
        return info.toString();
    }

    public void destroy() {
        leaveChannel();
        listener = null;
        notify = null;
        previewing = false;
        synchronized (AliRtcEngine.class) {
            if (instance == this) instance = null;
        }
    }

    /**
     * Stand-in hook for tests: a remote user joins the current channel and publishes the given
     * tracks; the notify listener hears onRemoteUserOnLineNotify and onRemoteTrackAvailableNotify on
     * the main looper. Returns false when no engine is in a channel.
     */
    public static boolean remoteUserJoined(String uid, String displayName, AliRtcAudioTrack audio, AliRtcVideoTrack video) {
        final AliRtcEngine e = instance;
        if (e == null || !e.inChannel || uid == null) return false;
        if (!e.remoteUsers.containsKey(uid)) e.remoteUsers.put(uid, new AliRtcRemoteUserInfo(uid, displayName));
        e.main.post(() -> {
            AliRtcEngineNotify n = e.notify;
            if (n == null) return;
            n.onRemoteUserOnLineNotify(uid);
            n.onRemoteUserOnLineNotify(uid, 0);
            n.onRemoteTrackAvailableNotify(uid, audio, video);
        });
        return true;
    }

    private static AliRtcVideoCanvas toRtcCanvas(AliVideoCanvas canvas) {
        if (canvas == null || canvas instanceof AliRtcVideoCanvas) return (AliRtcVideoCanvas) canvas;
        AliRtcVideoCanvas c = new AliRtcVideoCanvas();
        c.view = canvas.view;
        c.renderMode = canvas.renderMode;
        c.mirrorMode = canvas.mirrorMode;
        return c;
    }

    private static boolean notEmpty(String s) { return s != null && !s.isEmpty(); }
}
