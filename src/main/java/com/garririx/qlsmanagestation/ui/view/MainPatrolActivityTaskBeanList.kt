package com.garririx.qlsmanagestation.ui.view

import com.garririx.qlsmanagestation.App
import com.garririx.qlsmanagestation.model.db.TaskDbHelp
import com.garririx.qlsmanagestation.ui.bean.TaskBean

/**
 * Returns whatever TaskDbHelp.queryByStatus selects, read through the application context; no rows
 * (null from the helper) give an empty list.
 */
fun queryTaskBeans(): MutableList<TaskBean> {
    return TaskDbHelp.queryByStatus(App.instance) ?: mutableListOf()
}
