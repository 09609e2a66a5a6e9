package com.garririx.qlsmanagestation.ui.bean

/**
 * Equality and hashCode compare noticeType and content together.
 */
data class AliVideoBean(
    val noticeType: Int,
    val content: String
)
