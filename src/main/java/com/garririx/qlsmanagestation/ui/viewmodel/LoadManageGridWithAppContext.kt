/*
 * Loads the manage grid from a fixed test feature service, passing the application context instead
 * of an activity.
 */
package com.garririx.qlsmanagestation.ui.viewmodel

import com.garririx.qlsmanagestation.App

suspend fun HomeViewModel.loadManageGridWithAppContext() {
        val globalContext = App.instance.applicationContext
        loadManageGrid(
            "http://gis.example:9080/arcgis//GEO_MANAGEGRID_TEST/FeatureServer/0",
            globalContext)
    }
