/*
 * Loads an ArcGIS map image service and, when its tables and layers finish loading, hands each
 * sublayer's id to HomeViewModel.loadDiggingArea; a failed load posts false to
 * resouceDownloadFail.
 */
package com.garririx.qlsmanagestation.ui.viewmodel

import android.content.Context

import com.esri.arcgisruntime.layers.ArcGISMapImageLayer
import com.esri.arcgisruntime.layers.ArcGISMapImageSublayer
import com.esri.arcgisruntime.loadable.LoadStatus

suspend fun showDiggingAreaLayer(
    layoutUrl: String,
    model: HomeViewModel,
    context: Context
): ArcGISMapImageLayer {
    val dynamicMapService = ArcGISMapImageLayer(layoutUrl)
    // The listener fires only after the async load ends, but the layer is returned before then, so
    // callers receive it while it is still loading.
    dynamicMapService.loadTablesAndLayersAsync().addDoneListener {
        if (dynamicMapService.loadStatus == LoadStatus.LOADED) {
            //根据服务地图子图层视图
            dynamicMapService.sublayers.forEach {
                model.loadDiggingArea(
                    "http://parkgis.example:9080/gis//GEO_MINEDETANDCOL2021/MapServer/${(it as ArcGISMapImageSublayer).id}",
                    context
                )
            }
        } else {
            model.resouceDownloadFail.postValue(false)
        }
    }
    return dynamicMapService
}
