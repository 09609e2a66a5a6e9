/*
 * Public mutable holder for one user's id, name, screen and camera surface views, and a flip flag
 * for each surface.
 */
package com.garririx.qlsmanagestation.ui.bean;

import org.webrtc.sdk.SophonSurfaceView;

public class ChartUserBean {
    public SophonSurfaceView mScreenSurface;
    public SophonSurfaceView mCameraSurface;
    public String mUserId;
    public String mUserName;
    public boolean mIsScreenFlip;
    public boolean mIsCameraFlip;
}
