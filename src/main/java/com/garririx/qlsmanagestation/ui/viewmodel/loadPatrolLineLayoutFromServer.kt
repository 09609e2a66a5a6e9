/*
 * Loads the patrol-line map layout from a fixed feature-server URL, using the application context
 * from App.instance.
 */
package com.garririx.qlsmanagestation.ui.viewmodel

import com.garririx.qlsmanagestation.App

suspend fun HomeViewModel.loadPatrolLineLayoutFromServer() {
    val context = App.instance.applicationContext
    val url = "http://gis-server.example:9080/parkgis//GEO_PATROLLINE/FeatureServer/0"
    loadPatrolLineLayout(url, context)
}
