/*
 * Draws one row per month with a count and a progress bar for that count measured against a
 * maximum. Each item's type picks which of three count and maximum pairs is shown. Month and year
 * labels are set first, whatever the type.
 */
package com.garririx.qlsmanagestation.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qmuiteam.qmui.widget.QMUIProgressBar
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.ui.bean.GardenStatistics

class GardenStatisticAdapter :
    BaseQuickAdapter<GardenStatistics.YearMonthCountBean, BaseViewHolder>(R.layout.item_garden_statistic) {
    override fun convert(helper: BaseViewHolder?, item: GardenStatistics.YearMonthCountBean?) {
        if (helper == null || item == null) return
        helper.setText(R.id.tv_month, item.yearMonth + "月")
            .setText(R.id.tv_year, item.year)
        val bar: QMUIProgressBar = helper.getView(R.id.pb_bar)
        // Type 0 uses count, type 1 uses entryCount and type 2 uses leaveCount. Any other type
        // sets neither the count text nor the bar, so they keep whatever the reused row showed
        // before.
        when (item.type) {
            0 -> {
                helper.setText(R.id.tv_count_num, item.count.toString() + "次")
                bar.setProgress(item.count)
                // A maximum of 0 is replaced by 50 so the bar still has a range. For example,
                // count 12 with max_count 0 draws 12 of 50, while max_count 30 draws 12 of 30.
                if (item.max_count==0) bar.setMaxValue(50)
                else bar.setMaxValue(item.max_count)
            }
            1 -> {
                helper.setText(R.id.tv_count_num, item.entryCount.toString() + "次")
                bar.setProgress(item.entryCount)
                if (item.max_entryCount==0) bar.setMaxValue(50)
                else bar.setMaxValue(item.max_entryCount)
            }
            2 -> {
                helper.setText(R.id.tv_count_num, item.leaveCount.toString() + "次")
                bar.setProgress(item.leaveCount)
                bar.setMaxValue(item.max_leaveCount)
                if (item.max_leaveCount==0) bar.setMaxValue(50)
                else bar.setMaxValue(item.max_leaveCount)
            }
        }
    }
}
