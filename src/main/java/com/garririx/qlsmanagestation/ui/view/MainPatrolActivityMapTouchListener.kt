/*
 * Handles a single tap on the activity's map. The tap's pixel is converted to a map location. That
 * location adds a feature to the view model's manager station table and then drives the activity's
 * layer-click handling. The default map gesture handling runs afterwards in every case.
 */
package com.garririx.qlsmanagestation.ui.view

import android.graphics.Point
import android.view.MotionEvent
import android.view.View
import com.esri.arcgisruntime.data.GeodatabaseFeatureTable
import com.esri.arcgisruntime.mapping.view.DefaultMapViewOnTouchListener
import com.esri.arcgisruntime.mapping.view.MapView
import com.garririx.qlsmanagestation.R

/**
 * The view must be a MapView, since the cast here throws for any other view.
 */
class MainPatrolActivityMapTouchListener(private val mainActivity: MainPatrolActivity, view: View):
    DefaultMapViewOnTouchListener(mainActivity, view as MapView) {
    override fun onSingleTapUp(e: MotionEvent?): Boolean {
        if (e != null) {
            val android_point = Point(e.x.toInt(), e.y.toInt())
            // 屏幕坐标 -> 地图坐标
            val map_point = mainActivity.findViewById<MapView>(R.id.mapView).screenToLocation(android_point)
            // A null location skips both calls; super still handles the tap.
            if (map_point != null) {
                mainActivity.addGeoFeature(
                    map_point,
                    mainActivity
                        .mViewModel.managerStationTable
                        .value as GeodatabaseFeatureTable?,
                    mainActivity.context!!
                )
                mainActivity.addOnMapLayerClick(android_point, map_point)
            }
        }
        return super.onSingleTapUp(e)
    }
}
