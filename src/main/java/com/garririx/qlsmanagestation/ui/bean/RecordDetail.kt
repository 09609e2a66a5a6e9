/*
 * Carries one record's detail fields as an immutable value object, mostly strings plus a few
 * integer ids and codes.
 */
package com.garririx.qlsmanagestation.ui.bean

import java.io.Serializable

/**
 * Serialization needs no custom code because every property is an Int or String; being a data
 * class also supplies equals, hashCode and copy.
 */
data class RecordDetail(
    val id: Int,
    val createTime: String,
    val applyId: Int,
    val filled: Int,
    val recordDate: String,
    val status: Int,
    val statusMsg: String,
    val applyName: String,
    val recordTime: String,
    val dname: String,
    val num: String,
    val carNum: String,
    val applyTime: String,
    val leaveTime: String,
    val place: String,
    val longitude : String,
    val latitude : String,
    val pictures: String,
    val case1: String,
    val case2: String,
    val case3: String,
    val case4: String,
    val case5: String,
    val case6: String,
    val case7: String,
    val case8: String
) : Serializable
