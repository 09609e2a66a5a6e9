/*
 * Binds offline map entries with name, size and a download status. The status depends on whether a
 * .tpk file named after the entry exists. The show, download and delete buttons are registered as
 * child clicks for the owner's listener, and which of them is enabled follows the file check.
 */
package com.garririx.qlsmanagestation.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garririx.qlsmanagestation.ManageStation
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.ui.bean.MapBean
import java.io.File

class OffLineMapAdapter : BaseQuickAdapter<MapBean, BaseViewHolder>(R.layout.item_offline_map) {

    override fun convert(helper: BaseViewHolder?, item: MapBean?) {
        if (helper == null || item == null) return
        helper.setText(R.id.tvMapCity, item.name)
        helper.setText(R.id.tvMapSize, item.size)
        helper.addOnClickListener(R.id.btnMapShow)
        helper.addOnClickListener(R.id.btnMapDownLoad)
        helper.addOnClickListener(R.id.btnMapDelete)
        // Passing true to setGone makes the download button visible by default, and the later
        // check may remove it.
        helper.setGone(R.id.btnMapDownLoad, true)
        if (File("${ManageStation.MAP_PATH}/${item.name}.tpk").exists()) {
            helper.setText(R.id.tvDownLoadStatus, mContext.getString(R.string.map_downloaded))
            helper.setEnabled(R.id.btnMapDownLoad, false)
            helper.setEnabled(R.id.btnMapDelete, true)
            helper.setEnabled(R.id.btnMapShow, true)
        } else {
            helper.setText(R.id.tvDownLoadStatus, mContext.getString(R.string.map_download))
            helper.setEnabled(R.id.btnMapDownLoad, true)
            helper.setEnabled(R.id.btnMapDelete, false)
            helper.setEnabled(R.id.btnMapShow, false)
        }
        // This check runs after the first one and overrides it. A name containing "_离线" whose file
        // exists in SELECT_MAP_PATH counts as downloaded even when MAP_PATH has no such file, and
        // its download button is removed.
        if (File("${ManageStation.SELECT_MAP_PATH}/${item.name}.tpk").exists() && item.name.contains("_离线")) {
            helper.setText(R.id.tvDownLoadStatus, mContext.getString(R.string.map_downloaded))
            helper.setGone(R.id.btnMapDownLoad, false)
            helper.setEnabled(R.id.btnMapDelete, true)
            helper.setEnabled(R.id.btnMapShow, true)
        }
        // isVisible true shows the download area, and false removes it from layout.
        if (item.isVisible) {
            helper.setGone(R.id.llDownloadMap, true)
        } else {
            helper.setGone(R.id.llDownloadMap, false)
        }
    }

}
