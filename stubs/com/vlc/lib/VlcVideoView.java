// Stand-in for the VLC player library's VlcVideoView (not the real library).
package com.vlc.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vlc.lib.listener.MediaListenerEvent;

/**
 * A plain View with no decoder: it keeps the path and the playing state and reports start and
 * stop to its listener.
 */
public class VlcVideoView extends View {
    private MediaListenerEvent listener;
    private String path;
    private boolean playing;

    public VlcVideoView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setMediaListenerEvent(MediaListenerEvent listener) { this.listener = listener; }

    public void setPath(String path) { this.path = path; }

    /** Starts "playing" the path; without a path it reports a failed stop instead. */
    public void startPlay() {
        if (path == null || path.isEmpty()) {
            if (listener != null) listener.eventStop(true);
            return;
        }
        playing = true;
        if (listener != null) listener.eventPlay(true);
    }

    /** Stops playback; reports the stop only if something was playing. */
    public void onStop() {
        if (!playing) return;
        playing = false;
        if (listener != null) listener.eventStop(false);
    }

    /** Releases the player: stops playback and drops the listener. */
    public void onDestory() {
        onStop();
        listener = null;
    }
}
