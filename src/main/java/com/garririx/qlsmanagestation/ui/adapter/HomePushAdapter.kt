/*
 * Supplies the rows of a scrolling bulletin. BulletinAdapter asks getView for the view at each
 * position, and each row shows the message title and creation time joined by two hyphens.
 */
package com.garririx.qlsmanagestation.ui.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.ui.bean.Message
import me.bakumon.library.adapter.BulletinAdapter

/**
 * 滚动公告子View适配器
 */
class HomePushAdapter(context: Context, data: List<Message>) : BulletinAdapter<Message>(context, data) {

    /**
     * 获取子 view
     * @param position
     */
    override fun getView(position: Int): View {
        // position indexes mData directly, so it must lie within the list the adapter was
        // constructed with.
        val msg = mData[position]
        val view = getRootView(R.layout.item_push_msg)
        (view.findViewById(R.id.tv_msg_title1) as TextView)
            .setText(msg.msgTitle+"--"+msg.createTime)
        return view
    }

    /**
     * Returns the held message list so callers can see which messages the bulletin is cycling
     * through.
     */
    fun getData(): List<Message> {
        return mData
    }
}
