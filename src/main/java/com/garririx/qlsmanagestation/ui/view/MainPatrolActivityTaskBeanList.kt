package com.garririx.qlsmanagestation.ui.view

import com.garririx.qlsmanagestation.App
import com.garririx.qlsmanagestation.model.db.TaskDbHelp
import com.garririx.qlsmanagestation.ui.bean.TaskBean

/**
 * Returns whatever TaskDbHelp.queryByStatus selects (none: an empty list), read through the application context.
 */
fun queryTaskBeans(): MutableList<TaskBean> {
    return TaskDbHelp.queryByStatus(App.instance) ?: mutableListOf()
}
