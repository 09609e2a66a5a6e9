/*
 * Handles a single tap on the map by storing the tapped location as a feature and then running
 * several identify requests on graphics overlays to fill, show or hide a detail panel. The tap's
 * screen point is converted to a map location and handed to the view model's addGeoFeature. An
 * identify across all overlays forwards the first hit graphic's attributes to showattributes. An
 * identify on the icon overlay looks up the tapped point's database record and fills the panel's
 * views with it. Two more identifies pass digging and fence overlay hits to separate tasks along
 * with the map location, while any open callout is dismissed on every tap.
 */
package com.garririx.qlsmanagestation.ui.viewmodel

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.request.RequestOptions
import com.esri.arcgisruntime.data.GeodatabaseFeatureTable
import com.esri.arcgisruntime.mapping.view.DefaultMapViewOnTouchListener
import com.esri.arcgisruntime.mapping.view.MapView
import com.garririx.qlsmanagestation.ManageStation
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.model.db.DiscoveryPointDbHelp

import java.util.concurrent.ExecutionException

/**
 * Touch listener that adds tapped locations to the feature table and shows details of tapped graphics
 * @param context the context
 * @param mapView the MapView to which to apply the touch listener
 */
class BiaoZhuTouchListener(private val viewmodel: MainViewmodel, private val gdbFeatureTable: GeodatabaseFeatureTable, private val context: Context, private val view: View, mapView:MapView) :
    DefaultMapViewOnTouchListener(context, mapView) {
    /**
     * With a null event no feature is added and no identify runs, and the identifies also need
     * mArcgisMapUtil to be non-null, but the callout dismissal and the base call always run.
     */
    override fun onSingleTapUp(event: MotionEvent?):Boolean {
        //把屏幕坐标转换成地理坐标存到要素表中
        event?.let {
            // A null location from the map view means no feature is added for this tap.
            viewmodel.mapView?.screenToLocation(android.graphics.Point(it.x.toInt(), it.y.toInt()))?.let {
                viewmodel.addGeoFeature(it, gdbFeatureTable,context)
            }
        }

        //弹出框的逻辑
        viewmodel.mArcgisMapUtil?.apply {

            event?.let {
                // The panel's child views are looked up here once per tap and used later by the
                // icon overlay's done listener.
                val ivPointIcon = view.findViewById<View>(R.id.ivPointIcon)
                val tvDiscoveryPointIndex = view.findViewById<View>(R.id.tvDiscoveryPointIndex)
                val tvDiscoveryPointLatLog = view.findViewById<View>(R.id.tvDiscoveryPointLatLog)
                val tvDiscoveryPointAddTime = view.findViewById<View>(R.id.tvDiscoveryPointAddTime)
                val android_point = android.graphics.Point(it.x.toInt(), it.y.toInt())
                // Identifies across every graphics overlay with tolerance 1, returning graphics
                // rather than popups only, and at most one result per overlay.
                val identify =
                    mMapView.identifyGraphicsOverlaysAsync(android_point, 1.0, false, 1)
                identify.addDoneListener {
                    try {
                        val identifyGraphicsOverlayResultList = identify.get()
                        // Only the first overlay result and its first graphic are used, and a
                        // graphic with null or empty attributes shows nothing.
                        if (identifyGraphicsOverlayResultList.size > 0) {
                            val identifyGraphicsOverlayResult =
                                identifyGraphicsOverlayResultList[0]
                            val graphics = identifyGraphicsOverlayResult.graphics
                            if (graphics.size > 0) {
                                val attributes = graphics[0].attributes
                                if (attributes != null && !attributes.isEmpty()) {
                                   viewmodel.showattributes(attributes)
                                }
                            }
                        }
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    } catch (e: ExecutionException) {
                        e.printStackTrace()
                    }
                }


                // Identifies only the icon overlay with the wider tolerance of 12. The request
                // starts even when the overlay is hidden, but its result is read only when the
                // overlay is visible.
                val identifyGraphicsOverlayAsync = viewmodel.mapView?.identifyGraphicsOverlayAsync(
                    getMIconGraphicsOverlay(),
                    android_point,
                    12.0,
                    false, 1
                )
                if (getMIconGraphicsOverlay().isVisible) {
                    identifyGraphicsOverlayAsync?.addDoneListener {
                        try {
                            val identifyGraphicsOverlayResult =
                                identifyGraphicsOverlayAsync.get()
                            identifyGraphicsOverlayResult.graphics
                            val graphics = identifyGraphicsOverlayResult.graphics
                            if (graphics.isNotEmpty()) {
                                for (graphic in graphics) {
                                    // Each icon graphic's discoverypointId attribute is read as a
                                    // String and parsed into the Long key for the database lookup.
                                    val discoverypointId = graphic.attributes["discoverypointId"] as String
                                    val searchByDiscoveryPointId =
                                        DiscoveryPointDbHelp.queryById(context, discoverypointId!!.toLong())
                                    // The panel's visibility flips for each hit graphic, so
                                    // tapping the same icon twice opens and then closes it. With a
                                    // limit of one result there is at most one flip per tap.
                                    if (view.visibility == View.GONE) {
                                        view.visibility = View.VISIBLE
                                    } else {
                                        view.visibility = View.GONE
                                    }
                                    // Without an activity the panel's image and texts are not
                                    // filled, although its visibility has already been toggled.
                                    val activity = viewmodel.activity ?: continue
                                    // The icon is loaded from ICON_PATH plus the record's name
                                    // plus ".png", so a name of A1 loads ICON_PATH + "A1.png". A
                                    // failed load shows icon_error instead.
                                    activity.imageLoader.asBitmap()
                                        .load(ManageStation.ICON_PATH + searchByDiscoveryPointId.name + ".png")
                                        .apply(
                                            RequestOptions()
                                                .error(R.mipmap.icon_error)
                                                .centerCrop()
                                        )
                                        .into(ivPointIcon as ImageView)
                                    (tvDiscoveryPointIndex as TextView).setText(
                                        searchByDiscoveryPointId.name
                                    )
                                    (tvDiscoveryPointLatLog as TextView).setText(
                                        searchByDiscoveryPointId.latitude.toString() + "," + searchByDiscoveryPointId.logitude
                                    )
                                    (tvDiscoveryPointAddTime as TextView).setText(
                                        searchByDiscoveryPointId.addTime
                                    )
                                    // Stored on the view model as the id of the point that the
                                    // panel now describes.
                                    viewmodel.currentClickPointId = searchByDiscoveryPointId.id.toLong()
                                }
                            } else {
                                // A tap on empty space within the visible icon overlay closes an
                                // open panel.
                                if (view.visibility == View.VISIBLE) {
                                    view.visibility = View.GONE
                                }
                            }
                        } catch (e: InterruptedException) {
                            e.printStackTrace()
                        } catch (e: ExecutionException) {
                            e.printStackTrace()
                        }
                    }
                }



                // The map location is computed again, and the digging and fence lookups run only
                // when it is non-null.
                val point =
                    viewmodel.mapView?.screenToLocation(android.graphics.Point(it.x.toInt(), it.y.toInt()))
                point?.apply {
                    // Identifies the digging overlay with tolerance 12. The BiaoZhuDiggingTask
                    // listener, which gets the pending result and the map point, is attached only
                    // while that overlay is visible.
                    val identifyGraphicsOverlayAsync =
                        viewmodel.mapView?.identifyGraphicsOverlayAsync(
                            getMDiggingOverlay(),
                            android.graphics.Point(it.x.toInt(), it.y.toInt()),
                            12.0,
                            false, 1
                        )
                    if (getMDiggingOverlay().isVisible) {
                        identifyGraphicsOverlayAsync?.addDoneListener(
                                BiaoZhuDiggingTask(
                                    identifyGraphicsOverlayAsync,
                                    viewmodel,
                                    view,
                                    context,
                                    point
                                )
                        )
                    }

                    // Same pattern for the fence overlay, whose visible-only listener is a
                    // FenceNameTask built with the same arguments.
                    val queryIdentifyGraphicOverlayAsync =
                        viewmodel.mapView?.identifyGraphicsOverlayAsync(
                            getMManageFenceOverlay(),
                            android.graphics.Point(it.x.toInt(), it.y.toInt()),
                            12.0,
                            false, 1
                        )
                    if (getMManageFenceOverlay().isVisible) {
                        (queryIdentifyGraphicOverlayAsync?.addDoneListener(
                                FenceNameTask(
                                    queryIdentifyGraphicOverlayAsync,
                                    viewmodel,
                                    view,
                                    context,
                                    point
                                )
                        ))
                    }
                }
            }
        }

        //点的弹窗控件
        (viewmodel.mapView)?.apply {
            // Any callout showing on the map view is dismissed on each tap, whether or not an
            // identify finds a graphic.
            if (callout.isShowing) {
                callout.dismiss()
            }
        }
        // The result of the default listener's single-tap handling is what this override returns.
        return super.onSingleTapUp(event)
    }
}
