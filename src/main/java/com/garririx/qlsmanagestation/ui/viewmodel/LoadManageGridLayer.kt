/*
 * Rebuilds the local management-grid table from an ArcGIS feature layer, filtered by the user's
 * department or site. The query filter is chosen first and the grid table is emptied. Each
 * returned feature that has geometry then becomes a ManageGrid row holding its JSON geometry plus
 * SAREA, GID, OBJECTID, MID, MC and TOTAL as strings.
 */
package com.garririx.qlsmanagestation.ui.viewmodel

import android.content.Context
import com.esri.arcgisruntime.data.QueryParameters
import com.garririx.qlsmanagestation.model.db.GridDbHelp
import com.garririx.qlsmanagestation.ui.bean.ManageGrid
import com.garririx.qlsmanagestation.util.SharedUtil

fun HomeViewModel.loadManageGridLayer(
        globalContext: Context,
        layoutUrl: String
    ) {
        val query = QueryParameters()
        // This match-all filter is kept only when the department is 1 and msite equals the fixed
        // bureau name.
        query.whereClause = "1=1"
        query.returnGeometry = true
        var depId = SharedUtil.read("departmentId", 1)
        if (depId != 1) {
            query.whereClause = "MID='$depId'"
        } else {
            val msite = SharedUtil.read("msite", "")
            if (msite != "祁连山国家公园青海省管理局") {
                // Keeps only the text before the first occurrence of the split string. If that
                // string is absent, the whole msite becomes the MC value.
                val msimple = msite.split("管护站")[0]
                query.whereClause = "MC='${msimple}'"
            }
        }
        // Existing grid rows are removed before querying, whatever the query returns.
        GridDbHelp.deleteAllData(globalContext)
        query.spatialRelationship = QueryParameters.SpatialRelationship.INTERSECTS
        loadArcgisMapData(layoutUrl, query) { feature ->
            val attributeMap: Map<String, Any> = feature.attributes
            val geometry = feature.geometry
            var gid: String = ""
            var mc: String = ""
            var total: String = ""
            var mid: String = ""
            var sarea: String = ""
            var id: String = ""
            val jsonStr = if (geometry != null) geometry.toJson() else ""
            // Features without geometry produce no row.
            if (jsonStr != "") {
                attributeMap.keys.forEach {
                    val value = attributeMap.get(it)
                    if (it == "SAREA") {
                        sarea = "$value"
                    }
                    if (it == "GID") {
                        gid = "$value"
                    }
                    if (it == "OBJECTID") {
                        id = "$value"
                    }
                    if (it == "MID") {
                        mid = "$value"
                    }
                    if (it == "MC") {
                        mc = "$value"
                    }
                    if (it == "TOTAL") {
                        total = "$value"
                    }
                }
                GridDbHelp.insertDate(globalContext,
                    ManageGrid(jsonStr, id, gid, mid, mc, total, sarea))
            }
        }
    }
