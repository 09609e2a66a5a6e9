/*
 * Shows a dialog that plays one media path in a VlcVideoView and cannot be dismissed by touching
 * outside it; the VLC view is stopped both when the dialog stops and when it leaves the window.
 */
package com.garririx.qlsmanagestation.widget;

import android.app.Dialog;
import android.content.Context;

import com.orhanobut.logger.Logger;
import com.garririx.qlsmanagestation.R;
import com.vlc.lib.VlcVideoView;

public class PlayerDialog extends Dialog {
    Context    context;
    String     playPath;
    VlcVideoView vlc;

    public PlayerDialog(Context context, String playPath) {
        super(context, R.style.MyDialog);
        this.playPath = playPath;
        this.context = context;
        setContentView(R.layout.player);
        vlc = (VlcVideoView) findViewById(R.id.vlc);
        setCanceledOnTouchOutside(false);
        findViewById(R.id.ll_close).setOnClickListener(v -> dismiss());

        // The listener is set first, then the path, then playback starts, all inside the
        // constructor, so creating the dialog begins playback even before show() is called.
        vlc.setMediaListenerEvent(new MediaControl(vlc));
        vlc.setPath(playPath);
        Logger.e("playPath -->" + playPath);
        vlc.startPlay();
    }

    @Override
    protected void onStop() {
        super.onStop();
        vlc.onStop();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        vlc.onStop();
    }
}
