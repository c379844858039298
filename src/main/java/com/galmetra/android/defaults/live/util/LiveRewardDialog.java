/*
 * Base for the reward outcome dialogs. It shows one padded TextView built from a string resource
 * and closes on a tap outside; each subclass only picks the string.
 */
package com.galmetra.android.defaults.live.util;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

/**
 * The outcome of a live reward, as one line of text.
 */
class LiveRewardDialog extends Dialog {

    LiveRewardDialog(Context context, int text) {
        super(context);
        TextView view = new TextView(context);
        view.setPadding(48, 48, 48, 48);
        // The int is a string resource id, so setText looks it up; a number that is not a resource
        // id throws.
        view.setText(text);
        setContentView(view);
        setCanceledOnTouchOutside(true);
    }
}
