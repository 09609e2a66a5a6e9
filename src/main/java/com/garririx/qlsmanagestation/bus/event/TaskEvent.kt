/*
 * Pairs an integer type code with a TaskBean; the generated equality compares both fields.
 */
package com.garririx.qlsmanagestation.bus.event

import com.garririx.qlsmanagestation.ui.bean.TaskBean

data class TaskEvent(var type: Int, var taskBean: TaskBean)
