/*
 * Holds the call details parsed from a push, adding appKey, pushDate and userName beyond
 * AliVideoBean's fields.
 */
package com.garririx.qlsmanagestation.ui.bean

data class Content(
    val appId: String,
    val appKey: String,
    val channelId: String,
    val gslb: String,
    val protectorDataList: List<ProtectorData>,
    val pushDate: Long,
    val timestamp: String,
    val userName: String,
    //注册ID
    val fromUserId: String,
    //标识用户设备属性
    val flag:String
)
