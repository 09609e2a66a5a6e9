package com.garririx.qlsmanagestation

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.garririx.qlsmanagestation.ui.view.OffLineMapActivity
import com.garririx.qlsmanagestation.ui.view.PersonActivity
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class OffLineMapTest : AppTest() {
    private lateinit var backend: BackendServer

    @Before
    fun startBackend() {
        backend = BackendServer.start()
        loginAs()
    }

    @After
    fun stopBackend() = backend.stop()

    private fun openOffLineMaps(): OffLineMapActivity {
        val person = Robolectric.buildActivity(PersonActivity::class.java).setup().get()
        person.findViewById<View>(R.id.downloadOffLineMap).performClick()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        return Robolectric.buildActivity(OffLineMapActivity::class.java, intent).setup().get()
    }

    /** The first row, laid out anew. */
    private fun firstRow(activity: OffLineMapActivity): View {
        val list = activity.findViewById<RecyclerView>(R.id.recyclerview)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(0)!!.itemView
    }

    private fun status(activity: OffLineMapActivity) = firstRow(activity).findViewById<TextView>(R.id.tvDownLoadStatus).text.toString()

    @Test
    fun downloadedAreaIsOnDiskAndDeletedOnRequest() {
        val bytes = ByteArray(300_000) { (it * 31).toByte() }
        backend.files["/upload/uploads/maps/qlx.tpk"] = bytes
        val activity = openOffLineMaps()
        val app = RuntimeEnvironment.getApplication()
        assertEquals(app.getString(R.string.map_download), status(activity))

        firstRow(activity).performClick()
        firstRow(activity).findViewById<View>(R.id.btnMapDownLoad).performClick()
        val file = File(ManageStation.MAP_PATH, "祁连县(不建议下载).tpk")
        waitUntil { status(activity) == app.getString(R.string.map_downloaded) }
        assertArrayEquals(bytes, file.readBytes())

        firstRow(activity).findViewById<View>(R.id.btnMapDelete).performClick()
        assertFalse(file.exists())
        assertEquals(app.getString(R.string.map_download), status(activity))
    }

    @Test
    fun missingAreaIsReportedAndLeavesNoFile() {
        val activity = openOffLineMaps()
        firstRow(activity).performClick()
        firstRow(activity).findViewById<View>(R.id.btnMapDownLoad).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "下载失败，请检查网络或手机内存是否够用" }
        assertFalse(File(ManageStation.MAP_PATH, "祁连县(不建议下载).tpk").exists())
    }
}
