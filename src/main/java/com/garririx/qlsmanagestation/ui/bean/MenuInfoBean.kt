/*
 * Holds one menu entry whose fields can all be changed in place.
 */
package com.garririx.qlsmanagestation.ui.bean

data class MenuInfoBean (
    var menuname: String,
    var clientType: Int,
    var sort: Int,  //排序
    var menuid: Int,
    var img:Int
) {
    /**
     * Shows only menuname and menuid, unlike the generated version that lists every field.
     */
    override fun toString(): String {
        return "MenuInfoBean(name='$menuname', id='$menuid')"
    }
}
