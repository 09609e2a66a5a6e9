package com.garririx.qlsmanagestation

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.esri.arcgisruntime.geometry.Geometry
import com.esri.arcgisruntime.geometry.Polyline
import com.garririx.qlsmanagestation.model.db.GridDbHelp
import com.garririx.qlsmanagestation.model.db.StationProtectorDbHelp
import com.garririx.qlsmanagestation.model.db.TraceRouteDateDbHelp
import com.garririx.qlsmanagestation.tianditu.map.CoordinateConvert
import com.garririx.qlsmanagestation.tianditu.map.LocationUtils
import com.garririx.qlsmanagestation.ui.adapter.HomeMenuAdapter
import com.garririx.qlsmanagestation.ui.bean.ManageGrid
import com.garririx.qlsmanagestation.ui.bean.ProtectorBean
import com.garririx.qlsmanagestation.ui.view.HomeActivity
import com.garririx.qlsmanagestation.ui.view.LineInfoActivity
import com.garririx.qlsmanagestation.ui.view.MainPatrolActivity
import com.garririx.qlsmanagestation.ui.view.OnePixelActivity
import com.garririx.qlsmanagestation.ui.view.PatternLockActivity
import com.garririx.qlsmanagestation.ui.view.SelectPatrolLineActivity
import com.garririx.qlsmanagestation.ui.view.SplashActivity
import com.garririx.qlsmanagestation.ui.view.StationMemberListActivity
import com.garririx.qlsmanagestation.util.SharedUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPowerManager
import java.io.File
import java.time.Duration
import kotlin.math.abs

@RunWith(RobolectricTestRunner::class)
class PatrolTest : AppTest() {
    private lateinit var backend: BackendServer
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun startBackend() {
        backend = BackendServer.start()
        // The greenDAO session is static, so it outlives a test: start from empty tables.
        TraceRouteDateDbHelp.deleteAllData(app)
        StationProtectorDbHelp.deleteAllData(app)
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION)
    }


    @After
    fun stopBackend() {
        closeScreens()
        backend.stop()
    }

    /**
     * A fix from the platform location service, past the scan span (3 s of the clock) after the previous one
     * and a wall-clock second later, as the valid time in the fence counts System.currentTimeMillis.
     */
    private fun feed(lat: Double, lon: Double) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        Thread.sleep(1000)
        val fix = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat
            longitude = lon
            accuracy = 5f
            time = System.currentTimeMillis()
            elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        }
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(fix)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Logs in, stores the station's members (as the resource package does) and taps menu 68 on the home screen. */
    private fun openPatrolMap(): MainPatrolActivity {
        loginAs()
        // The location helper is a process-wide singleton that outlives a test's application: made anew for this one,
        // as the consent event at login does.
        LocationUtils::class.java.getDeclaredField("helper").apply { isAccessible = true }.set(null, null)
        App.mLocationUtils = LocationUtils.getInstance(app)
        StationProtectorDbHelp.saveData(app, ProtectorBean(101, "张护林", 11, "祁连管护站", "", "", "", ""))
        StationProtectorDbHelp.saveData(app, ProtectorBean(102, "李巡山", 11, "祁连管护站", "", "", "", ""))
        val menu = build(HomeActivity::class.java).findViewById<RecyclerView>(R.id.rv_home_menu)
        waitUntil { (menu.adapter?.itemCount ?: 0) > 0 }
        tapRow(menu, (menu.adapter as HomeMenuAdapter).data.indexOfFirst { it.menuid == 68 })
        return open(MainPatrolActivity::class.java)
    }

    private fun startPatrol(map: MainPatrolActivity) {
        map.findViewById<Button>(R.id.btnPatrol).performClick()
        val lines = open(SelectPatrolLineActivity::class.java)
        tapRow(lines.findViewById(R.id.recyclerview), 0)
        lines.findViewById<TextView>(R.id.tvSelectMember).performClick()
        val members = open(StationMemberListActivity::class.java)
        members.findViewById<Button>(R.id.btnConfirmMember).performClick()
        waitUntil { SharedUtil.read("is_patrol", false) }
    }

    private fun endPatrol(map: MainPatrolActivity) {
        map.findViewById<Button>(R.id.btnPatrol).performClick()
        val info = open(LineInfoActivity::class.java)
        info.findViewById<TextView>(R.id.tvWeather).performClick()
        ShadowDialog.getLatestDialog().window!!.decorView.findViewWithTag<android.view.View>(101).performClick()
        info.findViewById<Button>(R.id.btnDone).performClick()
        waitUntil { !SharedUtil.read("is_patrol", true) }
    }

    @Test
    fun patrolFromTheMenuRecordsTheTrackAndItsDistance() {
        // The station's fence: its grid, as the resource package stores it, and the local geodatabase file.
        GridDbHelp.insertDate(app, ManageGrid("{\"rings\":[[[100.1,38.1],[100.3,38.1],[100.3,38.2],[100.1,38.2],[100.1,38.1]]]," +
            "\"spatialReference\":{\"wkid\":4326}}", "1", "QL-01", "11", "祁连", "2", "12.5"))
        File(ManageStation.DB_PATH).parentFile!!.mkdirs()
        SQLiteDatabase.openOrCreateDatabase(File(ManageStation.DB_PATH), null).close()
        val map = openPatrolMap()
        // The online staff (user/getOnlineTerminals: ranger2 has reported a position) are drawn on the map.
        waitUntil { map.mViewModel.graphicsOverlayOnlineProtector?.graphics?.size == 1 }
        startPatrol(map)
        assertEquals(app.getString(R.string.end_patrol_title), map.findViewById<Button>(R.id.btnPatrol).text.toString())
        // The float over the map and the foreground notification say a patrol is running.
        assertNotNull(map.findViewById<android.view.View>(R.id.ivFloatPatrol))
        assertEquals(app.getString(R.string.string_notice_content), shadowOf(notices().single()).contentText.toString())
        waitUntil { backend.list("dynamics").size() == 1 }
        // Screen off, then on, with the pattern lock on: the wake lock is held meanwhile, and the lock shows.
        SharedUtil.save(Constants.SP_PATTERN_LOCK_STATUS, true)
        shadowOf(app).clearNextStartedActivities()
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld)
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_ON))
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld)
        assertEquals(listOf(OnePixelActivity::class.java.name, PatternLockActivity::class.java.name),
            generateSequence { shadowOf(app).nextStartedActivity }.map { it.component!!.className }.toList().reversed())
        SharedUtil.save(Constants.SP_PATTERN_LOCK_STATUS, false)

        feed(38.1500, 100.2000) // the first fix: the baseline
        feed(38.1500, 100.2000) // the same point: time in the fence
        feed(38.1510, 100.2000)
        feed(38.1520, 100.2010)
        feed(38.1940, 100.2010) // a drift 4.7 km off, not drawn
        feed(38.1530, 100.2010) // 4.6 km from the drift, not drawn
        feed(38.1540, 100.2010)
        val shown = map.findViewById<TextView>(R.id.pathLengthTv)
        waitUntil { shown.text.toString().substringAfter(' ').toDouble() > 300 }
        endPatrol(map)

        val rows = TraceRouteDateDbHelp.queryAll(app)
        assertEquals(1, rows.size)
        val track = Geometry.fromJson(rows[0].pointCollection) as Polyline
        assertEquals(3, track.parts[0].size)
        assertTrue(track.parts[0].all { it.y < 38.19 })
        // Inside the fence: valid distance (m) and time (ms) for the upload.
        assertTrue(rows[0].validDistance > 200)
        assertTrue(rows[0].validTime > 0)
        assertEquals(abs(CoordinateConvert.lengthPolyline(track)).toInt().toString(), rows[0].patrolDistance)
        assertTrue(rows[0].patrolDistance.toInt() > 200)
        assertEquals("晴", rows[0].weather)
        assertFalse(ManageStation.isPatrol)
        assertNull(map.findViewById<android.view.View>(R.id.ivFloatPatrol))
        assertTrue(notices().isEmpty())
    }

    private fun notices() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    @Test
    fun aRestartDuringAPatrolOpensTheMapAndResumesIt() {
        startPatrol(openPatrolMap())
        feed(38.1500, 100.2000)
        feed(38.1510, 100.2000)
        feed(38.1520, 100.2010)
        closeScreens()
        // A new start of the app (Splash clears the in-memory flag) goes to the map, which resumes the patrol.
        build(SplashActivity::class.java)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        val map = open(MainPatrolActivity::class.java)
        waitUntil { ManageStation.isPatrol }
        assertEquals(app.getString(R.string.end_patrol_title), map.findViewById<Button>(R.id.btnPatrol).text.toString())
        endPatrol(map)
        val rows = TraceRouteDateDbHelp.queryAll(app)
        assertEquals(1, rows.size)
        assertEquals("晴", rows[0].weather)
        // The track walked before the restart is kept.
        assertEquals(2, (Geometry.fromJson(rows[0].pointCollection) as Polyline).parts[0].size)
    }
}
