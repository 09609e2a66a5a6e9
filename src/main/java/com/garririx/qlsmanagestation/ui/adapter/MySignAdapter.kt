/*
 * Binds sign-in records, showing the sign time, the address and whether the record has been
 * synced.
 */
package com.garririx.qlsmanagestation.ui.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.ui.bean.SignBean

class MySignAdapter : BaseQuickAdapter<SignBean, BaseViewHolder>(R.layout.item_recycleview_sign) {

    override fun convert(helper: BaseViewHolder?, item: SignBean?) {
        if (helper == null || item == null) return
        helper.setText(R.id.tvSignTime, item.signCreateTime)
        helper.setText(R.id.tvSignAddress, item.signAddress)
        // isUpload 0 shows "未同步" in red, and any other value shows "已同步" in black. The text and
        // the color use the same test, so they always agree.
        helper.setText(R.id.tvUploadStatus, if (item.isUpload == 0) "未同步" else "已同步")
        helper.setTextColor(R.id.tvUploadStatus, if (item.isUpload == 0) Color.RED else Color.BLACK)
    }

}
