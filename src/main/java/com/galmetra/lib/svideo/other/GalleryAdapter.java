/*
 * Shows a list of MediaInfo as a grid of cells built in code: a centre-cropped thumbnail with a
 * duration label over its bottom-end corner. Binding hands each thumbnail to the shared
 * ThumbnailGenerator, which fills it later off the main thread. The list set by setData is held by
 * reference, and the active item is one object compared by identity, so the owner keeps both in
 * sync. A click asks the listener and, only on a true answer, marks that item active and rebinds
 * every cell.
 */
package com.galmetra.lib.svideo.other;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galmetra.lib.svideo.bean.MediaInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The import gallery's grid: each video's thumbnail and length (m:ss); the active video is shown
 * selected. A tap goes to the item click listener, and when it answers true that video becomes
 * the active one.
 */
public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.Holder> {

    /**
     * The boolean decides the selection: false leaves the active item as it was.
     */
    public interface OnItemClickListener {
        boolean onItemClick(GalleryAdapter adapter, int position);
    }

    private final ThumbnailGenerator thumbnailGenerator;
    private List<MediaInfo> data = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    /**
     * Compared with == in onBindViewHolder, so a copy with equal fields is not shown as selected.
     */
    private MediaInfo active;

    public GalleryAdapter(ThumbnailGenerator thumbnailGenerator) {
        this.thumbnailGenerator = thumbnailGenerator;
    }

    /** The list is kept as given, so items appended to it later show after a notify. */
    public void setData(List<MediaInfo> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public MediaInfo getItem(int position) {
        return data.get(position);
    }

    public void setActiveDataItem(MediaInfo info) {
        active = info;
        // A full rebind is needed because the cell that was active before must also drop its
        // selected state.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        FrameLayout cell = new FrameLayout(parent.getContext());
        // Row height is a quarter of the screen width, e.g. 1080 px wide gives 270 px rows; the
        // width fills whatever span the layout manager gives.
        int size = parent.getResources().getDisplayMetrics().widthPixels / 4;
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        ImageView thumbnail = new ImageView(parent.getContext());
        thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cell.addView(thumbnail, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        TextView duration = new TextView(parent.getContext());
        // Added after the thumbnail so FrameLayout draws it on top.
        cell.addView(duration, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        return new Holder(cell, thumbnail, duration);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        MediaInfo info = data.get(position);
        // Returns at once; the bitmap arrives later, and only if this view is still bound to the
        // same file path.
        thumbnailGenerator.generate(info, holder.thumbnail);
        // Integer division rounds down: 125400 ms gives 125 s, shown as "2:05"; under one second
        // shows "0:00". Locale.ROOT keeps the digits ASCII on every device locale.
        int seconds = info.duration / 1000;
        holder.duration.setText(String.format(Locale.ROOT, "%d:%02d", seconds / 60, seconds % 60));
        holder.itemView.setSelected(info == active);
        holder.itemView.setOnClickListener(v -> {
            // The position is read when the tap happens, not when the cell was bound, because
            // items may have moved since; NO_POSITION means the cell is being removed or rebound.
            int at = holder.getBindingAdapterPosition();
            if (at != RecyclerView.NO_POSITION && onItemClickListener != null
                    && onItemClickListener.onItemClick(this, at)) {
                setActiveDataItem(data.get(at));
            }
        });
    }

    static final class Holder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;
        final TextView duration;

        Holder(FrameLayout cell, ImageView thumbnail, TextView duration) {
            super(cell);
            this.thumbnail = thumbnail;
            this.duration = duration;
        }
    }
}
