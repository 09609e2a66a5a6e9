/*
 * Rebuilds the local patrol template store from patroltemp.json, read through the given context.
 * The template and component tables are both cleared first; then each parsed template is saved,
 * its components are fetched by id and its form icon is downloaded.
 */
package com.garririx.qlsmanagestation.ui.viewmodel

import android.content.Context

import com.garririx.qlsmanagestation.model.db.ComponentDbHelp
import com.garririx.qlsmanagestation.model.db.PatrolTemplateDbHelp
import com.garririx.qlsmanagestation.ui.bean.PatrolTemplateBean
import com.garririx.qlsmanagestation.util.AppJsonFileReader

suspend fun HomeViewModel.loadAllPatrolTemplates(context: Context) {
    val json = AppJsonFileReader.getJson(context, "patroltemp.json")
    val templates: List<PatrolTemplateBean> = AppJsonFileReader.getPatrolTemp(json)
    PatrolTemplateDbHelp.deleteAllData(context)
    ComponentDbHelp.deleteAllData(context)
    templates.forEach {
        PatrolTemplateDbHelp.saveData(context, it)
        getAllComponetById(it.componetIdList.toString(), it.id.toString(),context)
        downLoadFormIcon(it,context!!)

    }
    // The counter is bumped once, after every template is handled, and then posted, so listeners
    // tracking resource loading see this step as finished.
    isResouceDownLoadProgress.incrementAndGet()
    resouceDownloadSuccess.postValue(isResouceDownLoadProgress)
}
