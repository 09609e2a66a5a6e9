/*
 * Drives the task screens end to end under Robolectric against a local BackendServer that is
 * started before each test and stopped after it, with a login made through the login screen in
 * between. Each test clicks real activity and fragment views, then polls with waitUntil, because
 * replies arrive on other threads and reach the UI through the main looper. Assertions read either
 * the backend's recorded "tasks" list, where index 0 is the seeded task and later entries are what
 * the app posted, or the local TaskDbHelp store once the backend has been stopped. The order is
 * fixed: start the backend, log in, then open screens.
 */
package com.garririx.qlsmanagestation

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.location.Address
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.google.android.material.tabs.TabLayout
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.garririx.qlsmanagestation.model.db.TaskDbHelp
import com.garririx.qlsmanagestation.tianditu.map.CoordinateConvert
import com.garririx.qlsmanagestation.ui.adapter.HandleExceptionAdapter
import com.garririx.qlsmanagestation.ui.fragment.HandleExceptionFragment
import com.garririx.qlsmanagestation.ui.fragment.TaskDeliverFragment
import com.garririx.qlsmanagestation.ui.view.DisposeReportActivity
import com.garririx.qlsmanagestation.ui.view.ExceptionReportListActivity
import com.garririx.qlsmanagestation.ui.view.ReportActivity
import com.garririx.qlsmanagestation.ui.view.TaskActivity
import com.garririx.qlsmanagestation.ui.view.TaskDetailActivity
import com.garririx.qlsmanagestation.ui.viewmodel.TaskViewmodel
import com.garririx.qlsmanagestation.widget.CommItemView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class TaskTest : AppTest() {
    /**
     * Created fresh for each test in startBackend; several tests stop it partway through to take
     * the network away.
     */
    private lateinit var backend: BackendServer

    @Before
    fun startBackend() {
        backend = BackendServer.start()
        // Must follow start, since the login posts to this backend and waits until ManageStation
        // reports a login.
        loginAs()
    }

    @After
    fun stopBackend() = backend.stop()

    private fun app() = RuntimeEnvironment.getApplication()

    /** Reports the text, after a fix at the WGS84 position when one is given. */
    private fun report(text: String, fix: Pair<Double, Double>? = null): ReportActivity {
        // setup() runs the create, start and resume lifecycle, so the screen is live before the
        // optional fix arrives; with fix null no location is simulated.
        val activity = Robolectric.buildActivity(ReportActivity::class.java).setup().get()
        fix?.let { simulateFix(it.first, it.second) }
        activity.findViewById<EditText>(R.id.edtDescribe).setText(text)
        // Returns without waiting for the submit, so callers that need the post finished wait on
        // isFinishing themselves.
        activity.findViewById<Button>(R.id.btnDone).performClick()
        return activity
    }

    private fun detail(id: Long): TaskDetailActivity {
        val intent = Intent(app(), TaskDetailActivity::class.java).putExtra("task_id", id).putExtra("detail_open_type", "task_open")
        val activity = Robolectric.buildActivity(TaskDetailActivity::class.java, intent).setup().get()
        // Detail data loads asynchronously, so this waits until the seeded task's content is
        // shown; an id the backend lacks would time out here, which is why the unknown-id test
        // builds the screen itself.
        waitUntil { activity.findViewById<TextView>(R.id.tvTaskContent).text.toString() == "巡查八宝河谷围栏" }
        return activity
    }

    @Test
    fun reportedAnomalyAppearsInTheTaskListAndOpensItsDetail() {
        // The geocoder from the freshly made location helper gets one address line, so any fix it
        // names resolves to that line.
        shadowOf(freshLocation()).setFromLocation(listOf(Address(Locale.CHINA).apply { setAddressLine(0, "祁连县八宝镇白杨沟") }))
        val activity = report("围栏被破坏", 38.2 to 100.2)
        assertEquals("祁连县八宝镇白杨沟", activity.findViewById<TextView>(R.id.tvAddress).text.toString())
        // Finishing marks a completed submit, so the backend record can be read only after this
        // point.
        waitUntil { activity.isFinishing }
        // It goes out with the fix's position (GCJ-02) and address.
        val sent = backend.list("tasks")[1].asJsonObject
        // The app sends GCJ-02, so converting back must recover the simulated WGS84 fix of 38.2,
        // 100.2 to within 1e-6 degrees.
        val wgs = CoordinateConvert.gcj2WGSExactly(sent["latitude"].asDouble, sent["longitude"].asDouble)
        assertEquals(38.2, wgs[0], 1e-6)
        assertEquals(100.2, wgs[1], 1e-6)
        assertEquals("祁连县八宝镇白杨沟", sent["address"].asString)
        val list = Robolectric.buildActivity(ExceptionReportListActivity::class.java).setup().get()
        val rows = list.findViewById<RecyclerView>(R.id.recyclerview)
        // Two rows are expected: the seeded task plus the one just reported.
        waitUntil { (rows.adapter?.itemCount ?: 0) == 2 }
        // A RecyclerView binds view holders only after measure and layout, so it is laid out at
        // 1080 by 1920 to make row 1 exist.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rows.layout(0, 0, 1080, 1920)
        val row = rows.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("围栏被破坏", row.findViewById<TextView>(R.id.tvExceptionContent).text.toString())
        row.performClick()
        // nextStartedActivity pops the intent the row click recorded.
        val next = shadowOf(app()).nextStartedActivity
        assertEquals(TaskDetailActivity::class.java.name, next.component!!.className)
        // The new report is expected to carry server id 2, after the seeded task's id 1.
        assertEquals(2L, next.getLongExtra("task_id", 0))
    }

    @Test
    fun noAnomalyClosesTheTaskOnTheServer() {
        val activity = detail(1)
        assertEquals("盗猎", activity.findViewById<TextView>(R.id.tvType).text.toString())
        activity.findViewById<Button>(R.id.btnNoAbnormal).performClick()
        // The result is read right after the click, so the screen must set RESULT_OK before any
        // server reply arrives.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val task = backend.list("tasks")[0].asJsonObject
        // The record is fetched once and then polled; "4" is the closed status, and the feedback
        // holds the no-anomaly text.
        waitUntil { task.get("status").asString == "4" }
        assertEquals("无异常", task.get("feedbackContent").asString)
    }

    @Test
    fun withoutNetworkTheResultsAreKeptLocally() {
        val activity = detail(1)
        // Stopped only after detail() has loaded, so the screen has its data, but the close cannot
        // reach the server.
        backend.stop()
        activity.findViewById<Button>(R.id.btnNoAbnormal).performClick()
        waitUntil { TaskDbHelp.queryById(app(), 1) != null }
        val closed = TaskDbHelp.queryById(app(), 1)!!
        assertEquals("4", closed.status)
        // isUpload 0 marks the closed task as stored locally and not yet sent.
        assertEquals(0, closed.isUpload)

        // A report without a fix, also made with the backend down.
        report("发现火情")
        waitUntil { TaskDbHelp.queryAll(app()).any { it.content == "发现火情" } }
        assertEquals(0, TaskDbHelp.queryAll(app()).first { it.content == "发现火情" }.isUpload)
        // The server still holds only the seeded task, since neither the close nor the report got
        // through.
        assertEquals(1, backend.list("tasks").size())
    }

    @Test
    fun noAnomalyOnATaskTheServerDoesNotKnowIsKeptLocally() {
        val intent = Intent(app(), TaskDetailActivity::class.java).putExtra("task_id", 9L).putExtra("detail_open_type", "task_open")
        // Built directly rather than through detail(), whose wait for the seeded content would
        // never end for id 9.
        val activity = Robolectric.buildActivity(TaskDetailActivity::class.java, intent).setup().get()
        activity.findViewById<Button>(R.id.btnNoAbnormal).performClick()
        waitUntil { TaskDbHelp.queryById(app(), 9) != null }
        val closed = TaskDbHelp.queryById(app(), 9)!!
        assertEquals("4", closed.status)
        // Even with the server up, a task it does not know is closed locally with isUpload 0.
        assertEquals(0, closed.isUpload)
    }

    /** TaskActivity (nothing in the app starts it) on the page its statistics page links to. */
    private inline fun <reified T : Fragment> taskPage(link: Int): T {
        val activity = build(TaskActivity::class.java)
        // The click navigates the host's navigation graph to the page under test.
        activity.findViewById<View>(link).performClick()
        val host = activity.supportFragmentManager.findFragmentById(R.id.task_host_fragment)!!
        // The shown destination is the primary navigation fragment of the host's child manager;
        // the wait requires both the expected type and a created view.
        waitUntil { (host.childFragmentManager.primaryNavigationFragment as? T)?.view != null }
        // This unchecked cast is covered by the type check in the wait above.
        return host.childFragmentManager.primaryNavigationFragment as T
    }

    /** The dispatch form once both people lists have loaded. */
    private fun deliverForm(): TaskDeliverFragment {
        val form = taskPage<TaskDeliverFragment>(R.id.tvStatistics)
        // A provider keyed by the form returns the view model stored for that fragment.
        val vm = ViewModelProvider(form).get(TaskViewmodel::class.java)
        // Both lzList and hlyList must hold values before the recipients popup has people to list.
        waitUntil { vm.lzList.value != null && vm.hlyList.value != null }
        return form
    }

    /** Ticks the person at the position of the recipients popup's list. */
    private fun tick(popup: View, position: Int) {
        val list = popup.findViewById<RecyclerView>(R.id.recyclerView)
        // Laid out at 720 by 2400 so that a view holder exists at the given position.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 720, 2400)
        list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<CheckBox>(R.id.checkbox).performClick()
    }

    private fun pickRecipients(form: Fragment) {
        form.requireView().findViewById<View>(R.id.btn_task_deliver_jsr).performClick()
        // The latest popup is the recipients popup the click just opened.
        val popup = shadowOf(app()).latestPopupWindow.contentView
        tick(popup, 0)
        // Switching to tab 1 shows the second list, whose first person is then ticked as well.
        popup.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        tick(popup, 0)
        // Confirming writes the picks back into the form's recipients item.
        popup.findViewById<View>(R.id.selectBtn).performClick()
    }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /**
     * Depth-first search for the first TextView whose text matches exactly, used on dialogs whose
     * views have no known ids.
     */
    private fun findText(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        // A lazy sequence stops the search at the first child subtree that yields a match.
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { findText(view.getChildAt(it), text) }.firstOrNull()
        else -> null
    }

    @Test
    fun aTaskGoesToThePickedChiefAndRangerWithThePickedDate() {
        val form = deliverForm()
        val view = form.requireView()
        pickRecipients(form)
        // Each picked name is followed by a comma, the second tab's pick after the first's.
        assertEquals("李巡山,张护林,", view.findViewById<CommItemView>(R.id.btn_task_deliver_jsr).companyInfo)
        view.findViewById<View>(R.id.btn_task_deliver_jzsj).performClick()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // DatePickerDialog months are zero-based, so month index 11 is December, and the server is
        // expected to get month 12.
        picker.updateDate(2026, 11, 31)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling delivers the date-set callback before the form is filled in.
        shadowOf(Looper.getMainLooper()).idle()
        view.findViewById<EditText>(R.id.et_task_title).setText("冬季巡山")
        view.findViewById<EditText>(R.id.et_task_context).setText("巡查八宝河谷")
        view.findViewById<View>(R.id.btn_work_deliver).performClick()

        // The form clears its title after a successful post, so an empty title marks completion.
        waitUntil { text(view, R.id.et_task_title).isEmpty() }
        val task = backend.list("tasks").last().asJsonObject
        assertEquals("冬季巡山", task["taskTitle"].asString)
        assertEquals("巡查八宝河谷", task["taskContent"].asString)
        assertEquals("2026-12-31", task["endTime"].asString)
        // The test expects the second tab's person's id to be listed first.
        assertEquals(listOf("102", "101"), task["receivers"].asJsonArray.map { it.asString })
        assertEquals("101", task["sendId"].asString)
    }

    @Test
    fun aSecondTaskNeedsItsRecipientsPickedAgain() {
        val form = deliverForm()
        val view = form.requireView()
        pickRecipients(form)
        view.findViewById<EditText>(R.id.et_task_title).setText("冬季巡山")
        view.findViewById<EditText>(R.id.et_task_context).setText("巡查八宝河谷")
        view.findViewById<View>(R.id.btn_work_deliver).performClick()
        // The first post succeeds and clears the form, including the recipients.
        waitUntil { text(view, R.id.et_task_title).isEmpty() }

        view.findViewById<EditText>(R.id.et_task_title).setText("春季巡山")
        view.findViewById<EditText>(R.id.et_task_context).setText("巡查白杨沟")
        view.findViewById<View>(R.id.btn_work_deliver).performClick()
        // The second submit only shows the no-recipients dialog.
        assertNotNull(findText(ShadowDialog.getLatestDialog().window!!.decorView, "未选择接收人"))
        // Two tasks means the seeded one plus the first post; nothing was added by the second
        // submit.
        assertEquals(2, backend.list("tasks").size())
    }

    @Test
    fun aTaskNeedsRecipientsAndATitle() {
        val form = deliverForm()
        val view = form.requireView()
        // Submitting an empty form opens a dialog whose pick button leads to the recipients popup.
        view.findViewById<View>(R.id.btn_work_deliver).performClick()
        findText(ShadowDialog.getLatestDialog().window!!.decorView, "去选择")!!.performClick()
        assertEquals(true, shadowOf(app()).latestPopupWindow?.isShowing)

        pickRecipients(form)
        // The title is left empty, so this submit must be refused even though recipients are set.
        view.findViewById<EditText>(R.id.et_task_context).setText("巡查八宝河谷")
        view.findViewById<View>(R.id.btn_work_deliver).performClick()
        // A post would first show the waiting dialog.
        assertFalse(ShadowDialog.getLatestDialog() is QMUITipDialog)
        assertEquals(1, backend.list("tasks").size())
    }

    @Test
    fun aFailedDispatchKeepsTheForm() {
        val form = deliverForm()
        val view = form.requireView()
        pickRecipients(form)
        view.findViewById<EditText>(R.id.et_task_title).setText("冬季巡山")
        view.findViewById<EditText>(R.id.et_task_context).setText("巡查八宝河谷")
        // Stopped after the form is filled, so only the post itself fails.
        backend.stop()
        view.findViewById<View>(R.id.btn_work_deliver).performClick()
        val vm = ViewModelProvider(form).get(TaskViewmodel::class.java)
        // 201 is the submit state the test treats as a failed dispatch.
        waitUntil { vm.submitState.value == 201 }
        assertEquals("冬季巡山", text(view, R.id.et_task_title))
        // Both the title and the picked recipients survive the failure.
        assertEquals("李巡山,张护林,", view.findViewById<CommItemView>(R.id.btn_task_deliver_jsr).companyInfo)
    }

    @Test
    fun aReportedAnomalyIsListedAndHandled() {
        val reported = report("围栏被破坏")
        waitUntil { reported.isFinishing }
        // The statistics page's list link opens the exception-handling page.
        val page = taskPage<HandleExceptionFragment>(R.id.tvGoToList)
        val rows = page.requireView().findViewById<RecyclerView>(R.id.rv_refresh_load)
        val listed = { (rows.adapter as HandleExceptionAdapter).data }
        // Each poll also advances the paused main looper's clock by 200 ms, so delayed posts that
        // load the list get to run.
        waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); listed().size == 2 }
        tapRow(rows, 1)
        val shown = open(DisposeReportActivity::class.java)
        val view = shown.window.decorView
        // Index 1 is the anomaly reported at the start of this test.
        val task = backend.list("tasks")[1].asJsonObject
        assertEquals("张护林", text(view, R.id.tvDisposeUser))
        // The dispose screen shows the reported record's type as the server stores it.
        assertEquals(task["type"].asString, text(view, R.id.tvDisposeType))

        view.findViewById<EditText>(R.id.edtDisposeContent).setText("围栏已修复")
        view.findViewById<Button>(R.id.btnDispose).performClick()
        waitUntil { shown.isFinishing }
        // Disposing closes the record with status "4" and the entered text as feedback.
        assertEquals("4", task["status"].asString)
        assertEquals("围栏已修复", task["feedbackContent"].asString)
        // The open list reloads on the result and keeps only the seeded anomaly.
        shadowOf(page.requireActivity()).receiveResult(shown.intent, shadowOf(shown).resultCode, shadowOf(shown).resultIntent)
        // One row means the handled anomaly left the list.
        waitUntil { listed().size == 1 }
        assertEquals("盗猎", listed()[0].typeName)
        closeScreens()
    }
}
