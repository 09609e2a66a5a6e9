/*
 * Fills detail-page rows from OnlineDiscoveryBean records. The report picture is loaded with
 * Glide, and the department, reporting user, time, coordinates and count are copied into text
 * views; a null holder or item leaves the row unbound.
 */
package com.garririx.qlsmanagestation.ui.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garririx.qlsmanagestation.Constants
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.ui.bean.OnlineDiscoveryBean

class DetailListAdapter: BaseQuickAdapter<OnlineDiscoveryBean?, BaseViewHolder?>(R.layout.item_rv_detail_page) {
    override fun convert(helper: BaseViewHolder?, item: OnlineDiscoveryBean?) {
        helper?.let {
            item?:return
            RequestOptions()
                .placeholder(R.mipmap.default_image)
                .error(R.mipmap.default_image)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
            .let {
                // The URL is Constants.BASE_URL followed directly by rptPicture, so rptPicture
                // must be a path relative to that base; the default image shows while loading and
                // on failure.
                Glide.with(mContext)
                    .load(Constants.BASE_URL + item.rptPicture)
                    .apply(it)
                    .into(helper.getView<ImageView>(R.id.iv_detail_page))
            }
            helper.setText(R.id.ty_detail_page_station_name,item.rptDepartment)
            helper.setText(R.id.tv_detail_protector_name,item.rptUser)
            helper.setText(R.id.tv_detail_page_time,item.rptDatetime)
            // Longitude and latitude share one view on two lines, with longitude first.
            helper.setText(R.id.tv_detail_page_location,"${item.rptLongitude}\n${item.rptLatitude}")
            helper.setText(R.id.ty_detail_page_count,"${item.rptNumber}")
        }

    }
}
