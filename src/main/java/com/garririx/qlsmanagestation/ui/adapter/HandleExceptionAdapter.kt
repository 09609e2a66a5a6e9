/*
 * Binds each HandleException to one row of item_handle_exception_layout by copying its type name,
 * creation date and user name into three text views.
 */
package com.garririx.qlsmanagestation.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.ui.bean.HandleException

class HandleExceptionAdapter : BaseQuickAdapter<HandleException, BaseViewHolder>(R.layout.item_handle_exception_layout) {
    private var mType = 0

    fun changeType(type: Int) {
        mType = type
    }

    override fun convert(helper: BaseViewHolder?, item: HandleException?) {
        // A null holder or a null item leaves the row as inflated, with nothing bound.
        if (helper != null && item != null) {
            helper.setText(R.id.tv_title, item.typeName)
                .setText(R.id.tv_time, item.createdate)
                .setText(R.id.findName, item.userName)


        }
    }
}
