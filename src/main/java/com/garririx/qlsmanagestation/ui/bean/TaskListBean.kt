/*
 * Wraps one page of TaskDetailBean results with pages, total and size counts.
 */
package com.garririx.qlsmanagestation.ui.bean

data class TaskListBean(var data: MutableList<TaskDetailBean>,
                        var pages: Int,
                        var total: Int,
                        var size: Int)
