/*
 * Wraps an RTC engine for one call screen: it previews the local camera, joins a channel with
 * credentials chosen for the current user, and keeps a ChartUserAdapter in step with the remote
 * users and their video tracks. startPreview must run before joinChannel, because it stores the
 * Activity and creates and configures the engine. Engine callbacks update the shared subscribe
 * flags and per-uid sets, then post view and adapter changes to the UI thread through that
 * Activity. User arrivals and departures are also forwarded to an optional
 * OnAliRtcRemoteUserListener. release tears the engine down after detaching both callback objects.
 */
package com.garririx.qlsmanagestation.ui.manager

import android.app.Activity
import android.content.Context
import android.graphics.PixelFormat

import com.alivc.rtc.AliRtcAuthInfo
import com.alivc.rtc.AliRtcEngine
import com.alivc.rtc.AliRtcEngineEventListener
import com.alivc.rtc.AliRtcEngineNotify
import com.alivc.rtc.AliRtcRemoteUserInfo
import com.orhanobut.logger.Logger
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.base.AppManager
import com.garririx.qlsmanagestation.ui.adapter.ChartUserAdapter
import com.garririx.qlsmanagestation.ui.bean.AliVideoBean
import com.garririx.qlsmanagestation.ui.bean.ChartUserBean
import com.garririx.qlsmanagestation.util.UserUtils

import org.webrtc.sdk.SophonSurfaceView

class AliRtcManage {

    /**
     * Set only by startPreview. Until then every runOnUiThread call below is skipped through the
     * safe call, so callback-driven UI updates are silently dropped.
     */
    private var context: Activity? = null

    //是否订阅了屏幕流
    private var isScreenShareSubscribe = false

    //是否订阅了相机流
    private var isVideoSubscribe = false

    //已订阅相机流/屏幕流的用户
    private val videoSubscribeUids = mutableSetOf<String>()
    /**
     * Mirrors videoSubscribeUids for screen-share tracks, so the two callbacks can rebuild both
     * flags for any single uid.
     */
    private val screenShareSubscribeUids = mutableSetOf<String>()

    /**
     * Stays null until init runs, and most public methods become no-ops while it is null.
     */
    private var mAliRtcEngine: AliRtcEngine? = null

    //人员适配器
    private var mUserListAdapter: ChartUserAdapter? = null

    /**
     * 回调，用于告知Activity用户上下线的情况
     */
    private var onAliRtcRemoteUserListener: OnAliRtcRemoteUserListener? = null

    /**
     * 引擎事件监听
     */
    private val mEventListener: AliRtcEngineEventListener = object : AliRtcEngineEventListener() {
        // Only logs the outcome. A result of 0 is treated as success, and any other value is
        // logged as an error code with no retry.
        override fun onJoinChannelResult(result: Int, channel: String?, elapsed: Int) {
            Logger.e("加入频道")
            context?.runOnUiThread {
                if (result == 0) {
                    Logger.e("加入频道成功")
                } else {
                    Logger.e("加入频道失败 错误码: $result")
                }
            }
        }


        // Audio subscription changes are ignored, so the user list reflects video and screen
        // tracks only.
        override fun onAudioSubscribeStateChanged(
            uid: String,
            oldState: AliRtcEngine.AliRtcSubscribeState?,
            newState: AliRtcEngine.AliRtcSubscribeState?,
            elapseSinceLastState: Int, channel: String?
        ) {
        }

        override fun onVideoSubscribeStateChanged(
            uid: String,
            oldState: AliRtcEngine.AliRtcSubscribeState?,
            newState: AliRtcEngine.AliRtcSubscribeState?,
            elapseSinceLastState: Int, channel: String?
        ) {
            // The per-uid sets hold each user's state; the flags are loaded for this uid just
            // before subscribeChange reads them.
            isVideoSubscribe =
                newState != AliRtcEngine.AliRtcSubscribeState.AliRtcStatsNoSubscribe
            if (isVideoSubscribe) videoSubscribeUids.add(uid) else videoSubscribeUids.remove(uid)
            isScreenShareSubscribe = screenShareSubscribeUids.contains(uid)
            // Example: camera becomes subscribed for "u1" while "u1" is already in
            // screenShareSubscribeUids, so both flags are true and subscribeChange picks
            // AliRtcVideoTrackBoth.
            subscribeChange(uid)
        }

        override fun onScreenShareSubscribeStateChanged(
            uid: String,
            oldState: AliRtcEngine.AliRtcSubscribeState?,
            newState: AliRtcEngine.AliRtcSubscribeState?,
            elapseSinceLastState: Int, channel: String?
        ) {
            // Any state other than AliRtcStatsNoSubscribe, including an in-progress one, counts as
            // subscribed.
            isScreenShareSubscribe =
                newState != AliRtcEngine.AliRtcSubscribeState.AliRtcStatsNoSubscribe
            if (isScreenShareSubscribe) screenShareSubscribeUids.add(uid) else screenShareSubscribeUids.remove(uid)
            // Reloads the camera flag for this uid from the set, so another user's earlier event
            // cannot leak into this decision.
            isVideoSubscribe = videoSubscribeUids.contains(uid)
            subscribeChange(uid)
        }

        override fun onOccurError(error: Int, message: String?) {
            Logger.e("AliCalling onOccurError: $error--$message")
            // Only the error codes listed in processOccurError lead to a forced exit; every other
            // error is just logged.
            processOccurError(error)
        }
    }

    /**
     * 远端用户进出监听
     */
    private val mEngineNotify = object : AliRtcEngineNotify() {
        // 远端用户上线
        override fun onRemoteUserOnLineNotify(s: String, elapsed: Int) {
            Logger.e("AliCalling onRemoteUserOnLineNotify: $s")
            // The row is added on the UI thread, while the listener is called straight away on the
            // callback's own thread.
            addRemoteUser(s)
            if (onAliRtcRemoteUserListener != null)
                onAliRtcRemoteUserListener?.onUserOnLine(s)
        }

        // 远端用户下线
        override fun onRemoteUserOffLineNotify(
            s: String,
            reason: AliRtcEngine.AliRtcUserOfflineReason?
        ) {
            Logger.e("AliCalling onRemoteUserOffLineNotify: $s")
            // The row is removed before the remaining users are counted.
            removeRemoteUser(s)
            // Stays 0 when the engine or its online list is missing, which reports the room as
            // empty.
            var userSize = 0
            if (mAliRtcEngine != null) {
                val onlineUsers = mAliRtcEngine!!.onlineRemoteUsers
                if (onlineUsers != null) userSize = onlineUsers.size
            }
            Logger.e("AliCalling onRemoteUserOffLineNotify:userSize = $userSize")
            // isOut is true when no remote users remain, e.g. the last peer leaves, userSize is 0,
            // so isOut is true.
            if (onAliRtcRemoteUserListener != null) onAliRtcRemoteUserListener?.onUserOffLine(
                s,
                userSize < 1
            )
        }

        /**
         * 远端用户发布或取消发布track时回调
         * @param s     用户id
         * @param aliRtcAudioTrack    远端用户音频发布track回调typedef
         * @param aliRtcVideoTrack    远端用户视频发布track回调typedef
         */
        override fun onRemoteTrackAvailableNotify(
            s: String,
            aliRtcAudioTrack: AliRtcEngine.AliRtcAudioTrack,
            aliRtcVideoTrack: AliRtcEngine.AliRtcVideoTrack
        ) {
            Logger.e("AliCalling onRemoteTrackAvailableNotify: $s")
            // Passes the published track straight to updateRemoteDisplay, without touching the
            // subscribe flags or uid sets.
            updateRemoteDisplay(s, aliRtcVideoTrack)
        }
    }


    /**
     * 初始化实例
     */
    private fun init(context: Context) {
        // Runs on every init call, before the engine instance is obtained.
        AliRtcEngine.setH5CompatibleMode(1)
        // The engine is created only once per AliRtcManage, and later startPreview calls reuse it.
        if (mAliRtcEngine == null) {
            // 创建SDK实例，请确保全局调用一次，并且赋值给mAliRtcEngine
            mAliRtcEngine = AliRtcEngine.getInstance(context)
        }
        if (mAliRtcEngine != null) {
            // 开始设置回调，需要先设置listener，再设置notify
            mAliRtcEngine!!.setRtcEngineEventListener(mEventListener)
            mAliRtcEngine!!.setRtcEngineNotify(mEngineNotify)
            // Beauty is switched on with both levels at the midpoint of their range.
            val config = AliRtcEngine.AliRtcBeautyConfig()
            // 磨皮等级（0.0-1.0）
            config.smoothnessLevel = 0.5f
            // 美白等级（0.0-1.0）
            config.whiteningLevel = 0.5f
            //美颜属性（是否开启美颜，美颜参数）
            mAliRtcEngine!!.setBeautyEffect(true, config)
        }
    }


    /**
     * 开启本地预览
     *
     * @param context
     * @param isVideo    true :有视频流，开启本地预览    false:只有语音频流
     */
    fun startPreview(context: Activity, view: SophonSurfaceView, isVideo: Boolean = false) {
        // Stores the Activity used for UI-thread posting, dialogs and new surfaces; the engine is
        // created in init.
        this.context = context
        init(context)
        // The local surface stays below the window, while remote surfaces from createCanvasIfNull
        // are set on top, so remote video draws over the local preview.
        view.holder.setFormat(PixelFormat.TRANSLUCENT)
        view.setZOrderOnTop(false)
        view.setZOrderMediaOverlay(false)
        val cameraSurface = AliRtcEngine.AliRtcVideoCanvas()
        cameraSurface.view = view
        cameraSurface.renderMode = AliRtcEngine.AliRtcRenderMode.AliRtcRenderModeAuto
        mAliRtcEngine?.setLocalViewConfig(
            cameraSurface,
            AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera
        )

        //是否开启本地预览
        if (isVideo) {
            // Camera preview starts only when isVideo is true, and it defaults to false. Any
            // exception is printed and swallowed, leaving the view bound but idle.
            try {
                mAliRtcEngine?.startPreview()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 加入频道
     */
    fun joinChannel(aliVideoBean: AliVideoBean?) {
        // Returns without joining if startPreview has not yet created the engine.
        if (mAliRtcEngine == null) {
            return
        }
        val authInfo = AliRtcAuthInfo()
        if (aliVideoBean == null)
            return
        authInfo.channelId = aliVideoBean.channelId
        authInfo.appId = aliVideoBean.appId
        // Keeps only protector entries whose userId equals the current user's id as a string. With
        // no match, the method returns and no join is attempted.
        val userList =
            aliVideoBean.protectorDataList?.filter { it.userId == UserUtils.getUserId().toString() }
        if (userList.isNullOrEmpty())
            return
        // The first matching entry supplies nonce, userId and token.
        authInfo.nonce = userList?.get(0)?.nonce
        authInfo.timestamp = aliVideoBean.timestamp.toLong()
        authInfo.userId = userList?.get(0)?.userId
        // The single gslb value is wrapped in a one-element array.
        authInfo.gslb = (arrayOf(aliVideoBean.gslb))
        authInfo.token = userList?.get(0)?.token
        // Any flag other than "video" publishes audio only. For "video", publishing stays at the
        // engine's current settings.
        if (aliVideoBean.flag != "video") {
            mAliRtcEngine!!.publishLocalAudioStream(true)
            mAliRtcEngine!!.publishLocalVideoStream(false)
        }
        // The return value is only logged. The join outcome arrives later through
        // onJoinChannelResult.
        val result = mAliRtcEngine!!.joinChannel(
            authInfo,
            UserUtils.userAccount
        )
        Logger.e("joinChannel = $result,channelId = ${aliVideoBean.channelId},appId = ${aliVideoBean.appId},userId = ${authInfo.userId}")
    }

    /**
     * 获取调用类
     */
    fun getAliRtcEngine(): AliRtcEngine? {
        // Returns null before startPreview has run.
        return mAliRtcEngine
    }

    /**
     * 设置加入数据的Adapter
     */
    fun setChartUserAdapter(chartUserAdapter: ChartUserAdapter) {
        mUserListAdapter = chartUserAdapter
    }

    /**
     * 关闭摄像头
     */
    fun closeCamera() {
        // Stops local video capture, but the channel connection stays up.
        mAliRtcEngine?.enableLocalVideo(false)

    }

    /**
     * 打开摄像头
     */
    fun openCamera() {
        mAliRtcEngine?.enableLocalVideo(true)
    }

    /**
     * 获取扬声器是否开启
     *
     * @return true 打开   false 关闭
     */
    fun isSpeakerOn(): Boolean {
        // Reports false while no engine exists.
        return mAliRtcEngine != null && mAliRtcEngine!!.isSpeakerOn
    }

    /**
     * 关闭扬声器
     */
    fun closeAudio() {
        mAliRtcEngine?.enableSpeakerphone(false)
    }

    /**
     * 打开扬声器
     */
    fun openAudio() {
        mAliRtcEngine?.enableSpeakerphone(true)
    }

    /**
     * 离开频道
     */
    fun handoff() {
        // Leaves the channel but keeps the engine, so the same instance can join again. release is
        // the call that destroys it.
        mAliRtcEngine?.leaveChannel()
    }

    /**
     * 切换前后摄像头
     */
    fun switchCamera() {
        mAliRtcEngine?.switchCamera()
    }

    /**
     * 释放引擎
     */
    fun release() {
        // Both callback objects are detached before destroy, so teardown events do not reach this
        // object.
        mAliRtcEngine?.setRtcEngineEventListener(null)
        mAliRtcEngine?.setRtcEngineNotify(null)
        mAliRtcEngine?.destroy()
    }

    /**
     * 订阅变化
     *
     * @param uid
     */
    private fun subscribeChange(uid: String?) {
        // Maps the two flags to exactly one track value. Both false gives AliRtcVideoTrackNo,
        // which clears the user's surfaces.
        if (isVideoSubscribe && !isScreenShareSubscribe) {
            updateRemoteDisplay(uid, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera)
        } else if (!isVideoSubscribe && isScreenShareSubscribe) {
            updateRemoteDisplay(uid, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackScreen)
        } else if (isVideoSubscribe && isScreenShareSubscribe) {
            updateRemoteDisplay(uid, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackBoth)
        } else if (!isVideoSubscribe && !isScreenShareSubscribe) {
            updateRemoteDisplay(uid, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackNo)
        }
    }

    /**
     * 处理连接错误
     */
    private fun processOccurError(error: Int) {
        // These two codes show the blocking exit dialog; every other code falls through with no
        // action.
        when (error) {
            // 需要退出房间的错误码
            16908812, 33620229 -> noSessionExit(
                error
            )
            else -> {}
        }
    }

    /**
     * 弹窗提示错误，确认后退出房间
     *
     * @param error 错误码
     */
    private fun noSessionExit(error: Int) {
        context?.runOnUiThread {
            // The dialog is built on the top Activity from AppManager, while the back press goes
            // to the stored context. It cannot be cancelled, so only the button closes it.
            QMUIDialog.MessageDialogBuilder(AppManager.getTopActivity())
                .setTitle("ErrorCode : $error")
                .setMessage("发生错误，请退出房间")
                .addAction(
                    "确定"
                ) { dialog, _ ->
                    dialog.dismiss()
                    context?.onBackPressed()
                }
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .create(R.style.QMUI_Dialog)
                .show()
        }
    }

    /**
     * 更新uid的Display
     *
     * @param uid 用户id
     * @param vt  视频流
     */
    private fun updateRemoteDisplay(uid: String?, vt: AliRtcEngine.AliRtcVideoTrack) {
        // Engine callbacks reach this method, and all view and adapter work is posted to the UI
        // thread.
        context?.runOnUiThread {
            if (mAliRtcEngine == null) {
                return@runOnUiThread
            }
            // 获取远端在线用户信息
            val remoteUserInfo = mAliRtcEngine!!.getUserInfo(uid)
            // Nothing happens for a uid the engine does not know, such as a user who has already
            // left.
            if (remoteUserInfo == null) {
                // 用户不存在
                return@runOnUiThread
            }
            val cameraCanvas = remoteUserInfo.cameraCanvas
            val screenCanvas = remoteUserInfo.screenCanvas
            // Each video case makes sure a canvas with a view exists, binds it to the uid's track,
            // and then pushes the bean. A canvas passed as null clears that surface in the bean.
            when (vt) {
                AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera -> {
                    val remoteCameraCanvas = createCanvasIfNull(cameraCanvas)
                    mAliRtcEngine!!.setRemoteViewConfig(
                        remoteCameraCanvas,
                        uid, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera
                    )
                    mUserListAdapter?.updateData(convertRemoteUserInfo(remoteUserInfo, remoteCameraCanvas, null), true)
                }

                AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackScreen -> {
                    val remoteScreenCanvas = createCanvasIfNull(screenCanvas)
                    mAliRtcEngine!!.setRemoteViewConfig(
                        remoteScreenCanvas,
                        uid, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackScreen
                    )
                    mUserListAdapter?.updateData(convertRemoteUserInfo(remoteUserInfo, null, remoteScreenCanvas), true)
                }

                AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackBoth -> {
                    val remoteCameraCanvasBoth = createCanvasIfNull(cameraCanvas)
                    mAliRtcEngine!!.setRemoteViewConfig(
                        remoteCameraCanvasBoth, uid,
                        AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera
                    )
                    val remoteScreenCanvasBoth = createCanvasIfNull(screenCanvas)
                    mAliRtcEngine!!.setRemoteViewConfig(
                        remoteScreenCanvasBoth, uid,
                        AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackScreen
                    )
                    mUserListAdapter?.updateData(convertRemoteUserInfo(remoteUserInfo, remoteCameraCanvasBoth, remoteScreenCanvasBoth), true)
                }

                // Keeps the user's row but removes both surfaces.
                AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackNo -> mUserListAdapter?.updateData(convertRemoteUserInfo(remoteUserInfo, null, null), true)

                else -> {}
            }

        }
    }

    /**
     * 添加远端用户
     *
     * @param uid 用户id
     */
    private fun addRemoteUser(uid: String) {
        context?.runOnUiThread {
            if (mAliRtcEngine == null) {
                return@runOnUiThread
            }
            // 获取远端在线用户信息
            val remoteUserInfo = mAliRtcEngine!!.getUserInfo(uid) ?: // 用户不存在
                    return@runOnUiThread
            // The new row has a name but no surfaces; surfaces are filled in once track or
            // subscribe callbacks arrive.
            mUserListAdapter?.updateData(convertRemoteUserToUserData(remoteUserInfo), true)
        }
    }

    /**
     * 转换用户ID
     *
     * @param remoteUserInfo
     * @return
     */
    private fun convertRemoteUserToUserData(remoteUserInfo: AliRtcRemoteUserInfo): ChartUserBean? {
        val uid = remoteUserInfo.userID
        // Returns null when no adapter is set. All field writes are then skipped, and the adapter
        // update receives null.
        val userData = mUserListAdapter?.createDataIfNull(uid)
        userData?.mUserId = uid
        userData?.mUserName = remoteUserInfo.displayName
        // Both flip flags are reset to false whenever a user comes online.
        userData?.mIsCameraFlip = false
        userData?.mIsScreenFlip = false
        return userData
    }

    /**
     * 删除远端用户
     *
     * @param uid 用户id
     */
    private fun removeRemoteUser(uid: String) {
        // Removal goes through the adapter by uid, on the UI thread.
        context?.runOnUiThread { mUserListAdapter?.removeData(uid, true) }
    }

    /**
     * 创建AliRtcVideoCanvas
     *
     * @param canvas
     * @return
     */
    private fun createCanvasIfNull(canvas: AliRtcEngine.AliRtcVideoCanvas?): AliRtcEngine.AliRtcVideoCanvas? {
        var newCanvas = canvas
        // An existing canvas is reused only if it already has a view. A null canvas, or one
        // without a view, is replaced.
        if (newCanvas?.view == null) {
            newCanvas = AliRtcEngine.AliRtcVideoCanvas()
            // The surface is built from the stored Activity and placed on top as a media overlay,
            // above the local preview.
            val surfaceView = SophonSurfaceView(context)
            surfaceView.setZOrderOnTop(true)
            surfaceView.setZOrderMediaOverlay(true)
            newCanvas.view = surfaceView
            newCanvas.renderMode = AliRtcEngine.AliRtcRenderMode.AliRtcRenderModeAuto
        }
        return newCanvas
    }

    /**
     * 转换用户数据
     *
     * @param remoteUserInfo
     * @param cameraCanvas
     * @param screenCanvas
     * @return
     */
    private fun convertRemoteUserInfo(
        remoteUserInfo: AliRtcRemoteUserInfo,
        cameraCanvas: AliRtcEngine.AliRtcVideoCanvas?,
        screenCanvas: AliRtcEngine.AliRtcVideoCanvas?
    ): ChartUserBean? {
        val uid = remoteUserInfo.userID
        val userData = mUserListAdapter?.createDataIfNull(uid)
        userData?.mUserId = remoteUserInfo.userID
        userData?.mUserName = remoteUserInfo.displayName
        // The surface is set to null when no canvas is given. Otherwise the canvas view is cast to
        // SophonSurfaceView.
        userData?.mCameraSurface = cameraCanvas?.let { it.view as SophonSurfaceView }
        // The camera flip flag is true only for the AliRtcRenderMirrorModeAllEnabled mirror mode.
        userData?.mIsCameraFlip = (cameraCanvas != null
                && cameraCanvas.mirrorMode == AliRtcEngine.AliRtcRenderMirrorMode.AliRtcRenderMirrorModeAllEnabled)
        userData?.mScreenSurface = screenCanvas?.let { it.view as SophonSurfaceView }
        userData?.mIsScreenFlip = (screenCanvas != null
                && screenCanvas.mirrorMode == AliRtcEngine.AliRtcRenderMirrorMode.AliRtcRenderMirrorModeAllEnabled)
        return userData
    }

    /**
     * 注册远端用户变化回调
     *
     * @param onAliRtcRemoteUserListener
     */
    fun setOnAliRtcRemoteUserListener(onAliRtcRemoteUserListener: OnAliRtcRemoteUserListener) {
        // Holds a single listener; setting a new one replaces the previous one.
        this.onAliRtcRemoteUserListener = onAliRtcRemoteUserListener
    }

    /**
     * onUserOffLine's isOut flag is true when the engine reports no remote users left.
     */
    interface OnAliRtcRemoteUserListener {
        fun onUserOffLine(userId: String?, isOut: Boolean)
        fun onUserOnLine(userId: String?)
    }


}
