/*
 * Shows picked media as a grid and lets the user delete items or ask to add more. getItemCount and
 * getItemViewType work out the cells from list, selectMax and onlyShow. onCreateViewHolder builds
 * every cell as a SquareLayout, and onBindViewHolder fills it either as the add cell or as a media
 * cell. None of the setters notifies the RecyclerView, so the shown cells change only after the
 * caller refreshes it. Taps go out through the two listener interfaces, while deletes are handled
 * here.
 */
package com.garririx.qlsmanagestation.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of picked media. One cell per LocalMedia, plus a trailing "+" cell while fewer than
 * selectMax are picked and the grid is not show-only. The adapter works on the caller's list
 * itself, so a delete removes the item from that list too and positions stay in step with it.
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {
    /**
     * TYPE_ADD marks the position just past the last media item; every other position is
     * TYPE_PICTURE.
     */
    private static final int TYPE_PICTURE = 0;
    private static final int TYPE_ADD = 1;

    private final Context context;
    private final onAddPicClickListener mOnAddPicClickListener;
    private OnItemClickListener mItemClickListener;
    /**
     * setList stores the caller's list as given and turns null into a new empty list.
     */
    private List<LocalMedia> list = new ArrayList<>();
    /**
     * With 9 items and the default selectMax of 9, showAddCell is false and getItemCount is 9.
     */
    private int selectMax = 9;
    private boolean onlyShow;

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    /** The add listener may be null for a show-only grid. */
    public GridImageAdapter(Context context, onAddPicClickListener onAddPicClickListener) {
        this.context = context;
        this.mOnAddPicClickListener = onAddPicClickListener;
    }

    public void setList(List<LocalMedia> list) {
        this.list = list != null ? list : new ArrayList<>();
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public int getSelectMax() {
        return selectMax;
    }

    /** Show-only hides the add cell and the delete marks. */
    public void setOnlyShow(boolean onlyShow) {
        this.onlyShow = onlyShow;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    /**
     * For example, 3 items with selectMax 9 and editing allowed give true, so the grid has 4
     * cells.
     */
    private boolean showAddCell() {
        return !onlyShow && list.size() < selectMax;
    }

    @Override
    public int getItemCount() {
        return showAddCell() ? list.size() + 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position list.size() can be the add cell, and getItemCount reaches that position
        // only while showAddCell holds.
        return position == list.size() ? TYPE_ADD : TYPE_PICTURE;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both view types share one cell layout; the type only changes how the cell is bound.
        return new ViewHolder(new SquareLayout(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ADD) {
            // A recycled holder may still have a Glide load from a media item, so clearing it
            // keeps a stale thumbnail off the add cell.
            Glide.with(context).clear(holder.image);
            holder.image.setImageDrawable(null);
            holder.label.setText("+");
            holder.label.setTextSize(32);
            holder.label.setGravity(Gravity.CENTER);
            holder.delete.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(v -> {
                if (mOnAddPicClickListener != null) mOnAddPicClickListener.onAddPicClick();
            });
            return;
        }
        LocalMedia media = list.get(position);
        int kind = mediaKind(media);
        // Uses the compressed file when compression left a non-empty path, else the original path.
        String path = media.isCompressed() && media.getCompressPath() != null
                && !media.getCompressPath().isEmpty() ? media.getCompressPath() : media.getPath();
        // Size and gravity are reset because this holder may last have been bound as the add cell.
        holder.label.setTextSize(12);
        holder.label.setGravity(Gravity.BOTTOM | Gravity.START);
        holder.label.setText(kind == 2 ? "视频" : kind == 3 ? "音频" : "");
        // Audio has no thumbnail, so any earlier image or pending load is cleared.
        if (kind == 3) {
            Glide.with(context).clear(holder.image);
            holder.image.setImageDrawable(null);
        } else {
            // Glide also takes a video frame as the thumbnail.
            Glide.with(context).load(path).centerCrop().into(holder.image);
        }
        holder.delete.setVisibility(onlyShow ? View.GONE : View.VISIBLE);
        holder.delete.setOnClickListener(v -> {
            // Reads the position at tap time, because earlier deletes shift items; the checks skip
            // a holder that is no longer in the adapter.
            int index = holder.getAdapterPosition();
            if (index != RecyclerView.NO_POSITION && index < list.size()) {
                list.remove(index);
                // Rebinding everything also brings back the add cell. With 9 items and selectMax
                // 9, deleting one gives 9 cells, with the add cell at position 8.
                notifyDataSetChanged();
            }
        });
        holder.itemView.setOnClickListener(v -> {
            int index = holder.getAdapterPosition();
            // Passes the current adapter position, which matches the index in list for media
            // cells.
            if (mItemClickListener != null && index != RecyclerView.NO_POSITION) {
                mItemClickListener.onItemClick(index, v);
            }
        });
    }

    /**
     * 1 image, 2 video, 3 audio. mimeType is PictureConfig.TYPE_* (1/2/3) in PictureSelector 2.x
     * and a MIME string in later versions; both are read through String.valueOf.
     */
    private static int mediaKind(LocalMedia media) {
        String mime = String.valueOf(media.getMimeType());
        if (mime.startsWith("video") || mime.equals("2")) return 2;
        if (mime.startsWith("audio") || mime.equals("3")) return 3;
        return 1;
    }

    /** A cell as tall as it is wide: image, a type label and a delete mark. */
    private static class SquareLayout extends FrameLayout {
        SquareLayout(Context context) {
            super(context);
            // 4 dp of padding on every side gives the gap between cells.
            int pad = (int) (4 * getResources().getDisplayMetrics().density);
            setPadding(pad, pad, pad, pad);
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setBackgroundColor(0xFFEEEEEE);
            addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            TextView label = new TextView(context);
            label.setTextColor(0xFF666666);
            addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            TextView delete = new TextView(context);
            delete.setText("×");
            delete.setTextColor(Color.WHITE);
            delete.setBackgroundColor(0x99000000);
            delete.setGravity(Gravity.CENTER);
            // The delete mark is a 20 dp square pinned to the top end corner.
            int size = (int) (20 * getResources().getDisplayMetrics().density);
            addView(delete, new LayoutParams(size, size, Gravity.TOP | Gravity.END));
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Passes the width spec as the height too, so the cell's height follows its width: a
            // 300 px wide column gives a 300 px square.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView label;
        final TextView delete;

        ViewHolder(SquareLayout itemView) {
            super(itemView);
            // Children are read by index, in the order SquareLayout adds them (image, label,
            // delete); changing that order breaks these casts.
            image = (ImageView) itemView.getChildAt(0);
            label = (TextView) itemView.getChildAt(1);
            delete = (TextView) itemView.getChildAt(2);
        }
    }
}
