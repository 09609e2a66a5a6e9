/*
 * Builds an image basemap layer with TianDiTuLayerBuilder, cached under the app cache directory,
 * and adds it to the view model's map. It then calls showOffLineMap with isAdd and false.
 */
package com.garririx.qlsmanagestation.ui.viewmodel

import com.garririx.qlsmanagestation.App
import com.garririx.qlsmanagestation.tianditu.TianDiTuLayerBuilder
import com.garririx.qlsmanagestation.tianditu.TianDiTuLayerTypes

internal suspend fun MainPatrolViewModel.showBaseMapLayer(isAdd: Boolean) {
    val tianditu_path = App.instance.cacheDir.absolutePath + "/TianDiTu100Cache"
    val tianDiTuBaseLayer = TianDiTuLayerBuilder()
        .setLayerType(TianDiTuLayerTypes.TIANDITU_IMAGE_MERCATOR)
        .setCachePath(tianditu_path)
        .setToken(TianDiTuLayerTypes.TIANDITU_KEY)
        .build()
    // Each call appends another base layer rather than replacing the existing ones.
    arcgisMap.basemap.baseLayers.add(tianDiTuBaseLayer)
    showOffLineMap(isAdd, false)
}
