package com.garririx.qlsmanagestation

import android.content.Intent
import android.os.Build
import android.os.Looper
import android.widget.TextView
import com.garririx.qlsmanagestation.ui.view.SystemPermissionActivity
import org.robolectric.util.ReflectionHelpers
import java.time.Duration
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import backend.BackendServer
import com.garririx.qlsmanagestation.bus.RxBus
import com.garririx.qlsmanagestation.bus.event.MessageEvent
import com.garririx.qlsmanagestation.ui.view.FeedBackActivity
import com.garririx.qlsmanagestation.ui.view.PersonActivity
import com.garririx.qlsmanagestation.ui.view.SettingActivity
import com.garririx.qlsmanagestation.util.SharedUtil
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
class SettingTest : AppTest() {
    private lateinit var backend: BackendServer

    @Before
    fun startBackend() {
        backend = BackendServer.start()
        loginAs()
        // Consent given: the location SDK starts, as the privacy dialog's "agree" does.
        RxBus.default.post(MessageEvent(113, "third_sdk_init"))
        waitUntil { App.mLocationUtils != null }
    }

    @After
    fun stopBackend() {
        ManageStation.isPatrol = false
        backend.stop()
    }

    private fun app() = RuntimeEnvironment.getApplication()

    /** Opens the personal screen, taps the given row and returns the screen it started. */
    private fun fromPerson(row: Int): Intent {
        val person = Robolectric.buildActivity(PersonActivity::class.java).setup().get()
        person.findViewById<View>(row).performClick()
        return shadowOf(app()).nextStartedActivity
    }

    private fun settings() = Robolectric.buildActivity(SettingActivity::class.java, fromPerson(R.id.informBtn)).setup().get()

    @Test
    fun walkingIsStoredAndSetsTheLocationInterval() {
        settings().findViewById<RadioButton>(R.id.walkRadioButton).performClick()
        assertEquals(5, SharedUtil.read("sp_traffic_transportation", 3))
        assertEquals(5000, App.mLocationUtils!!.locClient!!.locOption.scanSpan)
        assertTrue(settings().findViewById<RadioButton>(R.id.walkRadioButton).isChecked)
    }

    @Test
    fun languageChangesOnlyWhenNotPatrolling() {
        ManageStation.isPatrol = true
        settings().findViewById<RadioButton>(R.id.radioButtonZangyu).performClick()
        assertEquals(app().getString(R.string.string_toast_language), ShadowToast.getTextOfLatestToast())
        assertEquals(0, SharedUtil.read("sp_language", 0))

        ManageStation.isPatrol = false
        settings().findViewById<RadioButton>(R.id.radioButtonZangyu).performClick()
        assertEquals(1, SharedUtil.read("sp_language", 0))
    }

    @Test
    fun feedbackNeedsContentAndContact() {
        val feedback = Robolectric.buildActivity(FeedBackActivity::class.java, fromPerson(R.id.feedbackBtn)).setup().get()
        val commit = feedback.findViewById<View>(R.id.commitBtn)
        commit.performClick()
        assertEquals(app().getString(R.string.feedback_toast_content), ShadowToast.getTextOfLatestToast())
        feedback.findViewById<EditText>(R.id.etcContentFeedback).setText("巡护路线有误")
        commit.performClick()
        assertEquals(app().getString(R.string.feedback_toast_phone), ShadowToast.getTextOfLatestToast())
        assertFalse(feedback.isFinishing)
        feedback.findViewById<EditText>(R.id.etContactWay).setText("13800000000")
        commit.performClick()
        assertEquals(app().getString(R.string.main_toast_upload_success), ShadowToast.getTextOfLatestToast())
        assertTrue(feedback.isFinishing)
    }

    @Test
    fun rapidTapsOnTheLogViewTurnOnLogging() {
        val person = Robolectric.buildActivity(PersonActivity::class.java).setup().get()
        repeat(8) { person.findViewById<View>(R.id.showLogView).performClick() }
        assertEquals("日志输出已打开", ShadowToast.getTextOfLatestToast())
        assertTrue(SharedUtil.read("sp_log_out_print", false))
        assertEquals(View.VISIBLE, settings().findViewById<View>(R.id.switchLogPrint).visibility)
    }

    @Test
    fun permissionGuideOpensTheBrandsAutostartScreen() {
        ReflectionHelpers.setStaticField(Build::class.java, "MANUFACTURER", "Xiaomi")
        val guide = Robolectric.buildActivity(SystemPermissionActivity::class.java, fromPerson(R.id.backServerSetting)).setup().get()
        assertEquals("小米手机", guide.findViewById<TextView>(R.id.selectModelsBtn).text.toString())
        val page = guide.supportFragmentManager.fragments.first { it.view?.findViewById<TextView>(R.id.permissionTv)?.text == "去开启自启动权限" }
        page.view!!.findViewById<View>(R.id.openPermissionBtn).performClick()
        assertEquals("com.miui.permcenter.autostart.AutoStartManagementActivity", shadowOf(app()).nextStartedActivity.component!!.className)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(ShadowToast.getTextOfLatestToast().contains("开启右边的开关"))
    }
}
