package com.garririx.qlsmanagestation.ui.adapter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.garririx.qlsmanagestation.widget.treerecycleview.TreeImplAdapter

/**
 * The organisation tree of the contacts page: the checkable tree of TreeImplAdapter, where a tap
 * on a person's row asks to call that person's phone number.
 */
class CommunicateTreeAdapter(context: Context) : TreeImplAdapter(context) {

    private var callPhone: ((String) -> Unit)? = null

    fun setCallPhone(callPhone: (tel: String) -> Unit) {
        this.callPhone = callPhone
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val data = list[position]
        val tel = data.u_telphone
        if (getItemViewType(position) != 0 && !tel.isNullOrEmpty()) {
            holder.itemView.setOnClickListener { callPhone?.invoke(tel) }
        } else {
            holder.itemView.setOnClickListener(null)
        }
    }
}
