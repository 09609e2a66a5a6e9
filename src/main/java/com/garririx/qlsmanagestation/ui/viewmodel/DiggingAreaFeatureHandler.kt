/*
 * Turns one map feature into a DiggingBean row. The geometry is serialized to JSON, the SITENAME,
 * NAME and OBJECTID attributes are copied as strings, and DiggingBeanDbHelp.insertDate stores the
 * result.
 */
package com.garririx.qlsmanagestation.ui.viewmodel

import android.content.Context
import com.esri.arcgisruntime.data.Feature
import com.garririx.qlsmanagestation.model.db.DiggingBeanDbHelp
import com.garririx.qlsmanagestation.ui.bean.DiggingBean

class DiggingAreaFeatureHandler(context: Context) : (Feature) -> Unit {
    private val context = context

    override fun invoke(feature: Feature) {
        val attributeMap: Map<String, Any> = feature.attributes
        val geometry = feature.geometry
        var name: String
        var site = ""
        var id = ""
        val jsonStr = if (geometry != null) geometry.toJson() else ""
        // Features without geometry are skipped, and attributes missing from the map stay empty
        // strings.
        if (jsonStr != "") {
            name = ""
            attributeMap.keys.forEach {
                val value = attributeMap.get(it)
                if (it == "SITENAME") {
                    site = "$value"
                }
                if (it == "NAME") {
                    name = "$value"
                }
                if (it == "OBJECTID") {
                    id = "$value"
                }
            }
            // The argument order is geometry JSON, id, name, site.
            DiggingBeanDbHelp.insertDate(context,
                DiggingBean(jsonStr, id, name, site))
        }
    }
}
