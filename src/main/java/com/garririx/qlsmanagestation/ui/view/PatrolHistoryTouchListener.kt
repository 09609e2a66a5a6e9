/*
 * Handles single taps on the patrol-history map. It asks the MapView which graphic in the
 * activity's icon overlay lies under the tap. When that asynchronous identify finishes, it fills
 * the activity's detail popup (icon, name, coordinates, time) and toggles the popup's visibility.
 * patrolActivity.type picks the data source: 0 looks the point up through DiscoveryPointDbHelp,
 * and any other value matches a report in patrolActivity.onLineDiscoveryList and reads its
 * template. The shown id goes into patrolActivity.currentClickPointId, and every tap is still
 * handed to the default listener.
 */
package com.garririx.qlsmanagestation.ui.view

import android.graphics.Point
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.request.RequestOptions
import com.esri.arcgisruntime.mapping.view.DefaultMapViewOnTouchListener
import com.esri.arcgisruntime.mapping.view.MapView
import com.garririx.qlsmanagestation.ManageStation
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.model.db.DiscoveryPointDbHelp
import com.garririx.qlsmanagestation.model.db.PatrolTemplateDbHelp
import java.util.concurrent.ExecutionException

/**
 * The view is cast to MapView? before it reaches the default listener, so passing a non-null view
 * of any other type fails with a ClassCastException at construction.
 */
class PatrolHistoryTouchListener(
    private val patrolActivity: PatrolHistoryActivity,
    view: View
) : DefaultMapViewOnTouchListener(patrolActivity, view as MapView?) {
    /**
     * The popup is filled later, in the done listener, after this method has already returned the
     * default listener's result.
     */
    override fun onSingleTapUp(e: MotionEvent?): Boolean {
        val util = patrolActivity.mArcgisMapUtil
        // If the activity has no map util yet or the event is null, no identify runs and the tap
        // goes straight to the default handling.
        if (null != util && null != e) {
            // Touch coordinates are truncated to whole pixels, e.g. x = 120.7 becomes 120.
            val screenPoint = Point(
                e.x.toInt(),
                e.y.toInt()
            )
            // identify graphics on the graphics overlay
            val identifyGraphic =
                patrolActivity.findViewById<MapView>(R.id.mapView)!!.identifyGraphicsOverlayAsync(
                    util.getMIconGraphicsOverlay(), screenPoint,
                    12.0, false, 1
                )
            // The identify above uses a tolerance of 12, does not restrict results to popups and
            // allows at most 1 result, so the loop below sees at most one graphic.
            identifyGraphic.addDoneListener(
                Runnable {
                    try {
                        // get() is called inside the done listener, so it returns at once; a
                        // failed identify surfaces here as ExecutionException.
                        val graphic = identifyGraphic.get().graphics
                        if (graphic.isNotEmpty()) {
                            for (s in graphic) {
                                if (patrolActivity.type == 0) {
                                    // The attribute must hold the id as a decimal string, e.g.
                                    // "42" becomes 42L; a missing or non-string value throws, and
                                    // only the two exceptions below are caught.
                                    val pointId = s.attributes["discoverypointId"] as String
                                    val bean = DiscoveryPointDbHelp.queryById(
                                        patrolActivity.context,
                                        pointId.toLong()
                                    )
                                    // The icon file is named after the point, ICON_PATH + name +
                                    // ".png"; if Glide cannot load it, R.mipmap.icon_error is
                                    // shown, centre-cropped.
                                    patrolActivity.imageLoader
                                        .asBitmap()
                                        .load("" + ManageStation.ICON_PATH + bean.name + ".png")
                                        .apply(
                                            RequestOptions()
                                                .error(R.mipmap.icon_error)
                                                .centerCrop()
                                        ).into(patrolActivity.findViewById<ImageView>(R.id.ivPointIcon))
                                    patrolActivity.findViewById<TextView>(R.id.tvDiscoveryPointIndex).text = bean.name
                                    // Shown as "latitude,longitude", e.g. "31.2,121.5".
                                    patrolActivity.findViewById<TextView>(R.id.tvDiscoveryPointLatLog).text = "" + bean.latitude + "," + bean.logitude
                                    patrolActivity.findViewById<TextView>(R.id.tvDiscoveryPointAddTime).text = bean.addTime
                                    // Records which point the popup is now showing.
                                    patrolActivity.currentClickPointId = bean.id
                                } else {
                                    // In online mode the graphic carries the report id instead,
                                    // and details come from the in-memory list rather than the
                                    // database.
                                    val pointId = s.attributes["onlinePointId"] as String
                                    val onLineDiscoryList = patrolActivity.onLineDiscoveryList
                                    // Linear scan for the report with the matching id; if the list
                                    // is null or nothing matches, the popup text is left as it
                                    // was.
                                    if (onLineDiscoryList != null) for (bean in onLineDiscoryList) if (bean.id == pointId.toLong()) {
                                        // The icon and title come from the patrol template found
                                        // by the report's rptTypeId, not from the report itself.
                                        val model = PatrolTemplateDbHelp.queryById(
                                            patrolActivity.context, bean.rptTypeId
                                        )
                                        patrolActivity.imageLoader
                                            .asBitmap()
                                            .load("" + ManageStation.ICON_PATH + model.name + ".png")
                                            .apply(
                                                RequestOptions()
                                                    .error(R.mipmap.icon_error)
                                                    .centerCrop()
                                            ).into(patrolActivity.findViewById<ImageView>(R.id.ivPointIcon))
                                        patrolActivity.findViewById<TextView>(R.id.tvDiscoveryPointIndex).text = model.name
                                        val components = patrolActivity.components
                                        if (components != null && !components.isEmpty()) {
                                        }
                                        patrolActivity.findViewById<TextView>(R.id.tvDiscoveryPointLatLog).text = "" + bean.rptLatitude + "," + bean.rptLongitude
                                        patrolActivity.findViewById<TextView>(R.id.tvDiscoveryPointAddTime).text = bean.rptDatetime
                                        patrolActivity.currentClickPointId = bean.id
                                        // Stops at the first report whose id matches.
                                        break
                                    }
                                }
                                // Each identified graphic flips the visibility, so tapping an icon
                                // while the popup is open hides it even though its text was just
                                // updated; in online mode it also flips when no report matched.
                                if (patrolActivity.findViewById<View>(R.id.llDiscoveryPointPop).visibility == View.GONE) {
                                    patrolActivity.findViewById<View>(R.id.llDiscoveryPointPop).visibility = View.VISIBLE
                                } else {
                                    patrolActivity.findViewById<View>(R.id.llDiscoveryPointPop).visibility = View.GONE
                                }
                            }
                        }
                    } catch (e: InterruptedException) {
                        // Failures are only printed, and the popup keeps its previous contents and
                        // visibility.
                        e.printStackTrace()
                    } catch (e: ExecutionException) {
                        e.printStackTrace()
                    }
                }
            )
        }
        // Passing the event on keeps the map's default single-tap behaviour.
        return super.onSingleTapUp(e)
    }
}
