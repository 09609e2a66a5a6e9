/*
 * Reacts to VlcVideoView playback callbacks by switching the view's keep-screen-on flag, and logs
 * when playback stops on an error.
 */
package com.garririx.qlsmanagestation.widget;

import com.orhanobut.logger.Logger;
import com.vlc.lib.VlcVideoView;
import com.vlc.lib.listener.MediaListenerEvent;

/**
 * Playback listener of a VlcVideoView: keeps the screen on while the video plays.
 */
public class MediaControl implements MediaListenerEvent {
    private final VlcVideoView videoView;

    public MediaControl(VlcVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void eventPlay(boolean isPlaying) {
        videoView.setKeepScreenOn(isPlaying);
    }

    @Override
    public void eventStop(boolean isPlayError) {
        // Any stop, normal or failed, lets the screen sleep again; only a failure is logged.
        videoView.setKeepScreenOn(false);
        if (isPlayError) {
            Logger.e("play error");
        }
    }
}
