/*
 * Rebuilds the local fence table from an ArcGIS feature query. It clears FenceDbHelp, queries
 * layoutUrl with a filter chosen from the saved msite region, and inserts one ManageFence for each
 * feature that has a geometry.
 */
package com.garririx.qlsmanagestation.ui.viewmodel

import android.content.Context

import com.esri.arcgisruntime.data.QueryParameters
import com.garririx.qlsmanagestation.model.db.FenceDbHelp
import com.garririx.qlsmanagestation.ui.bean.ManageFence
import com.garririx.qlsmanagestation.util.SharedUtil

/**
 * 巡逻区域
 */
suspend fun showManageArea(
    context: Context,
    model: HomeViewModel,
    layoutUrl: String
) {
    val query = QueryParameters()
    query.whereClause = "1=1"
    query.isReturnGeometry = true
    val region = SharedUtil.read("msite", "")
    // Example: a region of Abc followed by the first marker gives REGION='Abc'. The provincial
    // bureau name keeps 1=1. Any other value, including the empty default, filters MC on the text
    // before the second marker, so "" gives MC=''.
    if (region.contains("管理分局")) {
        // Doubling single quotes keeps a name such as O'Neil valid inside the SQL literal as
        // O''Neil.
        query.whereClause = "REGION='${region.split("管理分局")[0].replace("'", "''")}'"
    } else if (region != "祁连山国家公园青海省管理局") {
        query.whereClause = "MC='${region.split("管护站")[0].replace("'", "''")}'"
    }
    FenceDbHelp.deleteAllData(context)
    model.loadArcgisMapData(
        layoutUrl,
        query
    ) {
        val map = it.attributes
        val geometry = it.geometry?.toJson() ?: ""
        var mc = ""
        var objectId: String = ""
        var mId: String = ""
        if (geometry != "") {
            map.keys.forEach { key ->
                if (key == "MC") {
                    mc = map[key].toString()
                }
                if (key == "OBJECTID") {
                    objectId = map[key].toString()
                }
                if (key == "MID") {
                    mId = map[key].toString()
                }
            }
            val fence = ManageFence(
                mc,
                objectId,
                geometry,
                mId
            )
            FenceDbHelp.insertDate(context, fence)
        }
    }
}
