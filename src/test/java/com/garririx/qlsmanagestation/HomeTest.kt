/*
 * Tests the home screen under Robolectric against BackendServer. It covers the tab pager and the
 * message reload on an RxBus push, the menu grid opening each module's screen, the update check
 * and APK download from the user tab, and the resource package that fills the local database.
 * Before each test the backend starts, the shared HomeFragmentFactory is reset and a user logs in;
 * after each test the backend stops. Most tests change the backend's data or routes before the
 * user action, then wait for a toast, a file or database rows to appear.
 */
package com.garririx.qlsmanagestation

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import backend.BackendServer
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.garririx.qlsmanagestation.bus.RxBus
import com.garririx.qlsmanagestation.bus.event.MessageEvent
import com.garririx.qlsmanagestation.model.db.ComponentDbHelp
import com.garririx.qlsmanagestation.model.db.DiggingBeanDbHelp
import com.garririx.qlsmanagestation.model.db.FenceDbHelp
import com.garririx.qlsmanagestation.model.db.GridDbHelp
import com.garririx.qlsmanagestation.model.db.PatrolTemplateDbHelp
import com.garririx.qlsmanagestation.model.db.StationProtectorDbHelp
import com.garririx.qlsmanagestation.model.db.TrackSampleDbHelp
import com.garririx.qlsmanagestation.ui.view.DocManagerActivity
import com.garririx.qlsmanagestation.ui.view.GardenManagerActivity
import com.garririx.qlsmanagestation.ui.view.HomeActivity
import com.garririx.qlsmanagestation.ui.view.MainPatrolActivity
import com.garririx.qlsmanagestation.ui.view.PatrolFormActivity
import com.garririx.qlsmanagestation.util.HomeFragmentFactory
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.Base64

@RunWith(RobolectricTestRunner::class)
class HomeTest : AppTest() {
    private lateinit var backend: BackendServer
    /**
     * Read on each use, so it always refers to the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun startBackend() {
        backend = BackendServer.start()
        // Resets the shared fragment factory before any HomeActivity of this test is built and
        // before loginAs runs.
        HomeFragmentFactory.getInstance().releaseFragment()
        loginAs()
    }

    @After
    fun stopBackend() = backend.stop()

    private fun openHome(): HomeActivity {
        // setup runs the activity through create, start and resume. The menu grid is looked up by
        // polling because the home tab's view may appear after setup returns.
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        waitUntil { home.findViewById<RecyclerView>(R.id.rv_home_menu) != null }
        return home
    }

    private fun openUserTab(home: HomeActivity) {
        // Selecting the bottom item switches to the user tab; appUpdate can only be clicked once
        // that tab's view exists.
        home.findViewById<BottomNavigationView>(R.id.mainBottom).selectedItemId = R.id.meFragment
        waitUntil { home.findViewById<View>(R.id.appUpdate) != null }
    }

    /**
     * Returns null when the app started nothing since the last call.
     */
    private fun nextScreen(): Intent? = shadowOf(app).nextStartedActivity

    @Test
    fun homeShowsFiveTabsAndReloadsMessagesOnPush116() {
        val home = openHome()
        val pager = home.findViewById<ViewPager2>(R.id.mainViewpager)
        assertEquals(5, pager.adapter!!.itemCount)
        home.findViewById<BottomNavigationView>(R.id.mainBottom).selectedItemId = R.id.msgFragment
        // The message item maps to page 2 of the five pages.
        assertEquals(2, pager.currentItem)
        val messages = { home.findViewById<RecyclerView>(R.id.rv_messages).adapter!!.itemCount }
        // Waits for both the adapter and at least one message, so before counts the backend's
        // seeded messages.
        waitUntil { home.findViewById<RecyclerView>(R.id.rv_messages)?.adapter != null && messages() > 0 }
        val before = messages()

        // Copying a seeded message keeps every field the list reads; only the id and title are
        // changed before the copy is added.
        val pushed = backend.list("messages")[0].asJsonObject.deepCopy()
        pushed.addProperty("id", 99)
        pushed.addProperty("msgTitle", "新的巡护任务")
        backend.list("messages").add(pushed)
        // Event code 116 on the default RxBus is the push that must make the list reload, raising
        // its count by exactly one.
        RxBus.default.post(MessageEvent(116, ""))
        waitUntil { messages() == before + 1 }
    }

    @Test
    fun everySeededMenuOpensItsScreen() {
        val home = openHome()
        val grid = home.findViewById<RecyclerView>(R.id.rv_home_menu)
        // Both the adapter count and the child count must be 4, because the clicks go to child
        // views and not to adapter positions.
        waitUntil { grid.adapter!!.itemCount == 4 && grid.childCount == 4 }
        val screens = listOf(MainPatrolActivity::class.java, PatrolFormActivity::class.java,
            DocManagerActivity::class.java, GardenManagerActivity::class.java)
        // The grid's order must match the order of screens: patrol, patrol form, documents, then
        // park management.
        screens.forEachIndexed { i, screen ->
            grid.getChildAt(i).performClick()
            val intent = nextScreen()!!
            assertEquals(screen.name, intent.component!!.className)
            // Each started screen is built from its intent and then paused, stopped and destroyed.
            // This shows it opens from that intent and releases it before the next tile is
            // clicked.
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()
                .pause().stop().destroy()
        }
    }

    @Test
    fun higherVersionDownloadsTheApkAndHandsItToTheInstaller() {
        val home = openHome()
        // Clears earlier started intents, so that the first one taken afterwards is the installer
        // intent.
        shadowOf(app).clearNextStartedActivities()
        openUserTab(home)
        home.findViewById<View>(R.id.appUpdate).performClick()
        // The update dialog is confirmed, and then the install prompt that follows the download.
        clickInDialog(app.getString(R.string.main_dialog_version_update))
        clickInDialog(app.getString(R.string.string_apk_install))

        val apk = File(ManageStation.APK_PATH, "巡护终端.apk")
        // The backend keeps file bodies as Base64 under "files", keyed by path, and the downloaded
        // APK must match the decoded bytes exactly.
        val served = Base64.getDecoder().decode(backend.data.getAsJsonObject("files").get("/upload/apk/xhzd.apk").asString)
        assertArrayEquals(served, apk.readBytes())
        val install = nextScreen()!!
        assertEquals(Intent.ACTION_VIEW, install.action)
        // The installer is reached through an ACTION_VIEW intent with the Android package MIME
        // type.
        assertEquals("application/vnd.android.package-archive", install.type)
    }

    @Test
    fun sameVersionSaysItIsCurrentAndAMissingFileFailsTheDownload() {
        val home = openHome()
        openUserTab(home)
        val installed = app.packageManager.getPackageInfo(app.packageName, 0).versionCode
        // Reporting the installed versionCode as the server version produces the up-to-date toast
        // and no dialog.
        backend.data.getAsJsonObject("version").addProperty("version", installed.toString())
        home.findViewById<View>(R.id.appUpdate).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.person_new_version) }

        // A higher version whose url names a file the backend lacks makes the download fail. No
        // APK file may remain afterwards.
        backend.data.getAsJsonObject("version").addProperty("version", (installed + 1).toString())
        backend.data.getAsJsonObject("version").addProperty("url", "upload/apk/missing.apk")
        home.findViewById<View>(R.id.appUpdate).performClick()
        clickInDialog(app.getString(R.string.main_dialog_version_update))
        waitUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.string_download_fail) }
        assertEquals(false, File(ManageStation.APK_PATH, "巡护终端.apk").exists())
    }

    @Test
    fun resourcePackageFillsTheDatabase() {
        val home = openHome()
        openUserTab(home)
        home.findViewById<View>(R.id.downloadResouce).performClick()
        // Confirming starts the resource package, which counts as done only when the success toast
        // appears.
        clickInDialog(app.getString(R.string.string_confirm))
        waitUntil { ShadowToast.getTextOfLatestToast() == "资源包下载成功" }

        // The two templates come back in this order, with 4 components under icon id "1" and 3
        // under "2".
        assertEquals(listOf("野生动物", "火情"), PatrolTemplateDbHelp.queryAll(app).map { it.name })
        assertEquals(4, ComponentDbHelp.querryByIconId(app, "1").size)
        assertEquals(3, ComponentDbHelp.querryByIconId(app, "2").size)
        assertEquals(setOf("张护林", "李巡山"), StationProtectorDbHelp.queryAll(app).map { it.nickname }.toSet())
        // Grid by the user's department (MID), area by the station name, all mine sites and lines.
        assertEquals(setOf("QL-01", "QL-02"), GridDbHelp.queryAll(app).map { it.gid }.toSet())
        assertEquals(listOf("祁连"), FenceDbHelp.queryAll(app).map { it.fenceName })
        assertEquals(2, DiggingBeanDbHelp.queryAll(app).size)
        assertEquals(setOf("祁连一号线", "野牛沟线"), TrackSampleDbHelp.queryAll(app).map { it.name }.toSet())
        // The icon file is written separately from the toast, so it is polled for rather than
        // checked once.
        waitUntil { File(ManageStation.ICON_PATH, "火情.png").exists() }
    }

    @Test
    fun refusedMemberListFailsTheResourcePackage() {
        // Only the member-list route is made to fail, with status 500.
        backend.route("/qls-mgt-system/user/getByDeptId") { throw BackendServer.Refused(500, "查询失败") }
        val home = openHome()
        openUserTab(home)
        home.findViewById<View>(R.id.downloadResouce).performClick()
        clickInDialog(app.getString(R.string.string_confirm))
        waitUntil { ShadowToast.getTextOfLatestToast() == "资源包下载失败" }
        // The whole package fails, and queryAll returns null because no station members were
        // stored.
        assertNull(StationProtectorDbHelp.queryAll(app))
    }
}
