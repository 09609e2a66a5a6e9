/*
 * Tests the statistics screens: the patrol report tabs, personal totals, the disaster fire-point
 * map, video history, the ecology map and the discovery calendar list. Each test starts a backend
 * replacement, logs in and clears the static mInstance of five report fragments, so that building
 * PatrolFormActivity creates and registers new ones. Tests add records to the replacement's lists
 * with JsonParser, drive queries through the pick helper's date dialog or through taps, and wait
 * on view-model values, table data, map overlays or RecyclerView counts before asserting.
 * Coordinates for map and calendar taps come from the views' own layout.
 */
package com.garririx.qlsmanagestation

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.esri.arcgisruntime.mapping.view.MapView
import com.bin.david.form.core.SmartTable
import com.garririx.qlsmanagestation.ui.bean.PatrolByUser
import com.garririx.qlsmanagestation.ui.fragment.PatrolStatisticFragment
import com.garririx.qlsmanagestation.ui.fragment.PatrolStatisticOrgFragment
import com.garririx.qlsmanagestation.ui.fragment.PatrolStatisticPeopleFragment
import com.garririx.qlsmanagestation.ui.fragment.PatrolStatisticTimeFragment
import com.garririx.qlsmanagestation.ui.fragment.PatrolViewFragment
import com.garririx.qlsmanagestation.ui.view.DetailListActivity
import com.garririx.qlsmanagestation.ui.view.DisasterActivity
import com.garririx.qlsmanagestation.ui.adapter.DetailListAdapter
import com.haibin.calendarview.CalendarView
import com.garririx.qlsmanagestation.ui.view.EcologicalActivity
import com.garririx.qlsmanagestation.ui.view.FullVideoActivity
import com.garririx.qlsmanagestation.ui.view.HistoryMonitorActivity
import com.garririx.qlsmanagestation.ui.view.PatrolFormActivity
import com.garririx.qlsmanagestation.ui.view.PersonActivity
import com.garririx.qlsmanagestation.util.DateUtil
import com.garririx.qlsmanagestation.util.TimeUtil
import com.esri.arcgisruntime.geometry.Point
import android.os.Looper
import android.view.MotionEvent
import android.widget.CheckBox
import java.time.Duration
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class StatisticTest : AppTest() {
    /**
     * Assigned per test in the Before step and stopped in the After step.
     */
    private lateinit var backend: BackendServer

    @Before
    fun startBackend() {
        backend = BackendServer.start()
        loginAs()
        // The report's tab fragments are process-wide singletons; a new process starts without them.
        PatrolStatisticFragment.mInstance = null
        PatrolStatisticTimeFragment.mInstance = null
        PatrolStatisticOrgFragment.mInstance = null
        PatrolStatisticPeopleFragment.mInstance = null
        PatrolViewFragment.mInstance = null
    }

    @After
    fun stopBackend() = backend.stop()

    /** A patrol uploaded today by ranger1 (another terminal's upload). */
    private fun addPatrolToday() = backend.list("patrols").add(JsonParser.parseString(
        """{"id":9,"userId":101,"user":"张护林","departmentId":11,"dept":"祁连管护站","date":"${DateUtil.currentDate}",
           "duration":2.5,"distance":6.0,"valid_duration":2.0,"valid_distance":5.5,"details":1}"""))

    @Test
    fun patrolReportCountsChangeWhenAPatrolIsAdded() {
        val activity = Robolectric.buildActivity(PatrolFormActivity::class.java).setup().get()
        val summary = PatrolStatisticFragment.mInstance!!.requireView()
        // Waits for the first query, so the count read below is a loaded number; toInt throws on
        // any other text.
        waitUntil { activity.vm.countAll.value != null }
        val before = summary.findViewById<TextView>(R.id.tv_total_count).text.toString().toInt()
        addPatrolToday()
        summary.findViewById<ImageView>(R.id.btn_query).performClick()
        // Only the query button reloads, so the added patrol appears as exactly one more.
        waitUntil { summary.findViewById<TextView>(R.id.tv_total_count).text.toString() == "${before + 1}" }

        // Selecting tab index 3 is what creates the people fragment read next.
        activity.findViewById<TabLayout>(R.id.tabBar).getTabAt(3)!!.select()
        val people = PatrolStatisticPeopleFragment.mInstance!!.requireView()
        val table = people.findViewById<SmartTable<PatrolByUser>>(R.id.table_patrol_time)
        waitUntil { table.tableData != null }
        val mine = backend.list("patrols").map { it.asJsonObject }.count {
            // The dates are compared as strings, which orders them correctly in the zero-padded
            // year-month-day form seen in the date test.
            it["userId"].asInt == 101 && it["date"].asString >= DateUtil.monthStart && it["date"].asString <= DateUtil.currentDate
        }
        assertEquals(mine, table.tableData.t.first { it.user == "张护林" }.counts)
    }

    /** Picks a day with the date picker the text view opens. */
    private fun pick(view: TextView, year: Int, month: Int, day: Int) {
        view.performClick()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // The month parameter is 1-based and the dialog's is 0-based: pick(view, 2099, 1, 1) calls
        // updateDate(2099, 0, 1) and the view shows 2099-01-01.
        picker.updateDate(year, month - 1, day)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aStartAfterTheEndIsRefused() {
        val activity = Robolectric.buildActivity(PatrolFormActivity::class.java).setup().get()
        val summary = PatrolStatisticFragment.mInstance!!.requireView()
        waitUntil { activity.vm.countAll.value != null }
        pick(summary.findViewById(R.id.btn_start_time), 2099, 1, 1)
        assertEquals("2099-01-01", summary.findViewById<TextView>(R.id.btn_start_time).text.toString())
        // Cleared so the null check below proves the refused query loaded nothing.
        activity.vm.countAll.value = null
        summary.findViewById<ImageView>(R.id.btn_query).performClick()
        assertEquals("开始时间不能大于结束时间", ShadowToast.getTextOfLatestToast())
        assertEquals(null, activity.vm.countAll.value)
    }

    @Test
    fun personalTotalsAreTheUsersPatrols() {
        addPatrolToday()
        val activity = Robolectric.buildActivity(PersonActivity::class.java).setup().get()
        val times = activity.findViewById<TextView>(R.id.tvCountTimes)
        // Waits on the text prefix; the distance is checked only after the count has arrived.
        waitUntil { times.text.startsWith("3") }
        assertTrue(activity.findViewById<TextView>(R.id.tvCountDistance).text.startsWith("24.6"))
    }

    @Test
    fun disasterShowsTheProvincesFirePointsOnTheMap() {
        val activity = Robolectric.buildActivity(DisasterActivity::class.java).setup().get()
        // Waits for the first load so the chosen dates drive a separate query.
        waitUntil { activity.vm.disasterList.value != null }
        pick(activity.findViewById(R.id.btn_start_time), 2026, 12, 1)
        pick(activity.findViewById(R.id.btn_end_time), 2026, 12, 31)
        activity.findViewById<View>(R.id.btn_query).performClick()
        val map = activity.findViewById<MapView>(R.id.map_view_qh)
        // The query for December 2026 has to leave exactly one overlay with two fire points.
        waitUntil { map.graphicsOverlays.size == 1 && map.graphicsOverlays[0].graphics.size == 2 }
        // Each graphic carries its place name in the detailplacebyweb attribute, read here in
        // overlay order.
        val places = map.graphicsOverlays[0].graphics.map { it.attributes["detailplacebyweb"] }
        assertEquals(listOf("祁连县野牛沟乡", "祁连县八宝镇"), places)
    }

    @Test
    fun videoHistoryPlaysTheChosenRecording() {
        val activity = Robolectric.buildActivity(HistoryMonitorActivity::class.java).setup().get()
        pick(activity.findViewById(R.id.btn_start_time), 2026, 12, 1)
        pick(activity.findViewById(R.id.btn_end_time), 2026, 12, 31)
        activity.findViewById<View>(R.id.btn_query).performClick()
        val rows = activity.findViewById<RecyclerView>(R.id.rv_refresh_load)
        // Four recordings have to be listed before the rows are laid out and tapped.
        waitUntil { rows.adapter?.itemCount == 4 }
        // Laid out at an exact size so view holders exist for positions 1 and 3.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rows.layout(0, 0, 1080, 1920)
        // The recording at position 3 has no video path, so only a toast appears.
        rows.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        assertEquals("视频播放地址不存在", ShadowToast.getTextOfLatestToast())
        rows.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // The recording at position 1 starts the full-screen player with its URL.
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val player = Robolectric.buildActivity(FullVideoActivity::class.java, next).setup().get()
        assertEquals("http://video-host.example:9080/video/cam01/20261203.mp4", player.playPath)
    }

    @Test
    fun ecologyShowsStationsAndTheTappedWeatherStationsReading() {
        val activity = Robolectric.buildActivity(EcologicalActivity::class.java).setup().get()
        waitUntil { activity.vm.stationList.value != null && activity.vm.siteList.value != null }
        val map = activity.findViewById<MapView>(R.id.map_view)
        val sites = map.graphicsOverlays.first { o -> o.graphics.any { it.attributes["name"] == "祁连管护站" } }
        // The site overlay is found by the name in its graphics; it stays hidden until the site
        // switch is checked.
        assertEquals(false, sites.isVisible)
        activity.findViewById<CheckBox>(R.id.switch_managesite).isChecked = true
        assertEquals(true, sites.isVisible)

        // A reading for station idfac 2 timed today; e3 is the value shown as air temperature.
        backend.list("weather").add(JsonParser.parseString(
            """{"idfac":2,"time":"${TimeUtil.getFormatTimeToday()}","e1":"3.4","e2":"0.2","e3":"-5.0","e4":"0.2","e7":"西","e9":"41%"}"""))
        val station = map.graphicsOverlays.flatMap { it.graphics }.first { it.attributes.containsKey("idfac") }
        // The map opens on the whole world (no base map extent here), where the station and the sites share a pixel
        // and the overlay drawn last (the later of two replies) takes the tap: zoom in on it first, as a user does.
        map.setViewpointCenterAsync(station.geometry as Point, 100000.0)
        // Screen pixel of the station after zooming, used for both touch events.
        val at = map.locationToScreen(station.geometry as Point)
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // A DOWN then UP at the same point and with the same times forms one tap on the map.
            map.dispatchTouchEvent(MotionEvent.obtain(0, 10, action, at.x.toFloat(), at.y.toFloat(), 0))
        }
        // One second of main-looper time lets the map handle the tap before the reading is
        // awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        waitUntil { activity.vm.weatherList.value != null }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ll_weather_dialog).visibility)
        assertEquals("油葫芦气象站", activity.findViewById<TextView>(R.id.tv_station_name).text.toString())
        assertEquals("大气温度：-5.0℃", activity.findViewById<TextView>(R.id.tv_temperature).text.toString())
    }

    @Test
    fun discoveryListShowsTheDiscoveriesOfThePickedDays() {
        backend.list("discoveries").add(JsonParser.parseString(
            """{"id":9,"rptTypeId":3,"rptTypeName":"野生动物","rptUserId":101,"rptUser":"张护林","rptDepartment":"祁连管护站",
               "rptDate":"${DateUtil.currentDate}","rptDatetime":"${DateUtil.currentDate} 09:00:00","content":"白唇鹿","rptNumber":4,"rptPicture":""}"""))
        val activity = Robolectric.buildActivity(DetailListActivity::class.java).setup().get()
        // The calendar is laid out at 700 by 800 px, so each of the seven columns is 100 px wide.
        val calendar = activity.findViewById<CalendarView>(R.id.calendarView)
        calendar.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        calendar.layout(0, 0, 700, 800)
        val today = java.util.Calendar.getInstance()
        val firstOfMonth = (today.clone() as java.util.Calendar).apply { set(java.util.Calendar.DAY_OF_MONTH, 1) }
        // Today's index in a grid that starts on Sunday: if the 1st is a Wednesday (DAY_OF_WEEK 4)
        // and today is the 10th, the cell is 3 + 9 = 12.
        val cell = firstOfMonth.get(java.util.Calendar.DAY_OF_WEEK) - 1 + today.get(java.util.Calendar.DAY_OF_MONTH) - 1
        val x = (cell % 7 + 0.5f) * 100
        // For cell 12 this gives column 5 and row 1, so x = 550 and y = 350; the code places the
        // first week row 200 px below the top.
        val y = (cell / 7 + 2.5f) * 100
        repeat(2) {
            for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
                calendar.dispatchTouchEvent(MotionEvent.obtain(0, 10, action, x, y, 0))
            }
        }
        val rows = activity.findViewById<RecyclerView>(R.id.rv_refresh_load)
        // The list for the picked day has to hold exactly the one added discovery.
        waitUntil { rows.adapter!!.itemCount == 1 }
        assertEquals("白唇鹿", (rows.adapter as DetailListAdapter).data[0]!!.content)
    }
}
