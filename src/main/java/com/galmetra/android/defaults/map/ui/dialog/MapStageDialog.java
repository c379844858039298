/*
 * Base of the map stage dialogs: a titleless dialog whose content is one vertical LinearLayout.
 * Subclasses append centred text rows in the order they call line, and a row acts as a button once
 * a click listener is put on the view it returns.
 */
package com.galmetra.android.defaults.map.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;

/** A stage dialog: lines of text and buttons, one under the other. */
class MapStageDialog extends Dialog {

    private final LinearLayout root;

    MapStageDialog(Context context) {
        super(context);
        // Must come before setContentView, because Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // 16 dp at the device's density, applied on all four sides; for example, 32 px at density
        // 2.0.
        int padding = SizeUtils.dp2px(16);
        root.setPadding(padding, padding, padding, padding);
        setContentView(root);
    }

    /**
     * Appends the row at the bottom and returns it, so callers can attach a listener or keep it to
     * change its text later.
     */
    TextView line(CharSequence text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, SizeUtils.dp2px(8), 0, SizeUtils.dp2px(8));
        root.addView(view);
        return view;
    }

    TextView line(int resId) {
        return line(getContext().getString(resId));
    }
}
