/*
 * Binds patrol template entries with a name and an icon. Glide loads the icon from a local file
 * named after the entry.
 */
package com.garririx.qlsmanagestation.ui.adapter

import android.widget.ImageView
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garririx.qlsmanagestation.ManageStation
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.ui.bean.PatrolTemplateBean

class PatrolTemplateAdapter(imageLoader: RequestManager) : BaseQuickAdapter<PatrolTemplateBean, BaseViewHolder>(R.layout.item_recycleview_patrol) {

    /**
     * The RequestManager is passed in, so image loads follow the lifecycle the caller obtained it
     * for.
     */
    private var mRequestManager: RequestManager = imageLoader

    override fun convert(helper: BaseViewHolder?, item: PatrolTemplateBean?) {
        if (helper == null || item == null) return

        helper.setText(R.id.tvAnimal, item.name)

        val options = RequestOptions().error(R.mipmap.icon_error).centerCrop()
        // The leading empty string makes the path a String concatenation of ICON_PATH, name and
        // ".png". If the file is missing or cannot be decoded, Glide shows icon_error instead,
        // center-cropped like a normal icon.
        mRequestManager.asBitmap().apply(options).load("" + ManageStation.ICON_PATH + item.name + ".png").into(helper.getView<ImageView>(R.id.ivAnimal))

    }
}
