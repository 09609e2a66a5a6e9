/*
 * Holds one collection type's id, name and pareentId as plain values.
 */
package com.garririx.qlsmanagestation.ui.bean

data class CollectType(
    val id: Int,
    val name: String,
    val pareentId: Int
)
