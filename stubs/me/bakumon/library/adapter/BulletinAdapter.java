// Stand-in for BulletinView's me.bakumon.library.adapter.BulletinAdapter (library not served);
// only what the app's adapters use.
package me.bakumon.library.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.util.List;

/** Gives the bulletin view one item view per entry of mData. */
public abstract class BulletinAdapter<T> {
    protected Context mContext;
    protected List<T> mData;

    public BulletinAdapter(Context context, List<T> data) {
        this.mContext = context;
        this.mData = data;
    }

    public abstract View getView(int position);

    /** Inflates the item layout, unattached. */
    protected View getRootView(int layoutId) {
        return LayoutInflater.from(mContext).inflate(layoutId, null);
    }
}
