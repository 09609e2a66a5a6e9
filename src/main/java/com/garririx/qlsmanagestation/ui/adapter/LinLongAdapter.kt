/*
 * Shows UserBean entries as personnel rows with an avatar, a nickname, a phone number and a
 * checkbox whose text holds the district and department. The avatar is loaded from
 * Constants.BASE_URL followed by the picture path. The constructor flag decides once whether the
 * checkbox is shown, checked from the bean and made clickable. updateSearchContent stores the
 * search text and redraws every row, so the red nickname highlight follows it. Taps on the phone
 * and on the checkbox go to the BaseQuickAdapter child click listener.
 */
package com.garririx.qlsmanagestation.ui.adapter

import android.graphics.Color
import android.widget.CheckBox
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garririx.qlsmanagestation.Constants
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.ui.bean.UserBean
import com.garririx.qlsmanagestation.util.matcherSearchTitle

class LinLongAdapter constructor(isShowCheckBox:Boolean) : BaseQuickAdapter<UserBean, BaseViewHolder>(R.layout.item_personnel_layout) {

    private var searchContent: String? = null
    private var showCheckBox = isShowCheckBox
    /**
     * Built on first use and shared by all rows; the default image shows both while loading and
     * when the load fails.
     */
    private val options by lazy {
        RequestOptions()
            .error(R.mipmap.default_image)
            .placeholder(R.mipmap.default_image)
    }

    override fun convert(helper: BaseViewHolder?, data: UserBean?) {
        if (helper == null) {
            return
        }
        // This takes the holder out of recycling before the null check, so it applies even to rows
        // whose data is null and which get nothing else bound.
        helper.setIsRecyclable(false)
        if (data == null) {
            return
        }
        //头像
        Glide.with(mContext)
            .load("${Constants.BASE_URL}${data.picture}")
            .apply(options)
            .into(helper.getView<ImageView>(R.id.headerImage))
        //name

        if (searchContent.isNullOrEmpty()) {
            helper.setText(R.id.name, data.nickname)
        } else {
            // The !! holds because the isNullOrEmpty check above has already ruled out null here.
            helper.setText(R.id.name, matcherSearchTitle(Color.parseColor("#F71F1F"), data.nickname, searchContent!!))
        }

        helper.setText(R.id.phone, data.telphone)
            .addOnClickListener(R.id.phone)
            .setVisible(me.texy.treeview.R.id.checkbox, showCheckBox)
        // Example: district A and department B give the label "A\nB", department B alone gives
        // "B", and neither gives an empty label.
        val sb = StringBuffer()
        if (!data.districtName.isNullOrEmpty()) {
            sb.append(data.districtName + "\n")
        }
        if (!data.departmentName.isNullOrEmpty()) {
            sb.append(data.departmentName)
        }
        helper.setText(me.texy.treeview.R.id.checkbox, "${sb.toString()}")
        if (showCheckBox) {
            // The checked state is read from data.isCheck on every bind, so a toggle that is not
            // written back to the bean is lost on the next redraw.
            helper.getView<CheckBox>(me.texy.treeview.R.id.checkbox).isChecked = data.isCheck
            helper.addOnClickListener(me.texy.treeview.R.id.checkbox)
        }
    }

    fun updateSearchContent(searchContent: String?) {
        this.searchContent = searchContent
        notifyDataSetChanged()
    }
}
