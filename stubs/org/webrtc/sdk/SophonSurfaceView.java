// Stand-in for AliRTC's org.webrtc.sdk.SophonSurfaceView (not the real library).
package org.webrtc.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/** The surface AliRTC renders local and remote video into; a plain SurfaceView here. */
public class SophonSurfaceView extends SurfaceView {
    public SophonSurfaceView(Context context) { super(context); }

    public SophonSurfaceView(Context context, AttributeSet attrs) { super(context, attrs); }
}
