/*
 * Redraws offline layers from the local database onto the map in a fixed order: digging lines,
 * then fences, then grids. Digging records are also posted to diggingList, and the grid polygons
 * are merged into fenceGeometry. The returned flag is set only when digging data exists, and it is
 * cleared again if the fence or grid query returns null.
 */
package com.garririx.qlsmanagestation.ui.viewmodel

import com.esri.arcgisruntime.geometry.Geometry
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.Polygon
import com.garririx.qlsmanagestation.App
import com.garririx.qlsmanagestation.model.db.DiggingBeanDbHelp
import com.garririx.qlsmanagestation.model.db.FenceDbHelp
import com.garririx.qlsmanagestation.model.db.GridDbHelp

// 加载本地离线数据
// 返回是否有本地数据
fun MainPatrolViewModel.showLocalDbLayerResult(): Boolean {
    var flag = false
    val queryAll = DiggingBeanDbHelp.queryAll(App.instance.applicationContext)
    if (queryAll != null) {
        flag = true
        for (diggingBean in queryAll) {
            // For a name like "A_B_C", the label is split[1], which is "B", so any text after a
            // second underscore is dropped.
            if (diggingBean.name.contains("_")) {
                val split: List<String> = diggingBean.name.split("_")
                this.mArcgisMapUtil?.showDigging(diggingBean.polylineJson, split[1])
            } else {
                this.mArcgisMapUtil?.showDigging(diggingBean.polylineJson, diggingBean.name)
            }
        }
        this.diggingList.postValue(queryAll)
    }
    val queryFence = FenceDbHelp.queryAll(App.instance.applicationContext)
    if (queryFence != null) {
        for (fenceBean in queryFence) {
            if (fenceBean == null) continue
            this.mArcgisMapUtil?.showManageFence(fenceBean.polylineJson, fenceBean.fenceName, true)
        }
    } else {
        flag = false
    }
    val queryGrid = GridDbHelp.queryAll(App.instance.applicationContext)
    val polygonGeometry = mutableListOf<Geometry>()
    if (queryGrid != null) {
        for (gridBean in queryGrid) {
            // Each grid's JSON must describe a polygon, because the cast fails for any other
            // geometry type.
            polygonGeometry.add(Geometry.fromJson(gridBean.polylineJson) as Polygon)
            this.mArcgisMapUtil?.showManageGrid(gridBean.polylineJson, gridBean.gid)
        }
        // The union runs only when at least one grid was read, so an empty grid table leaves
        // fenceGeometry as it was.
        if (!polygonGeometry.isEmpty()) {
            this.fenceGeometry = GeometryEngine.union(polygonGeometry)
        }
    } else {
        flag = false
    }
    return flag
}
