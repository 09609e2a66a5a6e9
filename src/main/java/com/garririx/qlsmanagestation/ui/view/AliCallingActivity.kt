/*
 * Runs a voice or video call on the AliRtcEngine SDK. It reads the call description from the
 * "summary" intent extra. initUI then builds the remote-user list, attaches engine listeners,
 * starts the camera preview only for video calls and joins the channel using the credentials in
 * protectorDataList that match the current user. Engine callbacks are posted through runOnUiThread
 * into updateRemoteDisplay, addRemoteUser and removeRemoteUser, which rebuild ChartUserBean
 * entries in ChartUserAdapter. Hang-up, the caller going offline or two specific error codes end
 * the call, and minimizing hands the timer base to FloatingViewService.
 */
package com.garririx.qlsmanagestation.ui.view

import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.PixelFormat
import android.net.Uri
import android.os.Build
import android.os.SystemClock
import android.provider.Settings
import android.util.Log
import android.widget.Toast
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alivc.rtc.AliRtcAuthInfo
import com.alivc.rtc.AliRtcEngine
import com.alivc.rtc.AliRtcEngine.AliRtcAudioTrack
import com.alivc.rtc.AliRtcEngine.AliRtcAudioTrack.AliRtcAudioTrackNo
import com.alivc.rtc.AliRtcEngine.AliRtcRenderMirrorMode.AliRtcRenderMirrorModeAllDisable
import com.alivc.rtc.AliRtcEngine.AliRtcRenderMode
import com.alivc.rtc.AliRtcEngine.AliRtcRenderMode.AliRtcRenderModeAuto
import com.alivc.rtc.AliRtcEngine.AliRtcVideoTrack
import com.alivc.rtc.AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackBoth
import com.alivc.rtc.AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera
import com.alivc.rtc.AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackNo
import com.alivc.rtc.AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackScreen
import com.alivc.rtc.AliRtcEngine.AliVideoCanvas
import com.alivc.rtc.AliRtcEngineEventListener
import com.alivc.rtc.AliRtcEngineNotify
import com.alivc.rtc.AliRtcRemoteUserInfo
import com.google.gson.reflect.TypeToken
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialog.MessageDialogBuilder
import com.garririx.qlsmanagestation.ManageStation
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.base.AppManager
import com.garririx.qlsmanagestation.base.BaseActivity
import com.garririx.qlsmanagestation.ui.adapter.BaseRecyclerViewAdapter
import com.garririx.qlsmanagestation.ui.adapter.ChartUserAdapter
import com.garririx.qlsmanagestation.ui.bean.ChartUserBean
import com.garririx.qlsmanagestation.ui.bean.Content
import com.garririx.qlsmanagestation.util.GsonUtil
import com.garririx.qlsmanagestation.util.SharedUtil
import com.garririx.qlsmanagestation.util.ToastUtil
import com.garririx.qlsmanagestation.widget.floatingView.FloatWindowManager
import com.garririx.qlsmanagestation.widget.floatingView.FloatingViewService
import kotlinx.android.synthetic.main.activity_ali_calling.*
import org.webrtc.sdk.SophonSurfaceView

/**
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor.
 * The system uses that constructor to create the activity, which means the layout is always
 * activity_ali_calling in that case.
 */
class AliCallingActivity(private val layout: Int = R.layout.activity_ali_calling) : BaseActivity() {

    /**
     * Obtained in initRTCEngineAndStartPreview and reused if already set. Every use either
     * null-checks it or asserts it with !!.
     */
    private var mAliRtcEngine: AliRtcEngine? = null

    /**
     * Stays null when the intent has no "summary" extra. In that case no bean is parsed, preview
     * is skipped and joinChannel silently does nothing.
     */
    private var aliVideoBeanStr: String? = null
    private var aliVideoBean: Content? = null

    /**
     * Created in initVoip. Many methods dereference it with !!, so they rely on initVoip having
     * run first.
     */
    private var mUserListAdapter: ChartUserAdapter? = null

    override fun getLayout(): Int {
        return layout
    }

    override fun beforeInitUI() {
        super.beforeInitUI()
        aliVideoBeanStr = intent.getStringExtra("summary")
        aliVideoBeanStr?.let {
            // The anonymous TypeToken subclass captures the Content type so Gson can build that
            // class from the JSON string.
            val todoListType = object : TypeToken<Content>() {}.type
            aliVideoBean = GsonUtil.toObj(it, todoListType)
        }
    }

    override fun initUI() {
        QMUIStatusBarHelper.translucent(this)
        // initVoip also creates the engine and joins the channel, so the call is already starting
        // before the hang-up button and timer are wired.
        initVoip()
        talking_hangup.setOnClickListener {
            //结束通话
            mAliRtcEngine?.leaveChannel()
            finish()
        }
        switch_camera.setOnClickListener {
            mAliRtcEngine?.switchCamera()
        }
        //开始计时
        timer.base = SystemClock.elapsedRealtime()
        timer.start()
    }

    override fun onDestroy() {
        // The engine comes from getInstance with the application context and may outlive this
        // activity. Clearing both listeners stops later callbacks from reaching a destroyed
        // activity's views.
        mAliRtcEngine?.let {
            it.leaveChannel()
            it.setRtcEngineEventListener(null)
            it.setRtcEngineNotify(null)
        }
        super.onDestroy()
    }

    private fun initVoip() {
        mUserListAdapter = ChartUserAdapter()
        val layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        calling_group.layoutManager = layoutManager
        calling_group.addItemDecoration(
            BaseRecyclerViewAdapter.DividerGridItemDecoration(
                resources.getDrawable(R.drawable.chart_content_userlist_item_divider)
            )
        )
        val itemAnimator = DefaultItemAnimator()
        // Change animations are off, so updateData(…, true) rebinds an item in place instead of
        // cross-fading the item views.
        itemAnimator.supportsChangeAnimations = false
        calling_group.itemAnimator = itemAnimator
        //设置适配器
        calling_group.adapter = mUserListAdapter
        //设置回调
        mUserListAdapter!!.setOnSubConfigChangeListener(mOnSubConfigChangeListener)


        //设置扬声器监听
        talking_speaker.setOnClickListener {
            val aliRtcEngine = mAliRtcEngine ?: return@setOnClickListener
            // The icon is set to match the new route. The focus icon means the earpiece, the
            // normal icon means the speaker, and the click is ignored before the engine exists.
            if (aliRtcEngine.isSpeakerOn) {
                //切换为听筒
                talking_speaker.setImageResource(R.drawable.icon_speak_focus)
                aliRtcEngine.enableSpeakerphone(false)
            } else {
                //切换为扬声器
                talking_speaker.setImageResource(R.drawable.icon_speak_normal)
                aliRtcEngine.enableSpeakerphone(true)
            }
        }

        //绑定悬浮窗按钮事件
        minimize_imageView.setOnClickListener {
            showFloatingView()
        }

        //初始化VoIP通话环境
        initRTCEngineAndStartPreview()
    }

    /**
     * 初始化RTC引擎并开启预览。
     */
    private fun initRTCEngineAndStartPreview() {
        // This is set on the engine class before the instance is obtained or configured.
        AliRtcEngine.setH5CompatibleMode(1)
        if (mAliRtcEngine == null) {
            //创建Alivc RTC引擎
            mAliRtcEngine = AliRtcEngine.getInstance(applicationContext)
        }
        // Both listeners are attached before joinChannel runs, so the join result and the first
        // remote-user events are delivered here.
        mAliRtcEngine?.let {
            //设置RTC事件回调
            it.setRtcEngineEventListener(mEventListener)
            //设置RTC引擎通知回调
            it.setRtcEngineNotify(mEngineNotify)
            //美颜
            val config = AliRtcEngine.AliRtcBeautyConfig()
            // Smoothing and whitening are both set to half strength, and the effect is enabled on
            // the local stream.
            config.smoothnessLevel = 0.5f
            config.whiteningLevel = 0.5f
            it.setBeautyEffect(true, config)
        }
        // The local canvas is bound even for audio calls, but startPreview only runs when flag is
        // exactly "video".
        initLocalView()
        if (aliVideoBean?.flag == "video") {
            startPreview()
        }
        //加入频道
        joinChannel()
    }


    /**
     * 加入RTC频道，需要输入必要的Token信息。
     */
    private fun joinChannel() {
        // This repeats the check because joinChannel reads the engine with !! below.
        if (mAliRtcEngine == null) {
            return
        }
        //加入频道信息
        val authInfo = AliRtcAuthInfo()
        // With no parsed bean, nothing is joined and no error is shown.
        if (aliVideoBean != null) {
            authInfo.conferenceId = aliVideoBean!!.channelId
            authInfo.appid = aliVideoBean!!.appId
            //选择当前userId的protector信息
            val authInfoList = aliVideoBean!!.protectorDataList.filter { it.userId == ManageStation.getUserId().toString() }
            if (authInfoList.isNotEmpty()) {
                authInfo.nonce = authInfoList[0].nonce
                //时间戳
                authInfo.timestamp = aliVideoBean!!.timestamp.toLong()
                //当前用户ID
                authInfo.userId = authInfoList[0].userId
                // The engine takes an array of addresses, and this wraps the single gslb value
                // from the bean.
                authInfo.gslb = arrayOf(aliVideoBean!!.gslb)
                authInfo.token = authInfoList[0].token
                // For any flag other than "video", audio is published and camera publishing is
                // turned off before joining.
                if (aliVideoBean!!.flag != "video") {
                    //配置纯音频发布
                    mAliRtcEngine!!.configLocalAudioPublish(true)
                    mAliRtcEngine!!.configLocalCameraPublish(false)
                }
                //设置自动订阅和发布
                mAliRtcEngine!!.setAutoPublishSubscribe(true, true)
                //加入频道
                mAliRtcEngine!!.joinChannel(authInfo, SharedUtil.read("u_n"))
            }
        }
    }

    /**
     * 开始RTC预览，在加入频道之前要调用此函数开始预览。
     */
    private fun startPreview() {
        if (mAliRtcEngine == null) {
            return
        }
        // A failing preview is only printed. The call still goes on to join.
        try {
            mAliRtcEngine!!.startPreview()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 初始化本地视频预览View。
     */
    private fun initLocalView() {
        //设置渲染SurfaceView, 并进行透明背景的设置
        sf_local_view.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        sf_local_view.setZOrderOnTop(false);
        sf_local_view.setZOrderMediaOverlay(false);
        //设置本地预览视频canvas
        val localCanvas = AliVideoCanvas()
        localCanvas.view = sf_local_view
        localCanvas.renderMode = AliRtcRenderModeAuto
        mAliRtcEngine?.setLocalViewConfig(localCanvas, AliRtcVideoTrackCamera)
    }


    private val mEventListener: AliRtcEngineEventListener = object : AliRtcEngineEventListener() {
        override fun onJoinChannelResult(result: Int) {
            // Engine callbacks may arrive off the main thread, and Toast must be shown on it.
            // Result 0 means success, and any other value is shown as an error code.
            runOnUiThread {

                if (result == 0) {
                    val toast = Toast.makeText(this@AliCallingActivity, "加入频道成功", Toast.LENGTH_SHORT)
                    toast.show()
                } else {
                    val toast =
                        Toast.makeText(this@AliCallingActivity, "加入频道失败 错误码: $result", Toast.LENGTH_SHORT)
                    toast.show()
                }
            }
        }

        override fun onSubscribeResult(
            uid: String,
            result: Int,
            aliRtcVideoTrack: AliRtcVideoTrack,
            aliRtcAudioTrack: AliRtcAudioTrack
        ) {
            Log.i("devuser", "onSubscribeResult: $uid-----$result")
            // Only a successful subscription changes the display. Failures are only logged.
            if (result == 0) {
                //远程用户画面展示
                updateRemoteDisplay(uid, aliRtcAudioTrack, aliRtcVideoTrack)
            }
        }

        override fun onUnsubscribeResult(result: Int, uid: String) {
            Log.i("devuser", "onUnsubscribeResult: $uid--------$result")
            // Whatever the result, passing the No tracks makes updateRemoteDisplay clear both
            // surfaces from this user's list entry.
            updateRemoteDisplay(
                uid,
                AliRtcAudioTrackNo,
                AliRtcVideoTrackNo
            )
        }

        override fun onOccurError(error: Int) {
            Log.i("devuser", "onOccurError: $error")
            processOccurError(error)

        }
    }

    private fun processOccurError(error: Int) {
        //出现这些错误码时提示退出房间
        when (error) {
            // Only these two codes open the exit dialog. Every other error is only logged.
            16908812, 33620229 -> {
                noSessionExit(error)
            }
        }
    }

    private fun noSessionExit(error: Int) {
        runOnUiThread {
            // The dialog is attached to whichever activity AppManager reports on top. It cannot be
            // cancelled, so the only way out is the button, which calls onBackPressed on this
            // activity.
            MessageDialogBuilder(AppManager.getTopActivity())
                .setTitle("ErrorCode : $error")
                .setMessage("发生错误，请退出房间")
                .addAction("确定") { dialog: QMUIDialog, index: Int ->

                    dialog.dismiss()
                    onBackPressed()
                }
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .create(R.style.DialogTheme2)
                .show()
        }
    }

    private val mEngineNotify: AliRtcEngineNotify = object : AliRtcEngineNotify() {
        override fun onRemoteUserUnPublish(aliRtcEngine: AliRtcEngine, uid: String) {
            Log.i("devuser", "onRemoteUserUnPublish: $uid")
            //远程用户画面取消展示
            updateRemoteDisplay(
                uid,
                AliRtcAudioTrackNo,
                AliRtcVideoTrackNo
            )
        }

        // The user is added with no surfaces. Surfaces are attached later, when a track becomes
        // available.
        override fun onRemoteUserOnLineNotify(uid: String) {
            Log.i("devuser", "onRemoteUserOnLineNotify: $uid")
            addRemoteUser(uid)
        }

        override fun onRemoteUserOffLineNotify(uid: String) {
            Log.i("devuser", "onRemoteUserOffLineNotify: $uid")
            removeRemoteUser(uid)

            // When the user who went offline is the caller named in fromUserId, the floating
            // window is dismissed, the channel is left and the activity finishes. With no bean the
            // comparison is against "" and normally fails.
            if (uid == (aliVideoBean?.fromUserId ?: "")) {
                runOnUiThread {
                    FloatWindowManager.getInstance().dismissWindow()
                    mAliRtcEngine?.leaveChannel()
                    finish()
                }
            }
        }

        override fun onRemoteTrackAvailableNotify(
            uid: String,
            aliRtcAudioTrack: AliRtcAudioTrack,
            aliRtcVideoTrack: AliRtcVideoTrack
        ) {
            Log.i("devuser", "onRemoteTrackAvailableNotify: $uid")
            //远程用户画面展示
            updateRemoteDisplay(uid, aliRtcAudioTrack, aliRtcVideoTrack)
        }
    }

    //trackType: 1001 为摄像头画面，1002 为屏幕共享画面
    private val mOnSubConfigChangeListener: ChartUserAdapter.OnSubConfigChangeListener =
        object : ChartUserAdapter.OnSubConfigChangeListener {
            // The engine is asserted non-null. The method flips the mirror mode on the existing
            // canvas and re-applies it with setRemoteViewConfig. It does nothing when the user is
            // unknown or has no canvas for that track.
            override fun onFlipView(userId: String, trackType: Int, isFlip: Boolean) {
                val aliRtcEngine = mAliRtcEngine!!
                val remoteUserInfo = aliRtcEngine.getUserInfo(userId)
                if (trackType == 1001) {
                    if (remoteUserInfo != null) {
                        val cameraCanvas = remoteUserInfo.cameraCanvas
                        if (cameraCanvas != null) {
                            cameraCanvas.mirrorMode =
                                if (isFlip) AliRtcEngine.AliRtcRenderMirrorMode.AliRtcRenderMirrorModeAllEnabled else AliRtcRenderMirrorModeAllDisable
                            aliRtcEngine.setRemoteViewConfig(
                                cameraCanvas,
                                userId,
                                AliRtcVideoTrackCamera
                            )
                        }
                    }
                }
                if (trackType == 1002) {
                    if (remoteUserInfo != null) {
                        val screenCanvas = remoteUserInfo.screenCanvas
                        if (screenCanvas != null) {
                            screenCanvas.mirrorMode =
                                if (isFlip) AliRtcEngine.AliRtcRenderMirrorMode.AliRtcRenderMirrorModeAllEnabled else AliRtcRenderMirrorModeAllDisable
                            aliRtcEngine.setRemoteViewConfig(
                                screenCanvas,
                                userId,
                                AliRtcVideoTrackScreen
                            )
                        }
                    }
                }
            }

            override fun onShowVideoInfo(userId: String, trackType: Int) {
                // The adapter's track codes map to SDK tracks: 1001 gives Camera, 1002 gives
                // Screen, and any other value falls back to No.
                var aliRtcVideoTrack: AliRtcVideoTrack = AliRtcVideoTrackNo
                if (trackType == 1001) {
                    aliRtcVideoTrack = AliRtcVideoTrackCamera
                } else if (trackType == 1002) {
                    aliRtcVideoTrack = AliRtcVideoTrackScreen
                }
                if (mAliRtcEngine != null) {
                    val mediaInfo = mAliRtcEngine!!.getMediaInfoWithUserId(
                        userId,
                        aliRtcVideoTrack,
                        VIDEO_INFO_KEYS
                    )
                    // The engine returns the requested statistics as a string, which is shown as a
                    // short toast.
                    ToastUtil.showShort(mediaInfo)
                }
            }
        }

    /**
     * These are the statistic keys requested from getMediaInfoWithUserId in onShowVideoInfo.
     */
    val VIDEO_INFO_KEYS = arrayOf("Width", "Height", "FPS", "LossRate")

    /**
     * 更新远端显示。
     */
    private fun updateRemoteDisplay(
        uid: String,
        at: AliRtcAudioTrack,
        vt: AliRtcVideoTrack
    ) {
        runOnUiThread {
            // A user the engine no longer knows is skipped, so late callbacks for departed users
            // leave the list untouched.
            val engine = mAliRtcEngine ?: return@runOnUiThread
            val remoteUserInfo = engine.getUserInfo(uid) ?: return@runOnUiThread
            val cameraCanvas = remoteUserInfo.cameraCanvas
            val screenCanvas = remoteUserInfo.screenCanvas
            var L_canvas: AliRtcEngine.AliVideoCanvas? = null
            var R_canvas: AliRtcEngine.AliVideoCanvas? = null
            // No leaves both canvases null, so convertRemoteUserInfo clears both surfaces. Camera
            // alone leaves R_canvas null, so an earlier screen surface is also cleared, and the
            // reverse holds for Screen.
            if (vt == AliRtcVideoTrackNo) {
            } else if (vt == AliRtcVideoTrackCamera) {
                L_canvas = createCanvasIfNull(cameraCanvas)
                //设置画布，将远端画面展示在canvas的surface view上
                engine.setRemoteViewConfig(L_canvas, uid, AliRtcVideoTrackCamera)
            } else if (vt == AliRtcVideoTrackScreen) {
                R_canvas = createCanvasIfNull(screenCanvas)
                //设置画布，将远端画面展示在canvas的surface view上
                engine.setRemoteViewConfig(R_canvas, uid, AliRtcVideoTrackScreen)
            } else if (vt == AliRtcVideoTrackBoth) {
                L_canvas = createCanvasIfNull(cameraCanvas)
                //设置画布，将远端画面展示在canvas的surface view上
                engine.setRemoteViewConfig(L_canvas, uid, AliRtcVideoTrackCamera)
                R_canvas = createCanvasIfNull(screenCanvas)
                //设置画布，将远端画面展示在canvas的surface view上
                engine.setRemoteViewConfig(R_canvas, uid, AliRtcVideoTrackScreen)
            } else {
                // An unrecognized track value returns before the list is touched.
                return@runOnUiThread
            }
            val newUserData = convertRemoteUserInfo(remoteUserInfo, L_canvas, R_canvas)
            mUserListAdapter!!.updateData(newUserData, true)
        }
    }

    private fun convertRemoteUserInfo(
        remoteUserInfo: AliRtcRemoteUserInfo,
        cameraCanvas: AliRtcEngine.AliVideoCanvas?,
        screenCanvas: AliRtcEngine.AliVideoCanvas?
    ): ChartUserBean {
        // Returns the adapter's existing bean for this user, or a new one. Every field is then
        // overwritten from the current canvases.
        val dataBean = mUserListAdapter!!.createDataIfNull(remoteUserInfo.userID)
        dataBean.mUserId = remoteUserInfo.userID
        dataBean.mUserName = remoteUserInfo.displayName
        dataBean.mCameraSurface = cameraCanvas?.view
        // A null canvas compares as not equal, so a missing track yields false. For example, the
        // Screen-only case gives mIsCameraFlip false.
        dataBean.mIsCameraFlip =
            cameraCanvas?.mirrorMode == AliRtcEngine.AliRtcRenderMirrorMode.AliRtcRenderMirrorModeAllEnabled
        dataBean.mScreenSurface = screenCanvas?.view
        dataBean.mIsScreenFlip =
            screenCanvas?.mirrorMode == AliRtcEngine.AliRtcRenderMirrorMode.AliRtcRenderMirrorModeAllEnabled
        return dataBean
    }

    private fun addRemoteUser(userId: String) {
        runOnUiThread {
            val aliRtcEngine = mAliRtcEngine ?: return@runOnUiThread
            val remoteUserInfo = aliRtcEngine.getUserInfo(userId)
            if (remoteUserInfo != null) {
                //显示远程用户信息
                mUserListAdapter!!.updateData(convertRemoteUserToUserData(remoteUserInfo), true)
            }
        }
    }

    private fun removeRemoteUser(userId: String) {
        // Removal runs on the UI thread, like the other adapter updates.
        runOnUiThread { mUserListAdapter!!.removeData(userId, true) }
    }


    private fun convertRemoteUserToUserData(remoteUserInfo: AliRtcRemoteUserInfo): ChartUserBean {
        val dataBean = mUserListAdapter!!.createDataIfNull(remoteUserInfo.userID)
        dataBean.mUserId = remoteUserInfo.userID
        dataBean.mUserName = remoteUserInfo.displayName
        // Flip flags are reset, but surfaces already stored on an existing bean are left as they
        // are.
        dataBean.mIsCameraFlip = false
        dataBean.mIsScreenFlip = false
        return dataBean
    }

    /**
     * An existing canvas is reused only when it already has a view. Otherwise a new surface is
     * created on top, so it renders above the local preview configured in initLocalView.
     */
    private fun createCanvasIfNull(c: AliRtcEngine.AliVideoCanvas?): AliRtcEngine.AliVideoCanvas? {
        var canvas = c
        if (canvas == null || canvas.view == null) {
            canvas = AliRtcEngine.AliVideoCanvas()
            val surfaceView = SophonSurfaceView(this)
            surfaceView.setZOrderOnTop(true);
            surfaceView.setZOrderMediaOverlay(true);
            canvas.view = surfaceView
            //设置画面渲染模式
            canvas.renderMode = AliRtcRenderMode.AliRtcRenderModeAuto
        }
        return canvas
    }

    /**
     * * 显示悬浮窗
     */
    private fun showFloatingView() {
        // Without overlay permission the call stays in the foreground. The user must tap minimize
        // again after granting it.
        if (!checkOverlayPermission()) {
            return
        }

        val intent = Intent(this, FloatingViewService::class.java)

        // The service receives the chronometer base, so its clock shows the same elapsed time.
        intent.putExtra("baseTime",timer.base)
        startService(intent)

        //退到后台
        moveTaskToBack(false)
    }

    private fun checkOverlayPermission(): Boolean {
        // Before Android M, overlay permission is granted at install time, so no check is needed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true
        }
        if (!Settings.canDrawOverlays(this)) {
            val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:$packageName"))
            val res: List<ResolveInfo>? =
                packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
            // If no settings screen can handle the request, minimizing proceeds anyway.
            if (res == null || res.isEmpty()) {
                return true
            }
            // Opens the overlay settings screen for this package and returns false, so
            // showFloatingView stops.
            startActivity(intent)
            return false
        }
        return true
    }
}
