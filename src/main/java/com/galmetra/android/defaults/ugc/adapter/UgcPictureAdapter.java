/*
 * Backs the picture-picking grid. Item 0 is a fixed camera cell, and every later item is
 * images[position - 1], so counts and indices are shifted by one. The selection is kept as an
 * ordered list of image paths rather than positions, and every change ends in notifyDataSetChanged
 * so that each visible check box is redrawn from that list.
 */
package com.galmetra.android.defaults.ugc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.ugc.domain.AlbumImage;

import java.util.ArrayList;
import java.util.List;

/**
 * The album grid: a camera cell first, then the pictures, each with a check box. In mode 1 one
 * picture may be chosen (a new choice replaces the old), in mode 2 up to maxSelection.
 */
public class UgcPictureAdapter extends BaseAdapter {

    public interface OnItemClickListener {
        void onSelected(String path, int size);

        void onSelectedCanceled(String path, int size);

        void onOverSelected();

        void onPictureClick(View view, int position);

        void onCameraClick();
    }

    private final int mode;
    private final int maxSelection;
    private final Context context;
    /**
     * Filled by updateData, which appends a page, or by refreshData, which replaces every picture;
     * neither method touches selected.
     */
    private final List<AlbumImage> images = new ArrayList<>();
    private final List<String> selected = new ArrayList<>();
    private OnItemClickListener listener;

    public UgcPictureAdapter(int mode, int maxSelection, Context context) {
        this.mode = mode;
        this.maxSelection = maxSelection;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void updateData(List<AlbumImage> more) {
        images.addAll(more);
        notifyDataSetChanged();
    }

    public void refreshData(List<AlbumImage> all) {
        images.clear();
        images.addAll(all);
        notifyDataSetChanged();
    }

    public List<String> getSelectedList() {
        // Returns the live list itself, so callers see later changes and can alter the selection
        // directly.
        return selected;
    }

    public void clearSelectedList() {
        selected.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One more than the number of pictures, for the camera cell, so an empty album still shows
        // that cell.
        return images.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return position == 0 ? null : images.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are recycled between camera cells and picture cells, so each branch resets what
        // the other branch may have set.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.ugc_picture_item, parent, false);
        ImageView picture = view.findViewById(R.id.ugc_picture_item_img);
        CheckBox check = view.findViewById(R.id.ugc_picture_item_check);
        if (position == 0) {
            // Cancels any Glide load left over from a picture cell, so that it cannot later cover
            // the camera icon.
            Glide.with(context).clear(picture);
            picture.setImageResource(R.drawable.ugc_camera);
            picture.setOnClickListener(null);
            // The picture stops taking clicks, which lets taps reach the cell's camera listener.
            picture.setClickable(false);
            check.setVisibility(View.GONE);
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onCameraClick();
                }
            });
            return view;
        }
        String path = images.get(position - 1).getImagePath();
        Glide.with(context).load(path).into(picture);
        check.setVisibility(View.VISIBLE);
        check.setOnCheckedChangeListener(null);
        // The box state comes only from selected, so when a tap is refused, the box's own flip is
        // undone on the redraw that toggle triggers.
        check.setChecked(selected.contains(path));
        check.setOnClickListener(v -> toggle(path));
        picture.setOnClickListener(v -> {
            if (listener != null) {
                // Reports the index into the pictures, not the grid position.
                listener.onPictureClick(v, position - 1);
            }
        });
        return view;
    }

    private void toggle(String path) {
        // Removing a path that is already chosen deselects it, and the size passed on is the size
        // after the removal.
        if (selected.remove(path)) {
            if (listener != null) {
                listener.onSelectedCanceled(path, selected.size());
            }
        } else if (mode == 1 || selected.size() < maxSelection) {
            if (mode == 1) {
                selected.clear();
            }
            selected.add(path);
            if (listener != null) {
                listener.onSelected(path, selected.size());
            }
        } else if (listener != null) {
            listener.onOverSelected();
        }
        notifyDataSetChanged();
    }
}
