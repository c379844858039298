/*
 * Builds a title-less, full-width dialog pinned to the bottom of the screen with three centred
 * text rows. No click handlers are set here, so the caller attaches them to the public fields
 * after constructing it.
 */
package com.galmetra.android.defaults.dis.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.galmetra.android.defaults.R;

/**
 * Bottom menu for the circle's cover picture: take a photo, pick one, or cancel. The caller sets
 * what each item does.
 */
public class DisMenuChangeBackgroundDialog extends Dialog {

    public TextView dis_camera_tv;
    public TextView dia_alum_tv;
    public TextView cancelTv;

    public DisMenuChangeBackgroundDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // The addView order below sets the on-screen order: camera, album, cancel.
        dis_camera_tv = item(context, R.string.dis_change_cover_camera);
        dia_alum_tv = item(context, R.string.dis_change_cover_album);
        cancelTv = item(context, R.string.app_cancel);
        root.addView(dis_camera_tv);
        root.addView(dia_alum_tv);
        root.addView(cancelTv);
        setContentView(root);
        // The window is adjusted after setContentView so the content spans the full width. The
        // null check guards against a dialog with no window.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Adds 14 dp padding on every side and centres the text; the row is not attached to any parent
     * here.
     */
    private static TextView item(Context context, int textRes) {
        TextView item = new TextView(context);
        int padding = SizeUtils.dp2px(14);
        item.setPadding(padding, padding, padding, padding);
        item.setGravity(Gravity.CENTER);
        item.setText(textRes);
        return item;
    }
}
