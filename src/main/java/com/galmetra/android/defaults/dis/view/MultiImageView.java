/*
 * setList rebuilds the grid on every call. It creates one square FrameLayout cell per picture,
 * loads the picture from its url with Glide, and centres the optional icon on top. A tap reports
 * the cell view and its index. The listener is read at tap time, but the icon is read only when
 * setList runs.
 */
package com.galmetra.android.defaults.dis.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galmetra.android.defaults.dis.domain.PhotoInfo;

import java.util.List;

/**
 * A post's pictures in a grid of three columns (one picture fills the width); an icon set with
 * setIcon (e.g. a play mark for a video) is drawn over each picture.
 */
public class MultiImageView extends GridLayout {

    public interface OnItemClickListener {
        void onItemClick(android.view.View view, int position);
    }

    private int iconResId;
    private OnItemClickListener onItemClickListener;

    public MultiImageView(Context context) {
        this(context, null);
    }

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Three columns by default; setList sets the count again from the number of pictures.
        setColumnCount(3);
    }

    /** 0 for no icon. */
    public void setIcon(int resId) {
        this.iconResId = resId;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setList(List<PhotoInfo> photos) {
        removeAllViews();
        if (photos == null) {
            return;
        }
        // Before the first layout getWidth is 0, so two thirds of the screen width is used; a 1080
        // px screen gives 720.
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels * 2 / 3;
        // A single picture takes the whole width. Otherwise each cell is a third: 720 / 3 = 240 px
        // for any count of two or more, so four pictures fill two rows, three and then one.
        int size = photos.size() == 1 ? width : width / 3;
        setColumnCount(photos.size() == 1 ? 1 : 3);
        for (int i = 0; i < photos.size(); i++) {
            final int position = i;
            FrameLayout cell = new FrameLayout(getContext());
            ImageView picture = new ImageView(getContext());
            picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(picture, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // A later setIcon takes effect only at the next setList, since the icon is read here.
            if (iconResId != 0) {
                ImageView icon = new ImageView(getContext());
                icon.setImageResource(iconResId);
                cell.addView(icon, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            }
            cell.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            });
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            addView(cell, params);
            // The load is tied to this view's context; the picture's url field is read directly.
            Glide.with(getContext()).load(photos.get(i).url).into(picture);
        }
    }
}
