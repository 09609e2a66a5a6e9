// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base.BaseQuickAdapter); not the library.
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * RecyclerView adapter over a list: inflates the row layout, binds each item through convert,
 * and reports item, long and child clicks. An optional header row and an empty view are supported.
 * Positions given to listeners and getItem are data positions (header excluded).
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    static final int HEADER_VIEW = 0x111;
    static final int EMPTY_VIEW = 0x555;

    protected Context mContext;
    protected int mLayoutResId;
    /** The caller's list is kept as is (not copied), as the library did. */
    protected List<T> mData;

    private RecyclerView mRecyclerView;
    private LinearLayout mHeaderLayout;
    private FrameLayout mEmptyLayout;
    private boolean mHeadAndEmptyEnable;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        mLayoutResId = layoutResId;
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    /** Takes List<? extends T> so Kotlin can pass a List<X> to an adapter of X?. */
    @SuppressWarnings("unchecked")
    public void setNewData(List<? extends T> data) {
        mData = data == null ? new ArrayList<T>() : (List<T>) data;
        notifyDataSetChanged();
    }

    public void addData(int position, T data) {
        boolean wasEmpty = emptyShown();
        mData.add(position, data);
        if (wasEmpty) notifyDataSetChanged();
        else notifyItemInserted(position + headerCount());
    }

    public void addData(T data) {
        addData(mData.size(), data);
    }

    public void addData(Collection<? extends T> newData) {
        boolean wasEmpty = emptyShown();
        int start = mData.size();
        mData.addAll(newData);
        if (wasEmpty) notifyDataSetChanged();
        else notifyItemRangeInserted(start + headerCount(), newData.size());
    }

    /** Sets this adapter on the RecyclerView and remembers it (needed by setEmptyView(int)). */
    public void bindToRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        recyclerView.setAdapter(this);
    }

    /** Shows the inflated layout in place of the rows while the data is empty. */
    public void setEmptyView(int layoutResId, ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(layoutResId, viewGroup, false);
        if (mEmptyLayout == null) {
            mEmptyLayout = new FrameLayout(view.getContext());
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            mEmptyLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    lp != null ? lp.width : ViewGroup.LayoutParams.MATCH_PARENT,
                    lp != null ? lp.height : ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mEmptyLayout.removeAllViews();
        mEmptyLayout.addView(view);
        if (mData.isEmpty()) notifyDataSetChanged();
    }

    /** Like setEmptyView(int, ViewGroup) with the bound RecyclerView as parent. */
    public void setEmptyView(int layoutResId) {
        if (mRecyclerView == null) {
            throw new IllegalStateException("bind the adapter to a RecyclerView first");
        }
        setEmptyView(layoutResId, mRecyclerView);
    }

    /** Also shows the header while the empty view is shown. */
    public void setHeaderAndEmpty(boolean isHeadAndEmpty) {
        mHeadAndEmptyEnable = isHeadAndEmpty;
        notifyDataSetChanged();
    }

    /** Adds a view to the header row (a vertical LinearLayout shown before the data rows). */
    public void addHeaderView(View header) {
        if (mHeaderLayout == null) {
            mHeaderLayout = new LinearLayout(header.getContext());
            mHeaderLayout.setOrientation(LinearLayout.VERTICAL);
            mHeaderLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mHeaderLayout.addView(header);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    public OnItemChildClickListener getOnItemChildClickListener() {
        return mOnItemChildClickListener;
    }

    int headerCount() {
        return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1;
    }

    private boolean emptyShown() {
        return mEmptyLayout != null && mEmptyLayout.getChildCount() > 0 && mData.isEmpty();
    }

    /** View type of the data row at this data position. */
    int getDefItemViewType(int position) {
        return 0;
    }

    /** Row layout for a data view type. */
    int layoutFor(int viewType) {
        return mLayoutResId;
    }

    @Override
    public int getItemCount() {
        if (emptyShown()) {
            return mHeadAndEmptyEnable && headerCount() == 1 ? 2 : 1;
        }
        return headerCount() + mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (emptyShown()) {
            return position == 0 && mHeadAndEmptyEnable && headerCount() == 1 ? HEADER_VIEW : EMPTY_VIEW;
        }
        int header = headerCount();
        return position < header ? HEADER_VIEW : getDefItemViewType(position - header);
    }

    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        final BaseViewHolder holder;
        if (viewType == HEADER_VIEW || viewType == EMPTY_VIEW) {
            View view = viewType == HEADER_VIEW ? mHeaderLayout : mEmptyLayout;
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            holder = new BaseViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(layoutFor(viewType), parent, false);
            holder = new BaseViewHolder(view);
            view.setOnClickListener(v -> {
                int position = holder.getBindingAdapterPosition();
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(this, v, position - headerCount());
                }
            });
            view.setOnLongClickListener(v -> {
                int position = holder.getBindingAdapterPosition();
                return mOnItemLongClickListener != null && position != RecyclerView.NO_POSITION
                        && mOnItemLongClickListener.onItemLongClick(this, v, position - headerCount());
            });
        }
        holder.adapter = this;
        // The library creates the holder class named by K through reflection, so a subclass of
        // BaseViewHolder works there; this stub always makes a plain BaseViewHolder, and the
        // unchecked cast fails with ClassCastException once a caller uses it as a subclass K.
        return (K) holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int type = holder.getItemViewType();
        if (type != HEADER_VIEW && type != EMPTY_VIEW) {
            convert(holder, getItem(position - headerCount()));
        }
    }

    /** Header and empty rows span the whole width of a grid. */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (mRecyclerView == null) mRecyclerView = recyclerView;
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            final GridLayoutManager.SpanSizeLookup old = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    // Data rows get the span that the grid's earlier lookup gives for the adapter
                    // position, header included; the library returns 1 for them unless a lookup
                    // was set on the adapter.
                    return type == HEADER_VIEW || type == EMPTY_VIEW ? grid.getSpanCount() : old.getSpanSize(position);
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }
}
