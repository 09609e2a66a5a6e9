/*
 * Groups many Records under one application; it serializes whole only because Records is
 * Serializable too.
 */
package com.garririx.qlsmanagestation.ui.bean

import java.io.Serializable

data class SafeRecord(
    val appId: String,
    val code: String,
    val dname: String,
    val num: Int,
    val carNum: Int,
    val safetyRecords: List<Records>,
    val applyTime: String,
    val leaveTime: String
) : Serializable
