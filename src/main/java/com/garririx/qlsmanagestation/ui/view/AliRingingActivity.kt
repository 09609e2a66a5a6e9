/*
 * Runs the incoming-call screen: it parses the call details from the JSON "summary" extra, lists
 * the caller and each protector by name, and plays the media player until the call is resolved.
 * For a "video" call it creates the RTC engine, turns on its beauty effect, binds the local camera
 * surface and starts the preview. An audio call skips the engine entirely. The screen closes on
 * hang-up, on pick-up (after launching the calling screen with the same JSON), after 90 seconds,
 * or when a bus event of type 114 arrives. Each of these paths ends in the overridden finish(),
 * which tears down the player, the timer, the bus subscription and the engine.
 */
package com.garririx.qlsmanagestation.ui.view

import android.content.Intent
import android.graphics.PixelFormat
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.alivc.rtc.AliRtcEngine
import com.alivc.rtc.AliRtcEngine.AliRtcRenderMode
import com.alivc.rtc.AliRtcEngine.AliRtcVideoTrack
import com.alivc.rtc.AliRtcEngine.AliVideoCanvas
import com.google.gson.reflect.TypeToken
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.garririx.qlsmanagestation.ManageStation
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.base.AppManager
import com.garririx.qlsmanagestation.base.BaseActivity
import com.garririx.qlsmanagestation.bus.RxBus
import com.garririx.qlsmanagestation.bus.event.MessageEvent
import com.garririx.qlsmanagestation.ui.bean.Content
import com.garririx.qlsmanagestation.ui.viewmodel.AliRingingViewModel
import com.garririx.qlsmanagestation.util.GsonUtil
import com.garririx.qlsmanagestation.util.MediaPlayerUtils
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_ali_ringing.*
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.webrtc.sdk.SophonSurfaceView

/**
 * All constructor parameters have defaults, so Kotlin also generates the no-argument constructor
 * that Android needs to create the activity.
 */
class AliRingingActivity(private val layout:Int = R.layout.activity_ali_ringing):BaseActivity() {
    private var dispose:Disposable? = null
    private var aliVideoBean:Content? = null
    /**
     * The raw JSON is kept next to the parsed object so it can be forwarded unchanged to the
     * calling screen.
     */
    private var aliVideoBeanStr:String? = null
    /**
     * This stays null for audio calls. It is created only in initRTCEngineAndStartPreview and is
     * destroyed in finish().
     */
    private var mAliRtcEngine: AliRtcEngine? = null

    override fun getLayout(): Int = layout

    private val mViewModel by viewModel<AliRingingViewModel>()

    override fun beforeInitUI() {
        super.beforeInitUI()
        // If the extra is missing, aliVideoBean stays null. initUI then shows no names and no call
        // type, and starts no preview.
        aliVideoBeanStr = intent.getStringExtra("summary")
        if (aliVideoBeanStr != null){
            aliVideoBean = GsonUtil.toObj(aliVideoBeanStr!!,object:TypeToken<Content>(){}.type)
        }
    }

    private fun lunchCallingActivity(){
        // The same summary string is passed on, so the calling screen parses exactly the content
        // shown here.
        val intent = Intent(context,AliCallingActivity::class.java)
        intent.putExtra("summary",aliVideoBeanStr)
        AppManager.startActivity(intent)
    }

    private fun startPreview() {
        // This returns silently when no engine exists. A failure to start is only printed, and the
        // ringing screen stays usable.
        val aliRtcEngine = mAliRtcEngine ?: return
        try {
            aliRtcEngine.startPreview()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initRTCEngineAndStartPreview(){
        // An existing engine is reused rather than requested again. Smoothness and whitening are
        // both set to 0.5 before the local view is bound. initUI calls startPreview only after
        // this canvas binding is done.
        AliRtcEngine.setH5CompatibleMode(1)
        if (null == mAliRtcEngine) {
            mAliRtcEngine = AliRtcEngine.getInstance(applicationContext)
        }
        mAliRtcEngine?.let {
            val config = AliRtcEngine.AliRtcBeautyConfig()
            config.smoothnessLevel = 0.5f
            config.whiteningLevel = 0.5f
            it.setBeautyEffect(true, config)
        }
        initLocalView()
    }

    private fun initLocalView() {
        // With both z-order flags false, the camera surface sits behind the window's other views,
        // so the names and buttons stay visible over the preview.
        sf_local_view.holder.setFormat(PixelFormat.TRANSLUCENT)
        sf_local_view.setZOrderOnTop(false)
        sf_local_view.setZOrderMediaOverlay(false)
        val aliVideoCanvas = AliVideoCanvas()
        aliVideoCanvas.view = sf_local_view
        aliVideoCanvas.renderMode = AliRtcRenderMode.AliRtcRenderModeAuto
        mAliRtcEngine?.setLocalViewConfig(
            aliVideoCanvas,
            AliRtcVideoTrack.AliRtcVideoTrackCamera
        )
    }

    override fun initUI() {
        QMUIStatusBarHelper.translucent(this)
        // The caller rows are added before the call type is decided, so they appear for both audio
        // and video calls.
        addCallItemToFloatLayout()
        aliVideoBean?.run {
            if (flag == "video"){
                sf_local_view.visibility = View.VISIBLE
                tv_calling_type.text = "视频会议"
                initRTCEngineAndStartPreview()
                startPreview()
            }else{
                tv_calling_type.text = "音频会议"
            }
        }

        ring_hangoff.setOnClickListener {
            MediaPlayerUtils.getInstance(context!!).stop()
            // Only hang-up reports to the view model, using the current user's id. Pick-up does
            // not.
            mViewModel.hangOff(ManageStation.getUserId())
            finish()

        }
        ring_pickup.setOnClickListener {
            MediaPlayerUtils.getInstance(context!!).stop()
            // finish() runs right after the launch and destroys the engine, so the preview does
            // not carry over into the calling screen.
            lunchCallingActivity()
            finish()
        }
        // Close the ringing screen when the call is not answered within 90 seconds
        dispose = Flowable.timer(90,TimeUnit.SECONDS).subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe{
                // observeOn moves the timeout onto the main thread, so finish() is called where
                // the activity expects it.
                finish()
            }
        // The subscription is registered under this activity, which is what lets unSubscribe(this)
        // in finish() and onDestroy() remove it.
        RxBus.default.addSubscription(this, RxBus.default.toDefaultFlowable(
            MessageEvent::class.java){
            // 114: the call has ended
            if (it.type == 114){
                Toast.makeText(this,"通话结束", Toast.LENGTH_SHORT).show()
                MediaPlayerUtils.getInstance(applicationContext).stop()
                finish()
            }
        })
        // Playback starts last, after every listener, the timer and the bus subscription are in
        // place.
        MediaPlayerUtils.getInstance(context!!).play()
    }
    private fun addCallItemToFloatLayout(){
        aliVideoBean?.let {
            // The first row is the caller's own name. Then one row is added for each protector
            // entry, so an empty protector list gives a single row.
            var rootItem = layoutInflater.inflate(R.layout.item_ring_layout, null)
            val tvName = rootItem.findViewById<TextView>(R.id.tv_calling_name)
            tvName.text = it.userName
            calling_group.addView(rootItem)
            for (data in it.protectorDataList){
                rootItem = layoutInflater.inflate(R.layout.item_ring_layout, null)
                rootItem.findViewById<TextView>(R.id.tv_calling_name).text = data.name
                calling_group.addView(rootItem)
            }
        }

    }
    /**
     * Every closing path runs through here. The player is stopped even when a click handler
     * already stopped it.
     */
    override fun finish() {
        MediaPlayerUtils.getInstance(applicationContext).stop()
        dispose?.dispose()
        RxBus.default.unSubscribe(this)
        mAliRtcEngine?.destroy()
        super.finish()
    }

    override fun onDestroy() {
        dispose?.dispose()
        // Disposing an already disposed timer does nothing. The bus unsubscribe is skipped when
        // finishing, because finish() has already done it.
        if (!isFinishing) RxBus.default.unSubscribe(this)
        super.onDestroy()
    }
}
