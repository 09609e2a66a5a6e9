/*
 * One page of UserBean records, with total, current page and page size.
 */
package com.garririx.qlsmanagestation.ui.bean

data class LzHlyList(
    var total:Int,
    var current_page:Int,
    var page_size:Int,
    var records:List<UserBean>
)
