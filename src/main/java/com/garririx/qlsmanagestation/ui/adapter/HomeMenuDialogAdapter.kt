/*
 * Fills dialog menu rows with the entry's name and the drawable resource held in img.
 */
package com.garririx.qlsmanagestation.ui.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.ui.bean.MenuInfoBean

class HomeMenuDialogAdapter : BaseQuickAdapter<MenuInfoBean, BaseViewHolder>(R.layout.item_dialog_menu) {
    override fun convert(helper: BaseViewHolder?, item: MenuInfoBean?) {
        if (helper == null || item == null) return
        val tvMenuName = helper.getView<TextView>(R.id.tv_menu_name)
        val ivMenuIcon = helper.getView<ImageView>(R.id.iv_menu_icon)
        // menuname goes through toString, so a null name shows as the text null rather than as an
        // empty label.
        tvMenuName.text = item.menuname.toString()
        // img must be a drawable resource ID. It is applied as the view's background, not as its
        // image source.
        ivMenuIcon.setBackgroundResource(item.img)
    }
}
