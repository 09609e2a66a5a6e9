package com.garririx.qlsmanagestation.widget.treerecycleview;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a list of T whose holders are TypeViewHolders: onBindViewHolder hands each row's
 * item to bindHolder. Subclasses create the holders.
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context context;
    protected LayoutInflater inflater;
    protected List<T> list = new ArrayList<>();
    protected ICheckPerson iCheckPerson;

    public CommonAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setICheckPerson(ICheckPerson iCheckPerson) {
        this.iCheckPerson = iCheckPerson;
    }

    /**
     * Keeps the given list itself (null means empty), so rows inserted or removed by the adapter
     * show in the caller's list too and positions match it.
     */
    public void setDatas(List<T> datas) {
        this.list = datas != null ? datas : new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CommonAdapter.TypeViewHolder) {
            ((TypeViewHolder) holder).bindHolder(list.get(position), position);
        }
    }

    /** A row holder that caches its views by id. */
    public abstract class TypeViewHolder extends RecyclerView.ViewHolder {
        private final SparseArray<View> views = new SparseArray<>();

        public TypeViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bindHolder(T data, int position);

        public View getView(int viewId) {
            View view = views.get(viewId);
            if (view == null) {
                view = itemView.findViewById(viewId);
                views.put(viewId, view);
            }
            return view;
        }

        public void setVisible(int viewId, int visibility) {
            getView(viewId).setVisibility(visibility);
        }

        public void setText(int viewId, CharSequence text) {
            ((TextView) getView(viewId)).setText(text);
        }

        public void setImageResource(int viewId, int resId) {
            ((ImageView) getView(viewId)).setImageResource(resId);
        }
    }
}
