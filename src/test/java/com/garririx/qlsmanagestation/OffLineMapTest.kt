/*
 * Tests the offline map screens reached from PersonActivity: downloading and deleting a prepared
 * area file, and exporting the map area in view to a tile package. Each test starts a
 * BackendServer and logs in. Screens are opened by clicking a PersonActivity entry and building
 * the intent that click started. The area tests read the download state from the first list row,
 * which is laid out again on every read. The export tests compare the package's tiles with the
 * bytes the server serves for the same keys, and also check the size limit and the locate button.
 */
package com.garririx.qlsmanagestation

import android.app.Dialog
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.mapping.view.MapView
import com.garririx.qlsmanagestation.tianditu.map.CoordinateConvert
import com.garririx.qlsmanagestation.ui.view.DownloadMapActivity
import com.garririx.qlsmanagestation.ui.view.OffLineMapActivity
import com.garririx.qlsmanagestation.widget.map.MapPreviewMaskView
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URL
import java.util.zip.ZipFile
import kotlin.math.floor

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

    /**
     * PersonActivity is built only to click its entry. OffLineMapActivity is then built from the
     * intent that click started, so it gets the same extras as in the app.
     */
    private fun openOffLineMaps(): OffLineMapActivity {
        val person = Robolectric.buildActivity(PersonActivity::class.java).setup().get()
        person.findViewById<View>(R.id.downloadOffLineMap).performClick()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        return Robolectric.buildActivity(OffLineMapActivity::class.java, intent).setup().get()
    }

    /** The first row, laid out anew. */
    private fun firstRow(activity: OffLineMapActivity): View {
        val list = activity.findViewById<RecyclerView>(R.id.recyclerview)
        // Without this layout the view holder is not bound, and the !! in the return throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(0)!!.itemView
    }

    private fun status(activity: OffLineMapActivity) = firstRow(activity).findViewById<TextView>(R.id.tvDownLoadStatus).text.toString()

    @Test
    fun downloadedAreaIsOnDiskAndDeletedOnRequest() {
        // A patterned 300,000-byte body served at the area's path, so the downloaded file can be
        // compared with it byte for byte.
        val bytes = ByteArray(300_000) { (it * 31).toByte() }
        backend.files["/upload/uploads/maps/qlx.tpk"] = bytes
        val activity = openOffLineMaps()
        val app = RuntimeEnvironment.getApplication()
        assertEquals(app.getString(R.string.map_download), status(activity))

        firstRow(activity).performClick()
        // The download button is looked up after the row click, on the row as laid out again.
        firstRow(activity).findViewById<View>(R.id.btnMapDownLoad).performClick()
        // The file on disk is named after the area's display name plus .tpk, under MAP_PATH.
        val file = File(ManageStation.MAP_PATH, "祁连县(不建议下载).tpk")
        waitUntil { status(activity) == app.getString(R.string.map_downloaded) }
        assertArrayEquals(bytes, file.readBytes())

        firstRow(activity).findViewById<View>(R.id.btnMapDelete).performClick()
        // Delete takes effect without any wait: the file is gone and the row is back to
        // map_download straight after the click.
        assertFalse(file.exists())
        assertEquals(app.getString(R.string.map_download), status(activity))
    }

    @Test
    fun missingAreaIsReportedAndLeavesNoFile() {
        val activity = openOffLineMaps()
        firstRow(activity).performClick()
        firstRow(activity).findViewById<View>(R.id.btnMapDownLoad).performClick()
        // No file is served at the area's path in this test, so the download fails. The toast must
        // match this exact text, and no file may be left behind.
        waitUntil { ShadowToast.getTextOfLatestToast() == "下载失败，请检查网络或手机内存是否够用" }
        assertFalse(File(ManageStation.MAP_PATH, "祁连县(不建议下载).tpk").exists())
    }

    /** Names the map in the export dialog, confirms, and waits for the export's progress dialog to close. */
    private fun export(activity: DownloadMapActivity, name: String): File {
        activity.findViewById<View>(R.id.mapDownloadBtn).performClick()
        val naming = ShadowDialog.getLatestDialog()
        // Flattens a view tree depth-first, each parent before its children, so the dialog's
        // single EditText and its 确认 button can be found by type and text.
        fun views(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()
        views(naming.window!!.decorView).filterIsInstance<EditText>().single().setText(name)
        views(naming.window!!.decorView).filterIsInstance<TextView>().first { it.text.toString() == "确认" }.performClick()
        // The naming dialog gives way to the progress dialog. Both are Dialogs, so the wait
        // compares identity.
        waitUntil { ShadowDialog.getLatestDialog() !== naming }
        val progress: Dialog = ShadowDialog.getLatestDialog()
        waitUntil { !progress.isShowing }
        // The returned path is under qlsmanagestation/tilecache in external storage, with _离线.tpk
        // added to the name. It is returned whether or not the export wrote anything, which
        // tooLargeAnAreaLeavesNoMap relies on.
        return File(Environment.getExternalStorageDirectory(), "qlsmanagestation/tilecache/${name}_离线.tpk")
    }

    private fun openDownloadMap(): DownloadMapActivity {
        val person = Robolectric.buildActivity(PersonActivity::class.java).setup().get()
        person.findViewById<View>(R.id.downloadMap).performClick()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        return Robolectric.buildActivity(DownloadMapActivity::class.java, intent).setup().get()
    }

    @Test
    fun exportedMapHoldsTheServedTilesOfTheExtent() {
        val activity = openDownloadMap()
        val mapView = activity.findViewById<MapView>(R.id.mapView)
        // Zooms in until the scale is 1:10000 or closer, which keeps the extent small enough to
        // export.
        while (mapView.mapScale > 10000) activity.findViewById<View>(R.id.mapZoomInBtn).performClick()
        val file = export(activity, "河谷")

        // The cut-out's corners on the map, and the street level's (16) tiles they span.
        val mask = activity.findViewById<MapPreviewMaskView>(R.id.previewMask)
        // The cut-out sits 20 pixels in from the mask's left and top edges. min is its bottom-left
        // corner and max its top-right, because screen y grows downward while map y grows upward.
        val min = mapView.screenToLocation(android.graphics.Point(mask.left + 20, mask.top + 20 + mask.cutHeight))
        val max = mapView.screenToLocation(android.graphics.Point(mask.left + 20 + mask.cutWidth, mask.top + 20))
        // origin is half the width of the Web Mercator world in metres. At level 16 each side is
        // split into 65536 tiles, so a tile spans 2 × 20037508.342787 / 65536 ≈ 611.5 metres.
        val origin = 20037508.342787
        val tile = 2 * origin / (1 shl 16)
        // Rows count down from the top edge (origin − y), and columns count across from the left
        // edge (x + origin). For example, x = 0 gives column floor(20037508.34 / 611.5) = 32768.
        // Flooring both corners gives inclusive ranges, and every row–column pair becomes a
        // 16/row/col key.
        val expected = (floor((origin - max.y) / tile).toInt()..floor((origin - min.y) / tile).toInt()).flatMap { row ->
            (floor((min.x + origin) / tile).toInt()..floor((max.x + origin) / tile).toInt()).map { col -> "16/$row/$col" }
        }
        // Entries under tiles/ must match the expected keys exactly, with none missing and none
        // extra. Each tile's bytes must also equal what the server returns for that key.
        ZipFile(file).use { zip ->
            val tiles = zip.entries().toList().map { it.name }.filter { it.startsWith("tiles/") }
            assertEquals(expected.map { "tiles/$it" }.toSet(), tiles.toSet())
            for (key in expected) {
                val served = URL("${backend.url()}/ArcGIS/rest/services/World_Street_Map/MapServer/tile/$key").readBytes()
                assertArrayEquals(served, zip.getInputStream(zip.getEntry("tiles/$key")).readBytes())
            }
        }
    }

    @Test
    fun tooLargeAnAreaLeavesNoMap() {
        val activity = openDownloadMap()
        val file = export(activity, "全境")
        // At the opening scale the extent is too large, so a toast reports it and no file is
        // written.
        assertEquals("地图范围过大，请缩小范围", ShadowToast.getTextOfLatestToast())
        assertFalse(file.exists())

        // 定位 centres the map on the user's last fix (gcj02, as the location service gives it).
        ManageStation.latitude = 38.15
        ManageStation.longitude = 100.2
        activity.findViewById<View>(R.id.locationBtn).performClick()
        // The expected point converts the gcj02 fix back to WGS84. The result is ordered latitude
        // then longitude, which is why Point takes wgs[1] as x and wgs[0] as y.
        val wgs = CoordinateConvert.gcj2WGSExactly(38.15, 100.2)
        val mapView = activity.findViewById<MapView>(R.id.mapView)
        assertEquals(android.graphics.Point(mapView.width / 2, mapView.height / 2), mapView.locationToScreen(Point(wgs[1], wgs[0], SpatialReferences.getWgs84())))
        // Both the centring and the scale of 8000 must match exactly, with zero tolerance.
        assertEquals(8000.0, mapView.mapScale, 0.0)
    }
}
