package com.garririx.qlsmanagestation.ui.adapter

import android.view.LayoutInflater
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.ui.bean.ChartUserBean

/**
 * Remote users of a call, one row each, keyed by user id. A row shows the user's camera surface
 * (or the screen share when there is no camera) and the name. A tap asks for that track's video
 * info, a long tap flips it; both go to the OnSubConfigChangeListener.
 */
class ChartUserAdapter : BaseRecyclerViewAdapter<ChartUserAdapter.ChartViewHolder>() {

    /** trackType: 1001 camera, 1002 screen share. */
    interface OnSubConfigChangeListener {
        fun onFlipView(userId: String, trackType: Int, isFlip: Boolean)

        fun onShowVideoInfo(userId: String, trackType: Int)
    }

    private val mList = ArrayList<String>()
    private val mMap = HashMap<String, ChartUserBean>()
    private var mListener: OnSubConfigChangeListener? = null

    fun setOnSubConfigChangeListener(listener: OnSubConfigChangeListener?) {
        mListener = listener
    }

    /** The user's bean if listed, else a new one that is not yet added. */
    fun createDataIfNull(userId: String?): ChartUserBean {
        return userId?.let { mMap[it] } ?: ChartUserBean()
    }

    /** Replaces the user's row, or appends one when the id is new. A null bean is ignored. */
    fun updateData(bean: ChartUserBean?, notify: Boolean) {
        val id = bean?.mUserId ?: return
        val index = mList.indexOf(id)
        mMap[id] = bean
        if (index >= 0) {
            if (notify) notifyItemChanged(index)
        } else {
            mList.add(id)
            if (notify) notifyItemInserted(mList.size - 1)
        }
    }

    fun removeData(userId: String?, notify: Boolean) {
        val index = mList.indexOf(userId)
        if (index < 0) return
        mList.removeAt(index)
        mMap.remove(userId)
        if (notify) notifyItemRemoved(index)
    }

    override fun getItemCount(): Int = mList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChartViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.chart_content_userlist_item, parent, false)
        return ChartViewHolder(view)
    }

    override fun onBindViewHolder(holder: ChartViewHolder, position: Int) {
        val item = mMap[mList[position]] ?: return
        val isCamera = item.mCameraSurface != null
        val surface: SurfaceView? = item.mCameraSurface ?: item.mScreenSurface
        holder.surfaceContainer.removeAllViews()
        if (surface != null) {
            // A view has one parent: take the surface out of the row it was shown in before.
            (surface.parent as? ViewGroup)?.removeView(surface)
            holder.surfaceContainer.addView(
                surface,
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            )
        }
        holder.videoLayout.visibility = if (surface != null) View.VISIBLE else View.GONE
        holder.userName.text = item.mUserName
        val trackType = if (isCamera) 1001 else 1002
        holder.itemView.setOnClickListener {
            item.mUserId?.let { mListener?.onShowVideoInfo(it, trackType) }
        }
        holder.itemView.setOnLongClickListener {
            val id = item.mUserId ?: return@setOnLongClickListener false
            val flip: Boolean
            if (isCamera) {
                item.mIsCameraFlip = !item.mIsCameraFlip
                flip = item.mIsCameraFlip
            } else {
                item.mIsScreenFlip = !item.mIsScreenFlip
                flip = item.mIsScreenFlip
            }
            mListener?.onFlipView(id, trackType, flip)
            true
        }
    }

    class ChartViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val videoLayout = itemView.findViewById<View>(R.id.chart_content_userlist_item_video_layout) as LinearLayout
        val surfaceContainer = itemView.findViewById<View>(R.id.chart_content_userlist_item_surface_container) as FrameLayout
        val userName = itemView.findViewById<View>(R.id.user_name) as TextView
    }
}
