/*
 * Mutable data class carrying a count alongside a list of HandleException entries.
 */
package com.garririx.qlsmanagestation.ui.bean

data class HandleExceptionList(
    var count:Int,
    var data:List<HandleException>
)
