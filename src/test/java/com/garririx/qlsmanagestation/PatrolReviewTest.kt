/*
 * Drives the patrol review and track replay screens under Robolectric against a BackendServer
 * started before each test and stopped after it. Each test either logs in and reads patrols the
 * server lists, or stores a patrol and its discovery point in the local tables. It then walks the
 * activities through the shared AppTest helpers and checks view text, map graphics, local rows and
 * the server's patrol records. The private helpers chain into one flow: open a patrol, pick a
 * rating, store a local track, launch a replay, tap its drawn point.
 */
package com.garririx.qlsmanagestation

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.google.gson.JsonParser
import com.garririx.qlsmanagestation.model.api.HttpModelImp
import com.garririx.qlsmanagestation.ui.viewmodel.SettingViewmodel
import com.garririx.qlsmanagestation.util.DateUtil
import com.volkswagen.padserver.model.db.DbModelImp
import kotlinx.coroutines.runBlocking
import com.chad.library.adapter.base.BaseQuickAdapter
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.Polyline
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.mapping.view.MapView
import com.esri.arcgisruntime.symbology.SimpleLineSymbol
import com.garririx.qlsmanagestation.model.db.DiscoveryPointDbHelp
import com.qmuiteam.qmui.widget.dialog.QMUIDialogMenuItemView
import com.garririx.qlsmanagestation.model.db.TraceRouteDateDbHelp
import com.garririx.qlsmanagestation.tianditu.map.CoordinateConvert
import com.garririx.qlsmanagestation.ui.bean.DiscoverypointModel
import com.garririx.qlsmanagestation.ui.bean.PatrolTrackList2
import com.garririx.qlsmanagestation.ui.bean.TraceRouteDataBean
import com.garririx.qlsmanagestation.ui.view.DiscoveryPointDetailActivity
import com.garririx.qlsmanagestation.ui.view.MyPatrolTaskListActivity
import com.garririx.qlsmanagestation.ui.view.PatrolDetailActivity
import com.garririx.qlsmanagestation.ui.view.PatrolHistoryActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Patrol detail and rating (job 22) and track replay (job 23). */
@RunWith(RobolectricTestRunner::class)
class PatrolReviewTest : AppTest() {
    /**
     * A new server per test; tests seed or drop records by mutating the JSON array that
     * list("patrols") returns, and the app sees the change on its next request.
     */
    private lateinit var backend: BackendServer
    /**
     * A getter, so each use reads the application of the test run now in progress.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun startBackend() {
        backend = BackendServer.start()
        // Both local tables are emptied so rows from earlier tests never reach a list; the tests
        // that tap row 0 or replay a missing id rely on this.
        TraceRouteDateDbHelp.deleteAllData(app)
        DiscoveryPointDbHelp.deleteAllData(app)
    }

    @After
    fun stopBackend() {
        closeScreens()
        backend.stop()
    }

    /**
     * single throws when no record, or more than one, has the id, so this only works while patrol
     * id is present exactly once.
     */
    private fun patrol(id: Int) = backend.list("patrols").map { it.asJsonObject }.single { it["id"].asInt == id }

    /** Opens the seeded unrated patrol 5 (李巡山's, with one discovery) from the middle tab of "my patrols". */
    private fun openUnratedPatrol(): PatrolDetailActivity {
        loginAs()
        val list = build(MyPatrolTaskListActivity::class.java)
        list.findViewById<TextView>(R.id.tv_mid_button).performClick()
        val rows = list.findViewById<RecyclerView>(R.id.localOnLineRecyclerview)
        // A lambda rather than a value, because the adapter is filled after the tab switch and
        // each call must reread it; rows are keyed by patrolId here.
        val data = { (rows.adapter as BaseQuickAdapter<*, *>).data.map { (it as PatrolTrackList2).patrolId } }
        waitUntil { 5 in data() }
        // The row is found by its current index, not a fixed position, since the list order comes
        // from the server.
        tapRow(rows, data().indexOf(5))
        return open(PatrolDetailActivity::class.java)
    }

    /** Picks a level in the bottom sheet: 0 优秀, 1 良好, 2 中等, 3 差. */
    private fun chooseLevel(detail: PatrolDetailActivity, level: Int) {
        detail.findViewById<View>(R.id.btn_level).performClick()
        // Idling lets the bottom sheet show, so that the latest dialog is the level picker.
        shadowOf(Looper.getMainLooper()).idle()
        // The sheet's row index equals the level argument.
        tapRow(findRecycler(ShadowDialog.getLatestDialog().window!!.decorView)!!, level)
    }

    @Test
    fun aPatrolFromTheUnratedListShowsItsTrackAndDiscoveriesAndIsRated() {
        val detail = openUnratedPatrol()
        val count = detail.findViewById<TextView>(R.id.tvDiscoveryPointCount)
        // The count reads as the number followed by the unit string, here "1" plus string_ge.
        waitUntil { count.text.toString() == "1" + app.getString(R.string.string_ge) }
        val mapView = detail.findViewById<MapView>(R.id.mapView)
        waitUntil { mapView.graphicsOverlays.flatMap { it.graphics }.any { it.geometry is Polyline } }
        // The drawn track is the single polyline, and its first part keeps all 3 vertices of the
        // seeded path.
        assertEquals(3, (mapView.graphicsOverlays.flatMap { it.graphics }.single { it.geometry is Polyline }.geometry as Polyline).parts[0].size)

        // Index 1 is the second level; the server then records evaluate 2 with its name as
        // evaluateMsg.
        chooseLevel(detail, 1)
        detail.findViewById<EditText>(R.id.et_comment).setText("轨迹完整")
        detail.findViewById<View>(R.id.btn_level_sure).performClick()
        // The screen closes once the rating is accepted, so finishing marks success.
        waitUntil { detail.isFinishing }
        assertEquals(2, patrol(5)["evaluate"].asInt)
        assertEquals("良好", patrol(5)["evaluateMsg"].asString)
        // The comment box text is sent as the suggest field.
        assertEquals("轨迹完整", patrol(5)["suggest"].asString)
    }

    @Test
    fun aRatingNeedsALevelAndAPatrolTheServerStillHas() {
        val detail = openUnratedPatrol()
        // Confirming before any level is picked leaves the screen open.
        detail.findViewById<View>(R.id.btn_level_sure).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(detail.isFinishing)

        chooseLevel(detail, 3)
        // Patrol 5 is dropped on the server, so the rating request targets a patrol it no longer
        // has.
        backend.list("patrols").remove(backend.list("patrols").single { it.asJsonObject["id"].asInt == 5 })
        detail.findViewById<View>(R.id.btn_level_sure).performClick()
        // The latest dialog is the wait dialog of the request; once it hides, the screen must
        // still be open.
        val wait = ShadowDialog.getLatestDialog()
        waitUntil { !wait.isShowing }
        assertFalse(detail.isFinishing)
    }

    @Test
    fun aPatrolFromThePastYearShowsItsRatingTrackAndOnlineDiscovery() {
        loginAs()
        // The form templates, stored by the settings' data update code.
        runBlocking { SettingViewmodel(HttpModelImp(), DbModelImp()).getAllPatrolTemplate(app) }
        // Dated today, so the patrol falls within the period the right-hand list shows.
        val today = DateUtil.currentDate
        // pointColl is itself a JSON string, escaped inside the record: a 3-vertex path, plus one
        // discovery whose remark2, remark1 and rptNumber are checked on the detail screen.
        backend.list("patrols").add(JsonParser.parseString("""{"id":21,"userId":101,"user":"张护林","departmentId":11,"dept":"祁连管护站",
            "date":"$today","duration":1.0,"distance":6.0,"valid_duration":1.0,"valid_distance":5.5,"details":1,"trackName":"线路一","startTime":"$today 08:00:00",
            "evaluate":2,"evaluateMsg":"良好","suggest":"轨迹完整",
            "pointColl":"{\"paths\":[[[100.100,38.100],[100.105,38.102],[100.150,38.130]]],\"spatialReference\":{\"wkid\":4326}}",
            "discovers":[{"id":31,"iconId":1,"rptTypeId":1,"rptLatitude":38.12,"rptLongitude":100.13,"rptDatetime":"$today 08:10:00",
            "rptUserId":101,"remark1":"雪豹足迹","remark2":"八宝河谷","rptNumber":2,"rptPicture":""}]}"""))
        val list = build(MyPatrolTaskListActivity::class.java)
        list.findViewById<TextView>(R.id.tv_right_button).performClick()
        // This tab keys rows by id, not by patrolId as in openUnratedPatrol.
        val rows = list.findViewById<RecyclerView>(R.id.onLineRecyclerview)
        val data = { (rows.adapter as BaseQuickAdapter<*, *>).data.map { (it as PatrolTrackList2).id } }
        waitUntil { 21 in data() }
        tapRow(rows, data().indexOf(21))

        val detail = open(PatrolDetailActivity::class.java)
        // A rated patrol shows its level name and suggestion joined by a colon, and the comment
        // section is hidden.
        assertEquals("良好:轨迹完整", detail.findViewById<TextView>(R.id.tv_pjxx).text.toString())
        assertEquals(View.GONE, detail.findViewById<View>(R.id.ll_comment).visibility)
        val count = detail.findViewById<TextView>(R.id.tvDiscoveryPointCount)
        waitUntil { count.text.toString() == "1" + app.getString(R.string.string_ge) && graphics(detail).any { it.geometry is Polyline } }
        detail.findViewById<View>(R.id.llDiscoveryPoint).performClick()

        val replay = open(PatrolHistoryActivity::class.java)
        // idleFor advances the main looper's clock by 2 s, running tasks posted for that span
        // before the map is tapped.
        waitUntil { replay.mArcgisMapUtil!!.getMIconGraphicsOverlay().graphics.isNotEmpty() }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        tapPoint(replay)
        replay.findViewById<View>(R.id.tvDiscoveryPointDetail).performClick()
        val point = open(DiscoveryPointDetailActivity::class.java)
        assertEquals("野生动物", point.findViewById<TextView>(R.id.tvPointTypeName).text.toString())
        val fields = point.findViewById<ViewGroup>(R.id.llDiscoveryPointDetail)
        // Each field row is a ViewGroup whose second child holds the value; the expected order is
        // remark2, remark1, then rptNumber.
        assertEquals(listOf("八宝河谷", "雪豹足迹", "2"), (0 until fields.childCount).map { ((fields.getChildAt(it) as ViewGroup).getChildAt(1) as TextView).text.toString() })
    }

    /** A stored, unsent patrol of ranger1 with a 5 km jump between its last two vertices and one discovery point. */
    private fun storeLocalPatrol(track: String = """{"paths":[[[100.100,38.100],[100.105,38.102],[100.150,38.130]]],"spatialReference":{"wkid":4326}}"""): Pair<Long, Long> {
        // insertDate returns the new row id, which the discovery point below stores as its patrol
        // reference.
        val id = TraceRouteDateDbHelp.insertDate(app, TraceRouteDataBean("101", "张护林", "5", "线路一", "0", "2026-05-01 08:00:00", "晴").apply {
            pointCollection = track
            patrolDistance = "5600"
            patrolDuration = "30分钟"
            discoverypointcount = 1
        })
        // Latitude 38.12 and longitude 100.13 match the spot tapPoint converts and taps.
        val point = DiscoveryPointDbHelp.insertDate(app, DiscoverypointModel("2026-05-01 08:10:00", "1", "k1", "狼", id.toString(), "5", 3, 38.12, 100.13))
        // First the patrol row id, then the point row id.
        return id to point
    }

    private fun replay(id: Long): PatrolHistoryActivity {
        // Type 0 replays a local row named by "patrolTrack"; the online replay below uses type 1
        // with "historyPatrolTrack".
        val activity = build(PatrolHistoryActivity::class.java, Intent(app, PatrolHistoryActivity::class.java).putExtra("type", 0).putExtra("patrolTrack", id))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        return activity
    }

    private fun graphics(activity: Activity): List<Graphic> =
        activity.findViewById<MapView>(R.id.mapView).graphicsOverlays.flatMap { it.graphics }

    /** Taps the map where the stored discovery point (38.12, 100.13, GCJ-02) is drawn. */
    private fun tapPoint(activity: PatrolHistoryActivity) {
        val mapView = activity.findViewById<MapView>(R.id.mapView)
        // The result holds latitude at index 0 and longitude at index 1, so Point takes them
        // swapped, as x then y.
        val wgs = CoordinateConvert.gcj2WGSExactly(38.12, 100.13)
        val at = mapView.locationToScreen(Point(wgs[1], wgs[0], SpatialReferences.getWgs84()))
        val time = SystemClock.uptimeMillis()
        // A down and an up 50 ms apart at the same pixel make a tap; idling runs its handler, and
        // the shown pop-up proves the point was hit.
        mapView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, at.x.toFloat(), at.y.toFloat(), 0))
        mapView.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, at.x.toFloat(), at.y.toFloat(), 0))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.llDiscoveryPointPop).visibility)
    }

    @Test
    fun aStoredPatrolIsReplayedWithItsLongJumpCorrectedAndItsPointOpened() {
        loginAs()
        storeLocalPatrol()
        val list = build(MyPatrolTaskListActivity::class.java)
        // Row 0 is the patrol just stored, the only one in the emptied table.
        tapRow(list.findViewById(R.id.recyclerview), 0)
        clickInDialog(app.getString(R.string.string_task_lookup))
        val detail = open(PatrolDetailActivity::class.java)
        assertEquals("1" + app.getString(R.string.string_ge), detail.findViewById<TextView>(R.id.tvDiscoveryPointCount).text.toString())
        detail.findViewById<View>(R.id.llDiscoveryPoint).performClick()
        val replay = open(PatrolHistoryActivity::class.java)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        // The cycling route found for the long jump is drawn in blue; confirmed, the merged track in yellow.
        val correct = replay.findViewById<Button>(R.id.patrolCorrect)
        // The first click asks for a route over the long jump; once one returns, the button reads
        // 下一步.
        correct.performClick()
        waitUntil { correct.text.toString() == "下一步" }
        val lineColors = { graphics(replay).mapNotNull { (it.symbol as? SimpleLineSymbol)?.color } }
        // The track is drawn in red and the route in blue, in that order.
        assertEquals(listOf(Color.RED, Color.BLUE), lineColors())
        correct.performClick()
        clickInDialog(app.getString(R.string.string_confirm))
        val merged = graphics(replay).single { (it.symbol as? SimpleLineSymbol)?.color == Color.YELLOW }
        // The 3 stored vertices plus 2 taken from the returned route.
        assertEquals(3 + 2, (merged.geometry as Polyline).parts[0].size)

        tapPoint(replay)
        replay.findViewById<View>(R.id.tvDiscoveryPointDetail).performClick()
        val point = open(DiscoveryPointDetailActivity::class.java)
        assertEquals("狼", point.findViewById<TextView>(R.id.tvPointTypeName).text.toString())
    }

    @Test
    fun deletingAPointRemovesItFromTheMapAndTheStoredPatrol() {
        val (id, point) = storeLocalPatrol()
        val replay = replay(id)
        tapPoint(replay)
        replay.findViewById<View>(R.id.tvDiscoveryPointDelete).performClick()
        // Deleting removes the point row and lowers the stored patrol's count from 1 to 0.
        assertNull(DiscoveryPointDbHelp.queryById(app, point))
        assertEquals(0, TraceRouteDateDbHelp.queryById(app, id).discoverypointcount)
        assertEquals(0, replay.mArcgisMapUtil!!.getMIconGraphicsOverlay().graphics.size)
    }

    @Test
    fun aTrackWithoutJumpsOver2KmHasNothingToCorrect() {
        // Each step is about 0.5 km: 0.005° of longitude near 38.1° N is roughly 0.44 km and
        // 0.002° of latitude roughly 0.22 km.
        val (id, _) = storeLocalPatrol("""{"paths":[[[100.100,38.100],[100.105,38.102],[100.110,38.104]]],"spatialReference":{"wkid":4326}}""")
        val replay = replay(id)
        val correct = replay.findViewById<Button>(R.id.patrolCorrect)
        correct.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // With no jump to correct, the label stays 纠偏 and only the track's polyline is drawn.
        assertEquals("纠偏", correct.text.toString())
        assertEquals(1, graphics(replay).count { it.geometry is Polyline })
    }

    @Test
    fun confirmingWhileARouteIsStillOutMergesTheRoutesThatCameBack() {
        // Two jumps of about 5 km each, from 100.100 to 100.150 and from 100.155 to 100.200,
        // separated by a short step.
        val (id, _) = storeLocalPatrol("""{"paths":[[[100.100,38.100],[100.150,38.130],[100.155,38.132],[100.200,38.160]]],"spatialReference":{"wkid":4326}}""")
        val replay = replay(id)
        val correct = replay.findViewById<Button>(R.id.patrolCorrect)
        correct.performClick()
        // The first of the two routes comes back; the second is still pending.
        while (correct.text.toString() != "下一步") shadowOf(Looper.getMainLooper()).runOneTask()
        correct.performClick()
        // No idling before the confirm, so the second route's reply stays queued.
        clickInDialog(app.getString(R.string.string_confirm), idleFirst = false)
        val merged = graphics(replay).single { (it.symbol as? SimpleLineSymbol)?.color == Color.YELLOW }.geometry as Polyline
        // x rounded to 3 decimals: the first jump gains the route's points, while the jump whose
        // route hadn't returned stays a straight segment from 100.155 to 100.200.
        assertEquals(listOf(100.100, 100.100, 100.150, 100.150, 100.155, 100.200), merged.parts[0].map { Math.round(it.x * 1000) / 1000.0 })
    }

    @Test
    fun previousPointOnAnOnlineReplayShowsThatPointsPlaceAndTime() {
        loginAs()
        runBlocking { SettingViewmodel(HttpModelImp(), DbModelImp()).getAllPatrolTemplate(app) }
        val track = """{"paths":[[[100.100,38.100],[100.105,38.102],[100.150,38.130]]],"spatialReference":{"wkid":4326}}"""
        // Two discoveries: 41 at 38.12,100.13 and 42 at 38.11,100.11, each with its own report
        // time.
        backend.list("patrols").add(JsonParser.parseString("""{"id":22,"userId":101,"discovers":[
            {"id":41,"iconId":1,"rptTypeId":1,"rptLatitude":38.12,"rptLongitude":100.13,"rptDatetime":"2026-05-01 08:10:00"},
            {"id":42,"iconId":1,"rptTypeId":1,"rptLatitude":38.11,"rptLongitude":100.11,"rptDatetime":"2026-05-01 08:40:00"}]}"""))
        // Only the id and track are passed; the two icons come from server record 22, as the wait
        // for 2 graphics shows.
        val patrol = PatrolTrackList2().apply { id = 22; pointColl = track }
        val replay = build(PatrolHistoryActivity::class.java, Intent(app, PatrolHistoryActivity::class.java).putExtra("type", 1).putExtra("historyPatrolTrack", patrol))
        waitUntil { replay.mArcgisMapUtil!!.getMIconGraphicsOverlay().graphics.size == 2 }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // tapPoint hits discovery 41, the first of the two.
        tapPoint(replay)
        val place = { replay.findViewById<TextView>(R.id.tvDiscoveryPointLatLog).text.toString() }
        val time = { replay.findViewById<TextView>(R.id.tvDiscoveryPointAddTime).text.toString() }
        // From the first point, previous wraps to the last.
        replay.findViewById<View>(R.id.tvPrePoint).performClick()
        assertEquals("38.11,100.11" to "2026-05-01 08:40:00", place() to time())
        // With two points, a second previous goes from the last back to the first.
        replay.findViewById<View>(R.id.tvPrePoint).performClick()
        assertEquals("38.12,100.13" to "2026-05-01 08:10:00", place() to time())
    }

    @Test
    fun locatingAReplayWhosePatrolIsNoLongerStoredDoesNothing() {
        // No stored row has id 404, since the table was emptied in @Before.
        val replay = replay(404)
        replay.findViewById<View>(R.id.locationBtn).performClick()
        // Locating adds no graphics to any map overlay.
        assertEquals(0, graphics(replay).size)
    }
}
