/*
 * Robolectric tests of the settings, personal, feedback and phone-guide screens, each run against
 * a fresh backend replacement started before the test and stopped after it. Setup logs in and
 * posts the consent event, then waits until the location utility exists, because the walking test
 * reads its client. Most screens are reached the way a user reaches them: fromPerson builds
 * PersonActivity, taps a row and hands the intent it started to the next screen. RxBus, the static
 * patrol flag and SharedUtil values live for the whole process, so the tests reset or work around
 * them where one test's state would leak into another.
 */
package com.garririx.qlsmanagestation

import android.content.Intent
import android.net.ConnectivityManager
import android.view.ViewGroup
import android.widget.ListView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.garririx.qlsmanagestation.model.db.PatrolTemplateDbHelp
import com.garririx.qlsmanagestation.model.db.StationProtectorDbHelp
import com.garririx.qlsmanagestation.model.db.TrackSampleDbHelp
import com.garririx.qlsmanagestation.ui.view.AppBackSetActivity
import com.garririx.qlsmanagestation.ui.view.HomeActivity
import org.robolectric.shadows.ShadowDialog
import java.io.File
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
import org.junit.Assert.assertNull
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
    /**
     * Assigned in the Before step, so every test gets its own server, and the After step stops it.
     */
    private lateinit var backend: BackendServer

    @Before
    fun startBackend() {
        backend = BackendServer.start()
        loginAs()
        // Consent given: the location SDK starts, as the privacy dialog's "agree" does.
        RxBus.default.post(MessageEvent(113, "third_sdk_init"))
        // Blocks until the RxBus event has been handled and App.mLocationUtils is set; without
        // this the walking test's locClient read could find nothing.
        waitUntil { App.mLocationUtils != null }
    }

    @After
    fun stopBackend() {
        // The language test sets this process-wide flag to true, so it is cleared here even when
        // that test fails partway.
        ManageStation.isPatrol = false
        backend.stop()
    }

    private fun app() = RuntimeEnvironment.getApplication()

    /** Opens the personal screen, taps the given row and returns the screen it started. */
    private fun fromPerson(row: Int): Intent {
        // Builds a new PersonActivity on each call, so earlier taps on another instance do not
        // affect the intent returned.
        val person = Robolectric.buildActivity(PersonActivity::class.java).setup().get()
        person.findViewById<View>(row).performClick()
        // nextStartedActivity is null if the tap started nothing, and buildActivity would then get
        // a null intent.
        return shadowOf(app()).nextStartedActivity
    }

    /**
     * Each call builds a separate SettingActivity, so a second call shows what the screen reads
     * back from storage rather than the state of the first instance.
     */
    private fun settings() = Robolectric.buildActivity(SettingActivity::class.java, fromPerson(R.id.informBtn)).setup().get()

    @Test
    fun walkingIsStoredAndSetsTheLocationInterval() {
        settings().findViewById<RadioButton>(R.id.walkRadioButton).performClick()
        // 3 is only the default passed to read; a stored walking choice reads back as 5.
        assertEquals(5, SharedUtil.read("sp_traffic_transportation", 3))
        // The same tap also has to change the running location client, which then scans every 5000
        // ms.
        assertEquals(5000, App.mLocationUtils!!.locClient!!.locOption.scanSpan)
        // A new screen instance, so the checked button here comes from the stored value.
        assertTrue(settings().findViewById<RadioButton>(R.id.walkRadioButton).isChecked)
    }

    @Test
    fun languageChangesOnlyWhenNotPatrolling() {
        ManageStation.isPatrol = true
        // While patrolling, the tap only shows a toast, and the stored language stays at the
        // default 0.
        settings().findViewById<RadioButton>(R.id.radioButtonZangyu).performClick()
        assertEquals(app().getString(R.string.string_toast_language), ShadowToast.getTextOfLatestToast())
        assertEquals(0, SharedUtil.read("sp_language", 0))

        ManageStation.isPatrol = false
        // Must run before the screen below is built, so that its own RxBus subscription survives
        // and is the only one recreated.
        dropEarlierSubscriptions()
        // The controller is kept because recreation swaps the activity it holds; get() afterwards
        // returns the new instance.
        val screen = Robolectric.buildActivity(SettingActivity::class.java, fromPerson(R.id.informBtn)).setup()
        val before = screen.get()
        before.findViewById<RadioButton>(R.id.radioButtonZangyu).performClick()
        assertEquals(1, SharedUtil.read("sp_language", 0))
        // RxBus 110: the open screens are recreated in the stored language.
        waitUntil { screen.get() !== before }
        assertEquals("bo", screen.get().resources.configuration.locales[0].language)
        assertTrue(screen.get().findViewById<RadioButton>(R.id.radioButtonZangyu).isChecked)
        // Destroyed so its subscription does not recreate this screen during later tests in the
        // same process.
        screen.destroy()
    }

    /** RxBus is process-wide: screens left by earlier tests would be recreated by this test's 110 too. */
    @Suppress("UNCHECKED_CAST")
    private fun dropEarlierSubscriptions() {
        // Calls the getter of the private mSubscriptionMap property by reflection; isAccessible is
        // needed because it is not public.
        val map = RxBus::class.java.getDeclaredMethod("getMSubscriptionMap").apply { isAccessible = true }
            .invoke(RxBus.default) as HashMap<String, io.reactivex.disposables.CompositeDisposable>
        // Each CompositeDisposable is disposed before the map is cleared, so old screens stop
        // receiving events rather than merely being forgotten.
        map.values.forEach { it.dispose() }
        map.clear()
    }

    @Test
    fun dataUpdateStoresMembersTemplatesAndPatrolLinesWhenOnline() {
        val setting = settings()
        val connectivity = app().getSystemService(ConnectivityManager::class.java)
        val network = shadowOf(connectivity)
        // The connected network info is kept so it can be restored after the offline attempt.
        val online = connectivity.activeNetworkInfo
        // With no active network the update tap must not store anything, hence the null member
        // query below.
        network.setActiveNetworkInfo(null)
        setting.findViewById<View>(R.id.btnDataUpdate).performClick()
        // Idling runs any posted work first, so a null result is not just a result that has not
        // arrived yet.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(StationProtectorDbHelp.queryAll(app()))

        network.setActiveNetworkInfo(online)
        setting.findViewById<View>(R.id.btnDataUpdate).performClick()
        // The wait ends only once both the two patrol lines and the two templates are stored; the
        // members are checked after that.
        waitUntil { TrackSampleDbHelp.queryAll(app()).size == 2 && PatrolTemplateDbHelp.queryAll(app()).size == 2 }
        assertEquals(listOf(101, 102), StationProtectorDbHelp.queryAll(app()).map { it.id }.sorted())
        assertEquals("野牛沟线", TrackSampleDbHelp.queryByObjectId(app(), "2").name)
    }

    @Test
    fun clearCacheDeletesOnlyTheTileCache() {
        // A tile file nested inside TianDiTu100Cache, and a file beside that directory that must
        // survive.
        val tiles = File(app().cacheDir, "TianDiTu100Cache/12/3").apply { mkdirs() }
        File(tiles, "4.png").writeText("tile")
        val other = File(app().cacheDir, "other.txt").apply { writeText("kept") }
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup()
        // The me tab's clearCache view exists only after the main looper has run, hence the wait
        // below.
        home.get().findViewById<BottomNavigationView>(R.id.mainBottom).selectedItemId = R.id.meFragment
        waitUntil { home.get().findViewById<View>(R.id.clearCache) != null }
        home.get().findViewById<View>(R.id.clearCache).performClick()
        clickInDialog(app().getString(R.string.string_confirm))
        // The whole TianDiTu100Cache directory has to be gone, not only the tile file inside it.
        waitUntil { !File(app().cacheDir, "TianDiTu100Cache").exists() }
        assertTrue(other.exists())
        home.destroy()
    }

    @Test
    fun backgroundGuideShowsTheChosenBrandsSteps() {
        // Nothing in the app starts it: it is declared and started directly.
        val guide = Robolectric.buildActivity(AppBackSetActivity::class.java).setup().get()
        guide.findViewById<View>(R.id.tvPhoneSelect).performClick()
        val popup = shadowOf(app()).latestPopupWindow
        (popup.contentView as ListView).performItemClick(null, 1, 1)
        assertEquals("华为 EMUI", guide.findViewById<TextView>(R.id.tvPhoneSelect).text.toString())
        assertEquals(app().getString(R.string.huawei_back_setting), guide.findViewById<TextView>(R.id.tvBackSetting).text.toString())
        // For this brand the whitelist text is hidden.
        assertEquals(View.GONE, guide.findViewById<View>(R.id.tvWhiteSetting).visibility)
        assertFalse(popup.isShowing)
    }

    @Test
    fun feedbackNeedsContentAndContact() {
        // Reached from the personal screen's feedback row.
        val feedback = Robolectric.buildActivity(FeedBackActivity::class.java, fromPerson(R.id.feedbackBtn)).setup().get()
        val commit = feedback.findViewById<View>(R.id.commitBtn)
        // The checks run in order: the empty content is reported first, and the contact only once
        // content is present.
        commit.performClick()
        assertEquals(app().getString(R.string.feedback_toast_content), ShadowToast.getTextOfLatestToast())
        feedback.findViewById<EditText>(R.id.etcContentFeedback).setText("巡护路线有误")
        commit.performClick()
        assertEquals(app().getString(R.string.feedback_toast_phone), ShadowToast.getTextOfLatestToast())
        // A missing contact keeps the screen open; it finishes only after a successful upload.
        assertFalse(feedback.isFinishing)
        feedback.findViewById<EditText>(R.id.etContactWay).setText("13800000000")
        commit.performClick()
        assertEquals(app().getString(R.string.main_toast_upload_success), ShadowToast.getTextOfLatestToast())
        assertTrue(feedback.isFinishing)
    }

    @Test
    fun rapidTapsOnTheLogViewTurnOnLogging() {
        val person = Robolectric.buildActivity(PersonActivity::class.java).setup().get()
        // The eight clicks run with no main-looper time between them, so they count as one rapid
        // series.
        repeat(8) { person.findViewById<View>(R.id.showLogView).performClick() }
        assertEquals("日志输出已打开", ShadowToast.getTextOfLatestToast())
        assertTrue(SharedUtil.read("sp_log_out_print", false))
        // A settings screen built afterwards shows the log switch because the flag is now stored.
        assertEquals(View.VISIBLE, settings().findViewById<View>(R.id.switchLogPrint).visibility)
    }

    @Test
    fun permissionGuideOpensTheBrandsAutostartScreen() {
        // Sets the static Build.MANUFACTURER field by reflection, so the guide picks the Xiaomi
        // pages.
        ReflectionHelpers.setStaticField(Build::class.java, "MANUFACTURER", "Xiaomi")
        val guide = Robolectric.buildActivity(SystemPermissionActivity::class.java, fromPerson(R.id.backServerSetting)).setup().get()
        assertEquals("小米手机", guide.findViewById<TextView>(R.id.selectModelsBtn).text.toString())
        // The guide holds several pages; this one is chosen by its autostart text.
        val page = guide.supportFragmentManager.fragments.first { it.view?.findViewById<TextView>(R.id.permissionTv)?.text == "去开启自启动权限" }
        page.view!!.findViewById<View>(R.id.openPermissionBtn).performClick()
        assertEquals("com.miui.permcenter.autostart.AutoStartManagementActivity", shadowOf(app()).nextStartedActivity.component!!.className)
        // The toast is read only after one second of main-looper time has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(ShadowToast.getTextOfLatestToast().contains("开启右边的开关"))
    }
}
