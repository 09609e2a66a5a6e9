/*
 * Loads all patrol templates using the application context taken from App.instance.
 */
package com.garririx.qlsmanagestation.ui.viewmodel

import com.garririx.qlsmanagestation.App

suspend fun HomeViewModel.loadAllPatrolTemplatesFromApp() {
    val context= App.instance.applicationContext
    getAllPatrolTemplate(context)
}
