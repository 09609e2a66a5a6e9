/*
 * Stores one patrol with a three-vertex track and one discovery point in the local database, opens
 * PatrolHistoryActivity on that patrol and checks the graphics on its ArcGIS MapView. The track is
 * ArcGIS polyline JSON kept in pointCollection. The id returned by insertDate links the discovery
 * point to the patrol and is passed to the screen as the patrolTrack extra. The test then checks
 * that the track's middle vertex is on screen, and draws the whole window into a bitmap.
 */
package com.garririx.qlsmanagestation

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.Polyline
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.mapping.view.MapView
import com.esri.arcgisruntime.symbology.SimpleLineSymbol
import com.garririx.qlsmanagestation.model.db.DiscoveryPointDbHelp
import com.garririx.qlsmanagestation.model.db.TraceRouteDateDbHelp
import com.garririx.qlsmanagestation.ui.bean.DiscoverypointModel
import com.garririx.qlsmanagestation.ui.bean.TraceRouteDataBean
import com.garririx.qlsmanagestation.ui.view.PatrolHistoryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The ArcGIS map screen of a stored patrol: the track the code adds is in the overlays and drawn. */
@RunWith(RobolectricTestRunner::class)
class PatrolMapTest : AppTest() {
    @Test
    fun storedPatrolTrackIsDrawnOnTheHistoryMap() {
        val app = RuntimeEnvironment.getApplication()
        val track = """{"paths":[[[100.10,38.10],[100.12,38.11],[100.15,38.13]]],"spatialReference":{"wkid":4326}}"""
        // The returned row id is both the patrolTrack extra below and, as a string, the patrol id
        // stored on the discovery point.
        val id = TraceRouteDateDbHelp.insertDate(app, TraceRouteDataBean("101", "ranger1", "5", "线路一", "0", "2026-05-01 08:00:00", "晴").apply {
            pointCollection = track
            patrolDistance = "1500"
            patrolDuration = "30"
        })
        DiscoveryPointDbHelp.insertDate(app, DiscoverypointModel("2026-05-01 08:10:00", "1", "k1", "狼", id.toString(), "5", 3, 38.11, 100.12))

        val intent = Intent(app, PatrolHistoryActivity::class.java).putExtra("type", 0).putExtra("patrolTrack", id)
        val activity = Robolectric.buildActivity(PatrolHistoryActivity::class.java, intent).setup().get()
        // Runs the main looper two seconds ahead, so work the map posts, such as fitting the view
        // to the track, has run before the graphics are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        val mapView = activity.findViewById<MapView>(R.id.mapView)
        val graphics = mapView.graphicsOverlays.flatMap { it.graphics }
        // single() fails unless there is exactly one polyline across all overlays. Its first part
        // must hold the track's 3 vertices.
        val line = graphics.single { it.geometry is Polyline }
        assertEquals(Color.RED, (line.symbol as SimpleLineSymbol).color)
        assertEquals(3, (line.geometry as Polyline).parts[0].size)
        // The discovery point and the start and end markers.
        assertEquals(3, graphics.count { it.geometry is Point })

        // The map zoomed to the track, so its middle vertex is on screen; the whole window draws.
        val decor = activity.window.decorView
        val middle = mapView.locationToScreen(Point(100.12, 38.11, SpatialReferences.getWgs84()))
        assertTrue("$middle in ${mapView.width}x${mapView.height}", middle.x in 0..mapView.width && middle.y in 0..mapView.height)
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        // Drawing the whole decor view only has to complete; the bitmap is not inspected
        // afterwards.
        decor.draw(Canvas(bitmap))
    }
}
