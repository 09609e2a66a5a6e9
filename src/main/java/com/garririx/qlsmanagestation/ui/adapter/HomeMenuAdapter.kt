/*
 * Shows home menu entries with their name and an icon background chosen from menuid. Each listed
 * id maps to a fixed drawable, and any other id falls back to menu_lsjc.
 */
package com.garririx.qlsmanagestation.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.ui.bean.MenuInfoBean

class HomeMenuAdapter : BaseQuickAdapter<MenuInfoBean, BaseViewHolder>(R.layout.item_home_menu) {
    override fun convert(helper: BaseViewHolder?, item: MenuInfoBean?) {
        if (helper ==null || item ==null) {
            return
        }
        helper.setText(R.id.tv_menu_name,item.menuname)
        helper.setBackgroundRes(R.id.iv_menu_icon,item.img)
        // The icon is chosen by menuid, not by position or name, so reordering menus keeps each
        // icon. An id added on the data side shows menu_lsjc until it is given its own branch
        // here.
        when(item.menuid){
            71 -> {
                helper.setBackgroundRes(R.id.iv_menu_icon, R.drawable.menu_zhyj)
            }
            70 -> {
                helper.setBackgroundRes(R.id.iv_menu_icon, R.drawable.menu_stjc)
            }
            68 ->{
                helper.setBackgroundRes(R.id.iv_menu_icon, R.drawable.menu_znxy)
            }
            72 ->{
                helper.setBackgroundRes(R.id.iv_menu_icon, R.drawable.menu_gwgl)
            }
            73 ->{
                helper.setBackgroundRes(R.id.iv_menu_icon, R.drawable.menu_xmgl)
            }
            74 -> {
                helper.setBackgroundRes(R.id.iv_menu_icon, R.drawable.menu_rygl)
            }
            69 ->{
                helper.setBackgroundRes(R.id.iv_menu_icon, R.drawable.menu_xhbb)
            }
            else -> {
                helper.setBackgroundRes(R.id.iv_menu_icon, R.drawable.menu_lsjc)
            }
        }
    }
}
