/*
 * Adapts a list of ChartUserBean entries to RecyclerView rows, each showing a user name and, when
 * present, that user's camera surface moved into the row. Row order is kept in mList as user ids,
 * while mMap holds the bean for each id. Every mutator changes both together and can fire the
 * matching notify call. Binding reparents live surface views, so a given surface sits in at most
 * one container at a time.
 */
package com.garririx.qlsmanagestation.rtc;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garririx.qlsmanagestation.R;
import com.garririx.qlsmanagestation.ui.adapter.BaseRecyclerViewAdapter;
import com.garririx.qlsmanagestation.ui.bean.ChartUserBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ChartUserZoomAdapter extends BaseRecyclerViewAdapter<ChartUserZoomAdapter.ChartViewHolder> {

    /**
     * Row order as user ids; position n shows the bean stored under mList.get(n).
     */
    private List<String> mList = new ArrayList<>();
    /**
     * Beans keyed by user id and read at bind time, so replacing an entry changes what its row
     * shows on the next bind.
     */
    private Map<String, ChartUserBean> mMap = new LinkedHashMap<>();
    private OnItemClickListener mOnItemClickListener;

    @Override
    public ChartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chart_content_userlist_item
                , parent, false);
        return new ChartViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(final ChartViewHolder holder, final int position) {
        // Holders are recycled, so the video area is hidden first; otherwise a row that once
        // showed video would keep it visible.
        holder.mVideoLayout.setVisibility(View.GONE);
        if(mList.isEmpty()){
            return;
        }

        final ChartUserBean item = mMap.get(mList.get(position));
        // Cleared before the null check so a recycled row never keeps an old user's surface.
        holder.mSurfaceContainer.removeAllViews();
        if(item == null){
            return;
        }

        Log.e("ChartUserZoomAdapter", "onBindViewHolder: "+item.mUserName+"__"+position+item.mCameraSurface );
        // 有摄像头画面时显示视频区域，并把画面从原父布局移到当前条目中
        if (item.mCameraSurface != null) {
            holder.mVideoLayout.setVisibility(View.VISIBLE);
            // A View may have only one parent, and addView throws if it already has one, so the
            // surface is first pulled out of its old FrameLayout; that call also empties
            // everything else in that old container.
            ViewParent parent = item.mCameraSurface.getParent();
            if (parent != null) {
                if (parent instanceof FrameLayout) {
                    ((FrameLayout) parent).removeAllViews();
                }
                holder.mSurfaceContainer.removeAllViews();
            }
            holder.mSurfaceContainer.addView(item.mCameraSurface, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        holder.mUsernameTv.setText(item.mUserName);
        // The screen-share surface is only detached from a FrameLayout parent here; it is not
        // added to this row.
        if (item.mScreenSurface != null) {
            // 处理共享屏幕
            ViewParent parent = item.mScreenSurface.getParent();
            if (parent != null) {
                if (parent instanceof FrameLayout) {
                    ((FrameLayout) parent).removeAllViews();
                }

            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The position is read at click time because rows can shift after binding; the
                    // bean itself is the one captured at bind.
                    mOnItemClickListener.onItemClick(item, holder.itemView, holder.getAdapterPosition(), holder.getItemId());
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }


    public static class ChartViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout mVideoLayout;
        public FrameLayout mSurfaceContainer;
        public TextView mUsernameTv;

        public ChartViewHolder(View itemView) {
            super(itemView);
            mVideoLayout = itemView.findViewById(R.id.chart_content_userlist_item_video_layout);
            mSurfaceContainer = itemView.findViewById(R.id.chart_content_userlist_item_surface_container);
            mUsernameTv = itemView.findViewById(R.id.user_name);
        }
    }

    /**
     * Rebuilds both collections in input order; if two beans share an id, the map keeps the later
     * one but the id appears twice in mList.
     */
    public void setData(List<ChartUserBean> dataList, boolean notifyDataSetChanged) {
        mList.clear();
        mMap.clear();
        for (ChartUserBean bean : dataList) {
            mList.add(bean.mUserId);
            mMap.put(bean.mUserId, bean);
        }
        if (notifyDataSetChanged) {
            notifyDataSetChanged();
        }
    }

    public void addDataByPosition(ChartUserBean bean, boolean notifyDataSetChanged) {
        mList.add(0, bean.mUserId);
        mMap.put(bean.mUserId, bean);
        if (notifyDataSetChanged) {
            notifyItemInserted(0);
        }
    }
    public void addData(ChartUserBean bean, boolean notifyDataSetChanged) {
        mList.add(bean.mUserId);
        mMap.put(bean.mUserId, bean);
        if (notifyDataSetChanged) {
            notifyItemInserted(mList.size() - 1);
        }
    }

    public void removeData(String userId, boolean notifyDataSetChanged) {
        // The index is taken before removal so notifyItemRemoved gets the old position;
        // remove(Object) drops the same first match that indexOf found.
        int index = mList.indexOf(userId);
        if (index < 0) {
            return;
        }
        mList.remove(userId);
        mMap.remove(userId);
        if (notifyDataSetChanged) {
            this.notifyItemRemoved(index);
        }
    }

    /**
     * An existing id keeps its row and only its bean is swapped; an unknown id is appended at the
     * end through addData.
     */
    public void updateData(ChartUserBean bean, boolean notifyDataSetChanged) {
        if (mList.contains(bean.mUserId)) {
            int index = mList.indexOf(bean.mUserId);
            mMap.put(bean.mUserId, bean);
            if (notifyDataSetChanged) {
                this.notifyItemChanged(index);
            }
        } else {
            addData(bean, notifyDataSetChanged);
        }
    }

    /**
     * Puts a different user in row pos. With ids [a,b,c], pos 2 and bean d, the result is [a,b,d]
     * and c's bean leaves the map. An out-of-range pos does nothing.
     */
    public void replace(ChartUserBean userBean, int pos) {
        if (pos >= 0 && pos < mList.size() && !TextUtils.isEmpty(mList.get(pos))) {
            mMap.remove(mList.get(pos));
            mMap.put(userBean.mUserId, userBean);
            mList.remove(pos);
            mList.add(pos, userBean.mUserId);
            notifyItemChanged(pos);
        }
    }

    /**
     * 返回已有的视频窗口数据对象，不存在时创建一个新的
     */
    public ChartUserBean createDataIfNull(String userId) {
        // A non-empty known id returns the stored bean. An empty or unknown id returns a new bean
        // that is not stored; the caller must add it.
        ChartUserBean userBean = null;
        if (!TextUtils.isEmpty(userId)) {
            userBean = mMap.get(userId);
            if (null != userBean) {
                return userBean;
            }
        }
        userBean = new ChartUserBean();
        return userBean;
    }

    public interface OnItemClickListener {
        void onItemClick(ChartUserBean data, View view, int index, long id);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        // The listener is read on each click, so setting it after rows are bound still takes
        // effect.
        this.mOnItemClickListener = onItemClickListener;
    }
}
