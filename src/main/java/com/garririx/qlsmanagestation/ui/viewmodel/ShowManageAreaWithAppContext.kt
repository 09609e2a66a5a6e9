/*
 * Shows the manage area from a fixed feature-service URL, passing the application context rather
 * than an activity context.
 */
package com.garririx.qlsmanagestation.ui.viewmodel

import com.garririx.qlsmanagestation.App

suspend fun HomeViewModel.showManageAreaWithAppContext() {
        val globalContext = App.instance.applicationContext
        showManageArea(
            "http://gis.example:9080/arcgis//GEO_MANAGEAREA/FeatureServer/0",
            globalContext)
    }
