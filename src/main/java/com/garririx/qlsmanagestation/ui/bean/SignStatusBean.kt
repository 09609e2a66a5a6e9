/*
 * Mutable pair of time and status strings, unlike the immutable, Serializable beans above.
 */
package com.garririx.qlsmanagestation.ui.bean

data class SignStatusBean(
    var dataTime: String,
    var status: String
)
