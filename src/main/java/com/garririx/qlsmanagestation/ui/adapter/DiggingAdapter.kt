/*
 * Shows DiggingBean names that carry an integer prefix before an underscore, numbers the rows by
 * position, and can reorder its data by that prefix.
 */
package com.garririx.qlsmanagestation.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.ui.bean.DiggingBean

class DiggingAdapter : BaseQuickAdapter<DiggingBean, BaseViewHolder?>(R.layout.item_recyclerview_digging) {
    override fun convert(helper: BaseViewHolder?, item: DiggingBean?) {
        if (helper == null || item == null) return
        // For "2_Alpha" at position 0, the text is "1." then a tab and "Alpha"; only the segment
        // after the first underscore is shown, and a name without an underscore gets no text.
        if (item.name.contains("_")) {
            val resolveStr = item.name.split("_")[0]
            val name = item.name.split("_")[1]
            when (resolveStr) {
                "1" -> helper.setText(R.id.tvDigName, "${helper.adapterPosition + 1}.\t$name")
                "2" -> helper.setText(R.id.tvDigName, "${helper.adapterPosition + 1}.\t$name")
                "3" -> helper.setText(R.id.tvDigName, "${helper.adapterPosition + 1}.\t$name")
                else -> helper.setText(R.id.tvDigName, "${helper.adapterPosition + 1}.\t$name")
            }
        }
    }

    /**
     * Bubble sort by the integer before the first underscore, swapping only when the left prefix
     * is strictly larger, so equal prefixes keep their order: prefixes 3, 1, 2 end as 1, 2, 3.
     * Every name must start with an integer, otherwise toInt throws; the whole list is redrawn
     * afterwards.
     */
    fun sortList() {
        val size = data.size
        //外循环控制排序的轮数

        if (size > 0) for (i in 0 until size) {
            //内层循环控制的是每轮比较的次数
            val count = data.size - 1
            if (count > 0) for (j in 0 until count) {
                //比较两个元素大小，并根据结果判断是否需要位置交换
                if (data[j].name.split("_")[0].toInt() > data[j + 1].name.split("_")[0].toInt()) {
                    val temp = data[j]
                    data[j] = data[j + 1]
                    data[j + 1] = temp
                }
            }
        }
        notifyDataSetChanged()
    }
}
