/*
 * Tests incoming video calls delivered as push broadcasts. push() nests the call JSON as a string
 * inside a summary, broadcasts it to the app's own package, and idles the main looper so the
 * receiver has started its screen by the time it returns. Tests then build activities from the
 * recorded intents and click pick-up or hang-up. channelOf reads the RTC engine's private auth
 * info by reflection to see which channel it holds, and null means none. Setup starts the backend,
 * logs in, and lists the home screen as the device's foreground task.
 */
package com.garririx.qlsmanagestation

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.alibaba.sdk.android.push.MessageReceiver
import com.alivc.rtc.AliRtcAuthInfo
import com.alivc.rtc.AliRtcEngine
import com.garririx.qlsmanagestation.ui.view.AliCallingActivity
import com.garririx.qlsmanagestation.ui.view.AliRingingActivity
import com.garririx.qlsmanagestation.ui.view.HomeActivity
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class VideoCallTest : AppTest() {
    private lateinit var backend: BackendServer
    /**
     * A getter, so each access reads the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun startBackend() {
        backend = BackendServer.start()
        loginAs()
        // The device's foreground task: the app's home screen.
        val task = ActivityManager.RunningTaskInfo().apply { topActivity = ComponentName(app, HomeActivity::class.java) }
        // The shadow's task list is what the activity manager reports as running tasks.
        shadowOf(app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).setTasks(listOf(task))
    }

    @After
    fun stopBackend() = backend.stop()

    /** A call push as the Aliyun push service delivers it: the call JSON inside the summary's content. */
    private fun push(channelId: String, flag: String = "video") {
        val ranger = JsonObject().apply {
            addProperty("phone", "13800000001"); addProperty("name", "ranger1"); addProperty("userId", "101")
            addProperty("type", "1"); addProperty("nonce", "n-101"); addProperty("token", "t-101")
        }
        val call = JsonObject().apply {
            addProperty("appId", "app-1"); addProperty("appKey", "k"); addProperty("channelId", channelId)
            // One protector entry, so the ringing screen lists the caller plus one person.
            addProperty("gslb", "https://gslb.example"); add("protectorDataList", com.google.gson.JsonArray().apply { add(ranger) })
            addProperty("pushDate", 0L); addProperty("timestamp", "1700000000"); addProperty("userName", "站长")
            addProperty("fromUserId", "7"); addProperty("flag", flag)
        }
        // The call is stored as a JSON string inside content, so it is encoded twice.
        val summary = JsonObject().apply { addProperty("noticeType", 1); addProperty("content", call.toString()) }
        // setPackage limits delivery to this app's receivers.
        app.sendBroadcast(Intent(MessageReceiver.ACTION_NOTIFICATION_RECEIVED).setPackage(app.packageName)
            .putExtra("title", "视频会议").putExtra("summary", summary.toString()))
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    private fun channelOf(engine: AliRtcEngine): String? {
        // authInfo is private, so it is read by reflection.
        val field = AliRtcEngine::class.java.getDeclaredField("authInfo")
        field.isAccessible = true
        // Null when the engine holds no auth info.
        return (field.get(engine) as AliRtcAuthInfo?)?.channelId
    }

    @Test
    fun answeredCallJoinsTheMessagesChannelUntilHangUp() {
        push("channel-42")
        val ringingIntent = shadowOf(app).nextStartedActivity
        assertEquals(AliRingingActivity::class.java.name, ringingIntent.component!!.className)
        val ringing = Robolectric.buildActivity(AliRingingActivity::class.java, ringingIntent).setup().get()
        val rows = ringing.findViewById<ViewGroup>(R.id.calling_group)
        // The first row is the caller's userName, followed by each protector's name.
        assertEquals(listOf("站长", "ranger1"), (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(R.id.tv_calling_name).text.toString() })
        ringing.findViewById<View>(R.id.ring_pickup).performClick()
        // Picking up finishes the ringing screen at once, before the call screen is built.
        assertTrue(ringing.isFinishing)

        val callingIntent = shadowOf(app).nextStartedActivity
        val calling = Robolectric.buildActivity(AliCallingActivity::class.java, callingIntent).setup().get()
        // This toast text is the sign that joining the channel succeeded.
        waitUntil { ShadowToast.getTextOfLatestToast() == "加入频道成功" }
        val engine = AliRtcEngine.getInstance(app)
        // The engine singleton now holds the channel named in the push.
        assertEquals("channel-42", channelOf(engine))

        // Reports a remote user joining with the push's fromUserId, so the call screen should gain
        // one row.
        assertTrue(AliRtcEngine.remoteUserJoined("7", "站长", AliRtcEngine.AliRtcAudioTrack.AliRtcAudioTrackMic, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera))
        waitUntil { calling.findViewById<RecyclerView>(R.id.calling_group).adapter!!.itemCount == 1 }

        calling.findViewById<View>(R.id.talking_hangup).performClick()
        assertTrue(calling.isFinishing)
        // Hanging up clears the engine's auth info, so no channel remains.
        assertEquals(null, channelOf(engine))
    }

    @Test
    fun callPushOpensTheRingingScreenWhenNoTaskIsListed() {
        // Robolectric's default: the activity manager lists no running task.
        shadowOf(app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).setTasks(emptyList())
        push("channel-44")
        // Safe calls turn a missing started intent into null, which fails the assertion.
        assertEquals(AliRingingActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
    }

    @Test
    fun hangOffPushEndsTheRinging() {
        push("channel-43")
        val ringing = Robolectric.buildActivity(AliRingingActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // A second push on the same channel with flag hangOff ends the ringing and shows the
        // call-ended toast.
        push("channel-43", flag = "hangOff")
        assertTrue(ringing.isFinishing)
        assertEquals("通话结束", ShadowToast.getTextOfLatestToast())
    }
}
