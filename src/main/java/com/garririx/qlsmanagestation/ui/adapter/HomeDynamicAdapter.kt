/*
 * Binds home news items: the title, unit and date, a plain-text preview of the HTML content, and
 * an image loaded by Glide. The same HTML content feeds both AppJsonFileReader calls. stripHTML
 * supplies the preview text, and whatever getHtmlImg returns is passed to Glide's load.
 */
package com.garririx.qlsmanagestation.ui.adapter

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garririx.qlsmanagestation.App
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.ui.bean.HomeDynamic
import com.garririx.qlsmanagestation.util.AppJsonFileReader

class HomeDynamicAdapter :
    BaseQuickAdapter<HomeDynamic, BaseViewHolder>(R.layout.item_home_dynamic) {
    override fun convert(helper: BaseViewHolder?, item: HomeDynamic?) {
        if (helper == null || item == null) return
        helper.setText(R.id.tv_dynamic_title, item.title)
        helper.setText(R.id.tv_dynamic_content, AppJsonFileReader.stripHTML(item.content))
        helper.setText(R.id.tv_dynamic_department, item.unit)
        helper.setText(R.id.tv_dynamic_date, item.createTime)
        val imageView = helper.getView<ImageView>(R.id.iv_dynamic_img)
        // Images are center-cropped to the view and show default_image while loading.
        // DiskCacheStrategy.ALL caches both the source and the transformed result on disk.
        val options = RequestOptions()
            .centerCrop()
            .placeholder(R.mipmap.default_image)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
        // Glide is tied to the application context, so requests follow the app's lifecycle rather
        // than a screen's. into(imageView) also replaces any earlier request on a reused view.
        Glide.with(App.instance as Context)
            .load(AppJsonFileReader.getHtmlImg(item.content))
            .apply(options)
            .into(imageView)
    }
}
