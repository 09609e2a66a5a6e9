package com.garririx.qlsmanagestation

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.garririx.qlsmanagestation.model.db.TaskDbHelp
import com.garririx.qlsmanagestation.ui.view.ExceptionReportListActivity
import com.garririx.qlsmanagestation.ui.view.ReportActivity
import com.garririx.qlsmanagestation.ui.view.TaskDetailActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TaskTest : AppTest() {
    private lateinit var backend: BackendServer

    @Before
    fun startBackend() {
        backend = BackendServer.start()
        loginAs()
    }

    @After
    fun stopBackend() = backend.stop()

    private fun app() = RuntimeEnvironment.getApplication()

    private fun report(text: String): ReportActivity {
        val activity = Robolectric.buildActivity(ReportActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.edtDescribe).setText(text)
        activity.findViewById<Button>(R.id.btnDone).performClick()
        return activity
    }

    private fun detail(id: Long): TaskDetailActivity {
        val intent = Intent(app(), TaskDetailActivity::class.java).putExtra("task_id", id).putExtra("detail_open_type", "task_open")
        val activity = Robolectric.buildActivity(TaskDetailActivity::class.java, intent).setup().get()
        waitUntil { activity.findViewById<TextView>(R.id.tvTaskContent).text.toString() == "巡查八宝河谷围栏" }
        return activity
    }

    @Test
    fun reportedAnomalyAppearsInTheTaskListAndOpensItsDetail() {
        val activity = report("围栏被破坏")
        waitUntil { activity.isFinishing }
        val list = Robolectric.buildActivity(ExceptionReportListActivity::class.java).setup().get()
        val rows = list.findViewById<RecyclerView>(R.id.recyclerview)
        waitUntil { (rows.adapter?.itemCount ?: 0) == 2 }
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rows.layout(0, 0, 1080, 1920)
        val row = rows.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("围栏被破坏", row.findViewById<TextView>(R.id.tvExceptionContent).text.toString())
        row.performClick()
        val next = shadowOf(app()).nextStartedActivity
        assertEquals(TaskDetailActivity::class.java.name, next.component!!.className)
        assertEquals(2L, next.getLongExtra("task_id", 0))
    }

    @Test
    fun noAnomalyClosesTheTaskOnTheServer() {
        val activity = detail(1)
        assertEquals("盗猎", activity.findViewById<TextView>(R.id.tvType).text.toString())
        activity.findViewById<Button>(R.id.btnNoAbnormal).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val task = backend.list("tasks")[0].asJsonObject
        waitUntil { task.get("status").asString == "4" }
        assertEquals("无异常", task.get("feedbackContent").asString)
    }

    @Test
    fun withoutNetworkTheResultsAreKeptLocally() {
        val activity = detail(1)
        backend.stop()
        activity.findViewById<Button>(R.id.btnNoAbnormal).performClick()
        waitUntil { TaskDbHelp.queryById(app(), 1) != null }
        val closed = TaskDbHelp.queryById(app(), 1)!!
        assertEquals("4", closed.status)
        assertEquals(0, closed.isUpload)

        report("发现火情")
        waitUntil { TaskDbHelp.queryAll(app()).any { it.content == "发现火情" } }
        assertEquals(0, TaskDbHelp.queryAll(app()).first { it.content == "发现火情" }.isUpload)
        assertEquals(1, backend.list("tasks").size())
    }
}
