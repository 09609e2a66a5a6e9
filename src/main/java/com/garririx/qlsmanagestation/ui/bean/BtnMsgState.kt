/*
 * Pairs a fixed title with a checked flag that callers can toggle.
 */
package com.garririx.qlsmanagestation.ui.bean

data class BtnMsgState(val title: String, var checked: Boolean)
