/*
 * Read-only record of one version entry's fields.
 */
package com.garririx.qlsmanagestation.ui.bean

/**
 * Data class equality and hashCode cover all ten constructor properties.
 */
data class VersionBean(
    val createTime: String,
    val dtPath: String,
    val dtVersion: String,
    val id: Int,
    val isView: Int,
    val name: String,
    val remark: String,
    val resVersion: String,
    val url: String,
    val version: String
)
