/*
 * Immutable id and name pair; generated equality and hashing compare both fields.
 */
package com.garririx.qlsmanagestation.ui.bean

data class ParkChooseBean(val id:Int,val name:String)
