/*
 * Runs a live call inside an AlivcVideoCallView and moves the call into a floating overlay window
 * when the user leaves the screen. The launching intent supplies a starting timer value and a JSON
 * summary, which is parsed into AliVideoBean. initUI then starts the preview, with video only when
 * the flag is "video", and joins the call under the current user id. The call ends in three ways:
 * the remote user goes offline, the view leaves the channel, or an RxBus MessageEvent of type 0x72
 * arrives. Back, pause or the view's mini-window callback instead start FloatingViewService with
 * the elapsed time and the raw summary, then finish.
 */
package com.garririx.qlsmanagestation.ui.view

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.widget.Toast
import com.google.gson.reflect.TypeToken
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.base.BaseActivity
import com.garririx.qlsmanagestation.bus.RxBus
import com.garririx.qlsmanagestation.bus.event.MessageEvent
import com.garririx.qlsmanagestation.rtc.AlivcVideoCallView
import com.garririx.qlsmanagestation.ui.bean.AliVideoBean
import com.garririx.qlsmanagestation.util.GsonUtil
import com.garririx.qlsmanagestation.util.ToastUtil
import com.garririx.qlsmanagestation.util.UserUtils
import com.garririx.qlsmanagestation.widget.floatingView.FloatWindowManager
import com.garririx.qlsmanagestation.widget.floatingView.FloatingViewService
import io.reactivex.functions.Consumer

class AliTalkingActivity : BaseActivity() {
    override fun getLayout(): Int = R.layout.activity_ali_talking_zoom
    /**
     * Base time read from the "ChronometerTime" extra (default 0) and passed to authAndJoin so the
     * call timer continues from it.
     */
    var chronometerTime: Long = 0
    /**
     * Set on every path that finishes the activity, so the later onPause does not hand the call to
     * the floating window a second time.
     */
    private var isShowFloatingView = false
    private var aliVideoBean: AliVideoBean? = null
    /**
     * The unparsed JSON is kept so it can be forwarded unchanged to FloatingViewService.
     */
    private var aliVideoBeanStr: String? = null

    override fun beforeInitUI() {
        super.beforeInitUI()
        chronometerTime = intent.getLongExtra("ChronometerTime", 0)
        aliVideoBeanStr = intent.getStringExtra("summary")
        // With no summary extra, aliVideoBean stays null, so startPreview gets false and the
        // offline check compares against "".
        aliVideoBeanStr?.let {
            aliVideoBean =
                GsonUtil.toObj<AliVideoBean>(it, object : TypeToken<AliVideoBean?>() {}.type)
        }
    }

    override fun initUI() {
        QMUIStatusBarHelper.translucent(this)
        initListener()
        findViewById<AlivcVideoCallView>(R.id.alivc_videocall_view).startPreview(aliVideoBean?.flag == "video")
        findViewById<AlivcVideoCallView>(R.id.alivc_videocall_view).authAndJoin(
            UserUtils.getUserId().toString(),
            chronometerTime,
            aliVideoBean
        )
    }


    private fun initListener() {
        findViewById<AlivcVideoCallView>(R.id.alivc_videocall_view).setAlivcVideoCallNotifyListener(object :
            AlivcVideoCallView.AlivcVideoCallNotifyListener {
            override fun onUserOffLine(userId: String, isOut: Boolean) {
                // isOut ends the call whoever left; otherwise it ends only when the departed user
                // is fromUserId.
                if (isOut || userId == (aliVideoBean?.fromUserId ?: "")) {
                    // All teardown and UI work is posted to the main thread.
                    runOnUiThread {
                        ToastUtil.showLong("通话结束")
                        FloatWindowManager.getInstance().dismissWindow()
                        stopService(Intent(this@AliTalkingActivity, FloatingViewService::class.java))
                        findViewById<AlivcVideoCallView>(R.id.alivc_videocall_view).leave()
                        isShowFloatingView = true
                        finish()
                    }
                }
            }

            override fun onLeaveChannel() {
                isShowFloatingView = true
                stopService(Intent(this@AliTalkingActivity, FloatingViewService::class.java))
                finish()
            }

            override fun miniWindows(time: Long) {
                showFloatingView(time)
            }
        })
        RxBus.default.addSubscription(
            this, RxBus.default.toDefaultFlowable(
                MessageEvent::class.java,
                Consumer<MessageEvent> { msg: MessageEvent ->
                    if (msg.type == 0x72) {
                        // This does the same teardown as onUserOffLine, but is triggered from the
                        // bus.
                        val toast = Toast.makeText(this, "通话结束", Toast.LENGTH_SHORT)
                        toast.show()
                        FloatWindowManager.getInstance().dismissWindow()
                        stopService(Intent(this@AliTalkingActivity, FloatingViewService::class.java))
                        findViewById<AlivcVideoCallView>(R.id.alivc_videocall_view).leave()
                        isShowFloatingView = true
                        finish()
                    }
                })
        )
    }

    override fun onPause() {
        // A pause that happens before any handoff or teardown moves the call into the floating
        // window with the view's current elapsed time.
        if (!isShowFloatingView) {
            val videoCallTime: Long = findViewById<AlivcVideoCallView>(R.id.alivc_videocall_view).getVideoCallTime()
            showFloatingView(videoCallTime)
        }
        super.onPause()
    }

    fun showFloatingView(time: Long = 0) {
        // Without overlay permission, the settings screen is opened and nothing else happens. The
        // activity stays open and isShowFloatingView remains false.
        if (checkOverlayPermission()) {
            val intent = Intent(this, FloatingViewService::class.java)
            intent.putExtra("baseTime", time)
            intent.putExtra("summary", aliVideoBeanStr)
            startService(intent)
            isShowFloatingView = true
            finish()
        }
    }

    private fun checkOverlayPermission(): Boolean {
        // Below API 23 no runtime overlay grant exists, so this returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // 先判断是否有悬浮窗权限
            if (!Settings.canDrawOverlays(this)) {
                val intent = Intent(
                    Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + packageName)
                )
                val list =
                    packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
                // If no activity can show the permission screen, the check is treated as passed
                // and the service starts anyway.
                if (list.isEmpty()) {
                    return true
                } else {
                    startActivity(intent)
                    return false
                }
            } else {
                return true
            }
        } else {
            return true
        }

    }

    override fun onBackPressedSupport() {
        super.onBackPressedSupport()
        // The default back handling runs first, then the call is handed to the floating window.
        val videoCallTime: Long = findViewById<AlivcVideoCallView>(R.id.alivc_videocall_view).getVideoCallTime()
        showFloatingView(videoCallTime)
    }

    override fun onDestroy() {
        // Removes the bus subscription that initListener registered under this activity.
        RxBus.default.unSubscribe(this)
        super.onDestroy()
    }
}
