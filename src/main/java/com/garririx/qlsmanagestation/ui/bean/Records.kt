/*
 * Immutable value holding one record entry, storable with standard Java serialization.
 */
package com.garririx.qlsmanagestation.ui.bean

import java.io.Serializable

/**
 * Data-class equality compares all fourteen fields; coordinates are kept as strings, not numbers.
 */
data class Records (
    val safetyRecordId: Int,
    val applyId: String,
    val recordDate: String,
    val status: Int,
    val statusMsg: String,
    val recordTime: String,
    val dname: String,
    val num: String,
    val carNum: String,
    val applyTime: String,
    val leaveTime: String,
    val place: String,
    val longitude: String,
    val latitude: String
) : Serializable
