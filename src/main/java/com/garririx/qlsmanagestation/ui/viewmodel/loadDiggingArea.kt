/*
 * Shows the digging-area map layer from a fixed map-server URL, using the application context.
 */
package com.garririx.qlsmanagestation.ui.viewmodel

import com.garririx.qlsmanagestation.App

suspend fun HomeViewModel.loadDiggingArea() {
    val url = "http://gis-server.example:9080/parkgis//GEO_MINEDETANDCOL2021/MapServer"
    val context = App.instance.applicationContext
    showDiggingArea(url, context)
}
