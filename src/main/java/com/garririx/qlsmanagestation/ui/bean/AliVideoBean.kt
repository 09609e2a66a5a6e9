package com.garririx.qlsmanagestation.ui.bean

/**
 * Equality and hashCode compare every field. The push envelope fills noticeType and content; the
 * call fields (as in Content) are filled when the call JSON itself is parsed into this bean.
 */
data class AliVideoBean(
    val noticeType: Int,
    val content: String,
    val appId: String,
    val channelId: String,
    val gslb: String,
    val protectorDataList: List<ProtectorData>,
    val timestamp: String,
    val fromUserId: String,
    val flag: String
)
