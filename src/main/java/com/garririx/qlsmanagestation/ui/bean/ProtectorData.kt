/*
 * Immutable protector identity with nonce and token; no field accepts null.
 */
package com.garririx.qlsmanagestation.ui.bean

data class ProtectorData(
    val phone: String,
    val name: String,
    val userId: String,
    val type: String,
    val nonce: String,
    val token: String,
)
