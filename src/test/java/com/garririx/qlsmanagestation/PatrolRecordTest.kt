/*
 * Covers recording discoveries on MainPatrolActivity, uploading stored patrols from
 * MyPatrolTaskListActivity, that screen's three lists, and the upload that runs on a connectivity
 * broadcast. Local patrols, discoveries, their components and sign-ins are written straight to the
 * greenDAO tables. Those tables are emptied in start, because the session outlives each test.
 * localPatrol builds a finished patrol with an optional discovery and photo. What reached the
 * server is read back from backend.list. Tests that take the server away point qls.backend at a
 * closed local port. stop() clears the static patrol flag, calls closeScreens and stops the
 * server.
 */
package com.garririx.qlsmanagestation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.esri.arcgisruntime.mapping.view.MapView
import com.garririx.qlsmanagestation.model.api.HttpModelImp
import com.garririx.qlsmanagestation.model.brodcast.NetworkReceiver
import com.garririx.qlsmanagestation.model.db.ComponentDbHelp
import com.garririx.qlsmanagestation.model.db.DiscoveryPointComponentDbHelp
import com.garririx.qlsmanagestation.model.db.DiscoveryPointDbHelp
import com.garririx.qlsmanagestation.model.db.PatrolTemplateDbHelp
import com.garririx.qlsmanagestation.model.db.SignInDbHelp
import com.garririx.qlsmanagestation.model.db.StationProtectorDbHelp
import com.garririx.qlsmanagestation.model.db.TraceRouteDateDbHelp
import com.garririx.qlsmanagestation.tianditu.map.LocationUtils
import com.garririx.qlsmanagestation.ui.adapter.PatrolHistoryAdapter
import com.garririx.qlsmanagestation.ui.adapter.PatrolUnEvAdapter
import com.garririx.qlsmanagestation.ui.bean.DiscoverypointComponentModel
import com.garririx.qlsmanagestation.ui.bean.DiscoverypointModel
import com.garririx.qlsmanagestation.ui.bean.OnlineDiscoveryBean
import com.garririx.qlsmanagestation.ui.bean.ProtectorBean
import com.garririx.qlsmanagestation.ui.bean.SignBean
import com.garririx.qlsmanagestation.ui.bean.TraceRouteDataBean
import com.garririx.qlsmanagestation.ui.view.AnimalActivity
import com.garririx.qlsmanagestation.ui.view.CategorySelectActivity
import com.garririx.qlsmanagestation.ui.view.CotegoryActivity
import com.garririx.qlsmanagestation.ui.view.DiscoveryPointDetailActivity
import com.garririx.qlsmanagestation.ui.view.MainPatrolActivity
import com.garririx.qlsmanagestation.ui.view.MyPatrolTaskListActivity
import com.garririx.qlsmanagestation.ui.view.PatrolFormTemplateActivity
import com.garririx.qlsmanagestation.ui.view.PersonActivity
import com.garririx.qlsmanagestation.ui.view.SelectPatrolLineActivity
import com.garririx.qlsmanagestation.ui.view.StationMemberListActivity
import com.garririx.qlsmanagestation.ui.viewmodel.SettingViewmodel
import com.garririx.qlsmanagestation.util.AppJsonFileReader
import com.garririx.qlsmanagestation.util.DateUtil
import com.garririx.qlsmanagestation.util.SharedUtil
import com.garririx.qlsmanagestation.widget.component.FileComponent
import com.garririx.qlsmanagestation.widget.component.TextShowComponent
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.luck.picture.lib.PictureSelector
import com.qmuiteam.qmui.widget.dialog.QMUIDialogMenuItemView
import com.luck.picture.lib.entity.LocalMedia
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.volkswagen.padserver.model.db.DbModelImp
import kotlinx.coroutines.runBlocking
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import java.io.File
import java.net.ServerSocket
import java.time.Duration

/** Discoveries, uploading a patrol, my patrols and the offline sync. */
@RunWith(RobolectricTestRunner::class)
class PatrolRecordTest : AppTest() {
    private lateinit var backend: BackendServer
    /**
     * A getter, so each use asks Robolectric for the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Every local patrol here gets this ArcGIS JSON track, and the upload tests compare the
     * server's pointColl with this exact string.
     */
    private val track = """{"paths":[[[100.10,38.10],[100.11,38.11],[100.12,38.12]]],"spatialReference":{"wkid":4326}}"""

    @Before
    fun start() {
        backend = BackendServer.start()
        // the greenDAO session is static and outlives the test before
        TraceRouteDateDbHelp.deleteAllData(app)
        DiscoveryPointDbHelp.deleteAllData(app)
        DiscoveryPointComponentDbHelp.deleteAllData(app)
        SignInDbHelp.deleteAllData(app)
        loginAs()
    }

    @After
    fun stop() {
        // isPatrol is static, so a flag left set by one test would carry into the next, where a
        // set flag holds uploads back.
        ManageStation.isPatrol = false
        closeScreens()
        backend.stop()
    }

    private fun patrols() = backend.list("patrols").map { it.asJsonObject }

    /** A finished local patrol of ranger1, with one discovery and its photo. */
    private fun localPatrol(start: String, distance: String, weather: String, discovery: Boolean = true, photo: Boolean = true): Long {
        val id = TraceRouteDateDbHelp.insertDate(app, TraceRouteDataBean("101", "张护林", "5", "线路一", "0", start, weather).apply {
            pointCollection = track
            patrolDistance = distance
            patrolDuration = "1小时30分钟"
            // The end time is the start with 08 replaced by 09. Every start used here is at 08,
            // which gives a one-hour patrol.
            endTime = start.replace(" 08:", " 09:")
            validDistance = 1200.0
            validTime = 3600000.0
        })
        if (!discovery) return id
        // The discovery's mission id is the patrol id as a string, which is how queryByMissionId
        // finds it. point is the discovery's row id, which ties the components to it.
        val point = DiscoveryPointDbHelp.insertDate(app, DiscoverypointModel(start, "1", "animal", "野生动物", id.toString(), "-1", 1, 38.11, 100.11))
        DiscoveryPointComponentDbHelp.insertDate(app, DiscoverypointComponentModel("remark", "备注", "三只岩羊", point.toString(), "remark"))
        if (!photo) return id
        // A three-byte temporary file, deleted at JVM exit, whose path is stored as the value of
        // the photeo component.
        val file = File.createTempFile("wolf", ".jpg").apply { deleteOnExit(); writeBytes(byteArrayOf(1, 2, 3)) }
        DiscoveryPointComponentDbHelp.insertDate(app, DiscoverypointComponentModel("photeo", "多媒体", file.path, point.toString(), "photeo"))
        return id
    }

    private fun rows(list: RecyclerView): Int {
        // Lays the list out at 720 by 2400 so that view holders are bound for text(). The
        // adapter's count is returned and can be larger than the number of rows laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 720, 2400)
        return list.adapter!!.itemCount
    }

    /**
     * Reads a TextView from a bound row; rows() must be called first, or the !! throws.
     */
    private fun text(list: RecyclerView, position: Int, id: Int) =
        list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<TextView>(id).text.toString()

    @Test
    fun discoveriesRecordedDuringAPatrolAreSavedAndShownOnTheMap() {
        // The form templates and their components, as the resource download stores them.
        PatrolTemplateDbHelp.deleteAllData(app)
        ComponentDbHelp.deleteAllData(app)
        AppJsonFileReader.getPatrolTemp(AppJsonFileReader.getJson(app, "patroltemp.json")).forEach { template ->
            PatrolTemplateDbHelp.saveData(app, template)
            // A template whose componetIdList is 1,3,5,7 gets the components from id1357.json, and
            // any other template gets those from id137.json. Each component's icon id is set to
            // its template's id.
            AppJsonFileReader.getPatrolComponentTemp(AppJsonFileReader.getJson(app, if (template.componetIdList == "1,3,5,7") "id1357.json" else "id137.json"))
                .forEach { ComponentDbHelp.saveData(app, it.apply { setIconId(template.id.toString()) }) }
        }
        // LocationUtils keeps its instance in a static helper field. Clearing it by reflection
        // means getInstance does not hand back an instance from an earlier test.
        LocationUtils::class.java.getDeclaredField("helper").apply { isAccessible = true }.set(null, null)
        App.mLocationUtils = LocationUtils.getInstance(app)
        StationProtectorDbHelp.deleteAllData(app)
        // One station member is stored, so the member list has someone to confirm.
        StationProtectorDbHelp.saveData(app, ProtectorBean(101, "张护林", 11, "祁连管护站", "", "", "", ""))
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION)
        val map = build(MainPatrolActivity::class.java)

        // Without a patrol the form is only a preview.
        map.findViewById<Button>(R.id.btnDiscovery).performClick()
        val preview = open(PatrolFormTemplateActivity::class.java)
        tapRow(preview.findViewById(R.id.animalRecyclerView), 0)
        assertFalse(open(AnimalActivity::class.java).findViewById<Button>(R.id.btnDone).isEnabled)

        // Start a patrol and get a position.
        map.findViewById<Button>(R.id.btnPatrol).performClick()
        // Picking the first line, then tvSelectMember on the latest screen, then confirming the
        // member list starts the patrol. is_patrol in prefs turning true is the signal awaited,
        // after which sp_trace_id holds the new patrol's id.
        tapRow(open(SelectPatrolLineActivity::class.java).findViewById(R.id.recyclerview), 0)
        screens.last().get().findViewById<TextView>(R.id.tvSelectMember).performClick()
        open(StationMemberListActivity::class.java).findViewById<Button>(R.id.btnConfirmMember).performClick()
        waitUntil { SharedUtil.read("is_patrol", false) }
        val traceId = SharedUtil.read("sp_trace_id", 0L).toString()
        // A GPS fix with current wall-clock and elapsed-realtime stamps. Idling the looper
        // afterwards lets the location callback run.
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 38.2
            longitude = 100.2
            accuracy = 5f
            time = System.currentTimeMillis()
            elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        })
        shadowOf(Looper.getMainLooper()).idle()
        // Collects the discoverypointId attribute from every map graphic that has one, so only
        // discovery icons are counted.
        val icons = { map.findViewById<MapView>(R.id.mapView).graphicsOverlays.flatMap { it.graphics }.mapNotNull { it.attributes["discoverypointId"] } }

        // The template form: a remark and a photo from the picture selector.
        map.findViewById<Button>(R.id.btnDiscovery).performClick()
        tapRow(open(PatrolFormTemplateActivity::class.java).findViewById(R.id.animalRecyclerView), 0)
        val form = open(AnimalActivity::class.java)
        val fields = form.findViewById<LinearLayout>(R.id.llTemplateLayout)
        val all = (0 until fields.childCount).map { fields.getChildAt(it) }
        // The first field that contains an etEditTextValue receives the remark text.
        all.first { it.findViewById<EditText>(R.id.etEditTextValue) != null }.findViewById<EditText>(R.id.etEditTextValue).setText("雪豹足迹")
        // A photo component without a photo saves nothing.
        form.findViewById<Button>(R.id.btnDone).performClick()
        assertTrue(DiscoveryPointDbHelp.queryByMissionId(app, traceId).isNullOrEmpty())
        // Tapping the first row of the FileComponent's list starts the picture selector. Its
        // intent is then answered through receiveResult with one compressed JPEG, in the shape
        // PictureSelector.putIntentResult builds.
        tapRow(findRecycler(all.single { it is FileComponent })!!, 0)
        val photo = File.createTempFile("leopard", ".jpg").apply { deleteOnExit() }.path
        shadowOf(form).receiveResult(shadowOf(app).nextStartedActivity, Activity.RESULT_OK,
            PictureSelector.putIntentResult(arrayListOf(LocalMedia().apply { path = photo; compressPath = photo; isCompressed = true; mimeType = "image/jpeg" })))
        form.findViewById<Button>(R.id.btnDone).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val saved = DiscoveryPointDbHelp.queryByMissionId(app, traceId).single()
        assertEquals("野生动物", saved.name)
        // Components are keyed by type, so the remark and the photeo path can be checked by name.
        val values = DiscoveryPointComponentDbHelp.queryByDiscoveryId(app, saved.id.toString()).associate { it.type to it.value }
        assertEquals("雪豹足迹", values["remark"])
        assertEquals(photo, values["photeo"])
        // Exactly one discovery icon is on the map, and it carries the saved discovery's id.
        assertEquals(listOf(saved.id.toString()), icons())

        // The category form.
        map.findViewById<Button>(R.id.btnCategory).performClick()
        // Row 2 of the category list leads to a discovery saved under the name 其他.
        tapRow(open(CategorySelectActivity::class.java).findViewById(R.id.animalRecyclerView), 2)
        val category = open(CotegoryActivity::class.java)
        category.findViewById<EditText>(R.id.etEditTextValue).setText("倒伏的界桩")
        category.findViewById<Button>(R.id.btnDone).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val other = DiscoveryPointDbHelp.queryByMissionId(app, traceId).single { it.name == "其他" }
        assertTrue(DiscoveryPointComponentDbHelp.queryByDiscoveryId(app, other.id.toString()).any { it.value == "倒伏的界桩" })
        // Both discoveries now have icons on the map.
        assertEquals(2, icons().size)
    }

    @Test
    fun uploadingFromMyPatrolsSendsThePhotosThenTheTrack() {
        val id = localPatrol("2026-12-10 08:00:00", "1500", "晴")
        uploadFromMyPatrols(id)

        val sent = patrols().single { it["startTime"]?.asString == "2026-12-10 08:00:00" }
        assertEquals(track, sent["pointColl"].asString)
        assertEquals("晴", sent["weather"].asString)
        assertEquals(101, sent["userId"].asInt)
        // date is the date part of startTime. The 1500 metres arrive as 1.5, and the duration
        // 1小时30分钟 also arrives as 1.5.
        assertEquals("2026-12-10", sent["date"].asString)
        assertEquals(1.5, sent["distance"].asDouble, 0.001)
        assertEquals(1.5, sent["duration"].asDouble, 0.001)
        val discovery = sent["discovers"].asJsonArray.single().asJsonObject
        assertEquals("三只岩羊", discovery["remark1"].asString)
        // The photo is uploaded before the track, and the discovery carries the path the server
        // gave it, under /upload/system/.
        assertTrue(discovery["rptPicture"].asString.startsWith("/upload/system/"))
        // details is 1 for this patrol with one discovery.
        assertEquals(1, sent["details"].asInt)
    }

    @Test
    fun uploadingFromMyPatrolsAPatrolWhoseDiscoveryHasNoPhotoSendsTheTrack() {
        val id = localPatrol("2026-12-10 08:00:00", "1500", "晴", photo = false)
        uploadFromMyPatrols(id)

        val sent = patrols().single { it["startTime"]?.asString == "2026-12-10 08:00:00" }
        assertEquals(track, sent["pointColl"].asString)
        assertEquals("三只岩羊", sent["discovers"].asJsonArray.single().asJsonObject["remark1"].asString)
    }

    /**
     * Builds the list, taps the first row, chooses the upload entry in the dialog by its string,
     * and waits until the local record's isupdate is 1. A failed upload leaves that wait unmet.
     */
    private fun uploadFromMyPatrols(id: Long) {
        val list = build(MyPatrolTaskListActivity::class.java)
        tapRow(list.findViewById(R.id.recyclerview), 0)
        clickInDialog(app.getString(R.string.string_task_upload))
        waitUntil { TraceRouteDateDbHelp.queryById(app, id).isupdate == "1" }
    }

    @Test
    fun aPatrolOf1kmOrLessOrOneTheServerDidNotGetStaysUnsent() {
        val short = localPatrol("2026-12-11 08:00:00", "1000", "晴")
        val failed = localPatrol("2026-12-12 08:00:00", "1500", "晴", discovery = false)
        val list = build(MyPatrolTaskListActivity::class.java)
        // Newest first.
        tapRow(list.findViewById(R.id.recyclerview), 1)
        clickInDialog(app.getString(R.string.string_task_upload))
        // 1000 metres is not over 1 km, so choosing upload leaves isupdate at 0 at once, with no
        // wait needed.
        assertEquals("0", TraceRouteDateDbHelp.queryById(app, short).isupdate)

        // The newer patrol is then sent to a port with nothing listening. Once the dialog closes
        // it is still unsent.
        System.setProperty("qls.backend", ServerSocket(0).use { "http://127.0.0.1:${it.localPort}" })
        tapRow(list.findViewById(R.id.recyclerview), 0)
        clickInDialog(app.getString(R.string.string_task_upload))
        waitUntil { !ShadowDialog.getLatestDialog().isShowing }
        assertEquals("0", TraceRouteDateDbHelp.queryById(app, failed).isupdate)
        // The server still holds the 5 patrols it starts with; neither upload added one.
        assertEquals(5, patrols().size)
    }

    @Test
    fun myPatrolsListTheUnsentTheUnratedAndThePastYear() {
        localPatrol("2026-12-12 08:00:00", "1500", "晴")
        val today = DateUtil.currentDate
        fun patrol(id: Int, date: String, extra: String = "") = JsonParser.parseString("""{"id":$id,"userId":101,"user":"张护林","departmentId":11,
            "dept":"祁连管护站","date":"$date","duration":1.0,"distance":3.0,"valid_duration":1.0,"valid_distance":2.0,"details":0,
            "trackName":"线路$id","startTime":"$date 08:00:00"$extra}""")
        backend.list("patrols").apply {
            add(patrol(11, today))
            // The year is taken as the first four characters and reduced by 2. So patrol 12 falls
            // on today's month and day two years back, while 11 and 13 are today, and 13 also has
            // evaluate 3.
            add(patrol(12, "${today.take(4).toInt() - 2}${today.drop(4)}"))
            add(patrol(13, today, ""","evaluate":3"""))
        }
        val person = build(PersonActivity::class.java)
        person.findViewById<View>(R.id.idMyPatrolTask).performClick()
        val mine = open(MyPatrolTaskListActivity::class.java)

        val local = mine.findViewById<RecyclerView>(R.id.recyclerview)
        // The local tab lists only the one stored patrol.
        assertEquals(1, rows(local))
        assertEquals("线路一", text(local, 0, R.id.tvPatrolTaskName))

        mine.findViewById<View>(R.id.tv_mid_button).performClick()
        val unrated = mine.findViewById<RecyclerView>(R.id.localOnLineRecyclerview)
        // The unrated tab lists patrol 11 but not 13, which has an evaluation.
        waitUntil { rows(unrated) > 1 }
        assertEquals("张护林", text(unrated, 0, R.id.tv_evaluate_username))
        val names = (unrated.adapter as PatrolUnEvAdapter).data.map { it.trackName }
        assertTrue(names.contains("线路11"))
        assertFalse(names.contains("线路13"))

        mine.findViewById<View>(R.id.tv_right_button).performClick()
        val history = mine.findViewById<RecyclerView>(R.id.onLineRecyclerview)
        waitUntil { rows(history) > 1 }
        assertEquals("线路11", text(history, 0, R.id.tvPatrolTaskName))
        // The server's distance of 3.0 is shown as 3000.0米.
        assertEquals("3000.0米", text(history, 0, R.id.tvPatrolDistance))
        // Patrol 12 is more than a year old, so the history leaves it out.
        assertFalse((history.adapter as PatrolHistoryAdapter).data.any { it.trackName == "线路12" })

        // A pull with the backend gone ends all the same.
        System.setProperty("qls.backend", ServerSocket(0).use { "http://127.0.0.1:${it.localPort}" })
        val pull = mine.findViewById<SmartRefreshLayout>(R.id.onLineRefreshLayout)
        assertTrue(pull.autoRefresh())
        // Even though the request fails, the layout must return to RefreshState.None.
        waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); pull.state == RefreshState.None }
    }

    @Test
    fun backOnlineAndNotPatrollingTheUnsentPatrolsAndSignInsAreSent() {
        // 2500 metres with weather, so this is the only one of the three that meets the rules for
        // sending.
        val sent = localPatrol("2026-12-13 08:00:00", "2500", "雪")
        // Its discovery was saved before any fix had an address.
        val point = DiscoveryPointDbHelp.queryByMissionId(app, sent.toString()).single().id.toString()
        // An address component with a null value is attached to that discovery.
        DiscoveryPointComponentDbHelp.insertDate(app, DiscoverypointComponentModel("address", "地址", null, point, "address"))
        val short = localPatrol("2026-12-14 08:00:00", "900", "雪")
        val noWeather = localPatrol("2026-12-15 08:00:00", "3000", "")
        // An unsent sign-in (isUpload 0) for user 101; after the broadcast it is sent and marked
        // 1.
        SignInDbHelp.insertDate(app, SignBean("七号点", "2026-12-13 10:00", "1", "祁连管护站", "100.1", "38.2", "", "", "101", 0))
        // The login screen has finished: on a device it is destroyed and stops listening.
        shadowOf(app).registeredReceivers.filter { it.broadcastReceiver is NetworkReceiver }.forEach { it.context.unregisterReceiver(it.broadcastReceiver) }
        val screen = build(MyPatrolTaskListActivity::class.java)
        // Wi-Fi is reported as connected before either broadcast is sent.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))

        // Nothing is sent during a patrol.
        ManageStation.isPatrol = true
        screen.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        shadowOf(Looper.getMainLooper()).idle()
        // After idling, the server still holds its 5 patrols.
        assertEquals(5, patrols().size)

        ManageStation.isPatrol = false
        screen.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        // The wait needs both the patrol and the sign-in to be marked as sent.
        waitUntil { TraceRouteDateDbHelp.queryById(app, sent).isupdate == "1" && SignInDbHelp.queryAll(app).single().isUpload == 1 }
        val uploaded = patrols().single { it["startTime"]?.asString == "2026-12-13 08:00:00" }
        assertEquals(track, uploaded["pointColl"].asString)
        // A patrol sent this way has a remark2 that begins with Auto--.
        assertTrue(uploaded["remark2"].asString.startsWith("Auto--"))
        // The discovery goes without an address, and its detail opens from the server's answer.
        val discovery = uploaded["discovers"].asJsonArray.single().asJsonObject
        assertFalse(discovery.has("remark2"))
        // The patrol templates are fetched from the server first, so the detail screen can lay out
        // the discovery's fields from them.
        runBlocking { SettingViewmodel(HttpModelImp(), DbModelImp()).getAllPatrolTemplate(app) }
        val detail = build(DiscoveryPointDetailActivity::class.java, Intent(app, DiscoveryPointDetailActivity::class.java)
            .putExtra("type", 2).putExtra("online_point", Gson().fromJson(discovery, OnlineDiscoveryBean::class.java)))
        val fields = detail.findViewById<ViewGroup>(R.id.llDiscoveryPointDetail)
        // Each TextShowComponent's second child holds its value: the remark, then 0.
        assertEquals(listOf("三只岩羊", "0"), fields.children.filterIsInstance<TextShowComponent>().map { (it.getChildAt(1) as TextView).text.toString() }.toList())
        assertEquals("七号点", backend.list("signins").map { it.asJsonObject }.single { it.has("address") }["address"].asString)
        // A patrol of 1 km or less, or without weather, stays local.
        assertEquals("0", TraceRouteDateDbHelp.queryById(app, short).isupdate)
        assertEquals("0", TraceRouteDateDbHelp.queryById(app, noWeather).isupdate)
        // Exactly one patrol was added on the server, taking it from 5 to 6.
        assertEquals(6, patrols().size)
    }

    @Test
    fun onMobileDataAloneTheUnsentPatrolIsSent() {
        val id = localPatrol("2026-12-16 08:00:00", "1500", "晴", discovery = false)
        shadowOf(app).registeredReceivers.filter { it.broadcastReceiver is NetworkReceiver }.forEach { it.context.unregisterReceiver(it.broadcastReceiver) }
        val screen = build(MyPatrolTaskListActivity::class.java)
        // Wi-Fi is not connected here, so the broadcast arrives with only mobile data, and the
        // patrol is still sent.
        assertFalse(app.getSystemService(ConnectivityManager::class.java).getNetworkInfo(ConnectivityManager.TYPE_WIFI)!!.isConnected)

        screen.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        waitUntil { TraceRouteDateDbHelp.queryById(app, id).isupdate == "1" }
        assertEquals(track, patrols().single { it["startTime"]?.asString == "2026-12-16 08:00:00" }["pointColl"].asString)
    }
}
