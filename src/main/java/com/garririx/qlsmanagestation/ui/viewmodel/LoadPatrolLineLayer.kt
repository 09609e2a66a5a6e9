/*
 * Replaces the local TrackSample table with every feature of a patrol-line layer. Rows are deleted
 * first. Each feature that has geometry is then stored with its JSON geometry, NAME, OBJECTID,
 * MNAME and a date string.
 */
package com.garririx.qlsmanagestation.ui.viewmodel

import android.content.Context
import com.esri.arcgisruntime.data.QueryParameters
import com.garririx.qlsmanagestation.model.db.TrackSampleDbHelp
import com.garririx.qlsmanagestation.ui.bean.TrackSample
import java.text.SimpleDateFormat
import java.util.GregorianCalendar
import java.util.Locale

fun HomeViewModel.loadPatrolLineLayer(
        globalContext: Context,
        layoutUrl: String
    ) {
        TrackSampleDbHelp.deleteAllData(globalContext)
        val query = QueryParameters()
        query.whereClause = "1=1"
        query.returnGeometry = true
        loadArcgisMapData(layoutUrl, query) { feature ->
            val attributeMap: Map<String, Any> = feature.attributes
            val geometry = feature.geometry
            var name: String
            var mcode = ""
            var id = ""
            var date = ""
            val jsonStr = if (geometry != null) geometry.toJson() else ""
            // Features without geometry produce no row, and missing attributes stay empty strings.
            if (jsonStr != "") {
                name = ""
                attributeMap.keys.forEach {
                    val value = attributeMap.get(it)
                    // Any attribute holding a GregorianCalendar is formatted as day, month
                    // abbreviation and four-digit year, with the US locale keeping month names in
                    // English. If there are several such attributes, the last one iterated wins.
                    if (value is GregorianCalendar) {
                        val dateFormat = SimpleDateFormat("dd-MMM-yyyy", Locale.US)
                        date = dateFormat.format(value.time)
                    }
                    if (it == "NAME") {
                        name = "$value"
                    }
                    if (it == "OBJECTID") {
                        id = "$value"
                    }
                    if (it == "MNAME") {
                        mcode = "$value"
                    }
                }
                // MNAME ends up in the mcode field.
                TrackSampleDbHelp.saveData(globalContext,
                    TrackSample(name, jsonStr, id, date, mcode))
            }
        }
    }
