/*
 * Wraps CollectType entries; total is stored on its own, not taken from the list size.
 */
package com.garririx.qlsmanagestation.ui.bean

data class CulturalTypeBean(
    val collectType: List<CollectType>,
    val total: Int
)
