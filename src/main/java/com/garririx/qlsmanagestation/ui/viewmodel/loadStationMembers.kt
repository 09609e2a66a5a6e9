/*
 * Requests the station members using the application context from App.instance.
 */
package com.garririx.qlsmanagestation.ui.viewmodel

import com.garririx.qlsmanagestation.App

suspend fun HomeViewModel.loadStationMembers() {
    val app = App.instance.applicationContext
    getStationMember(app)
}
