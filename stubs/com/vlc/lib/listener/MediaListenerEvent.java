// Stand-in for the VLC player library's MediaListenerEvent (not the real library).
package com.vlc.lib.listener;

/** Playback events of a VlcVideoView. */
public interface MediaListenerEvent {
    /** Playback started (isPlaying true). */
    void eventPlay(boolean isPlaying);

    /** Playback ended; isPlayError is true when it could not start (no path). */
    void eventStop(boolean isPlayError);
}
