/*
 * Contract for showing a waiting dialog, with or without a message, and hiding it again.
 */
package com.garririx.qlsmanagestation.base

interface IActivity {

    fun showWaiteDialog()
    fun showWaiteDialog(msg:String)
    fun hideWaiteDialog()

}
