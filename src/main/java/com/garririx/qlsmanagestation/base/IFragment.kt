/*
 * The same waiting-dialog contract as IActivity, for fragments.
 */
package com.garririx.qlsmanagestation.base

interface IFragment {
    fun showWaiteDialog()
    fun showWaiteDialog(msg:String)
    fun hideWaiteDialog()
}
