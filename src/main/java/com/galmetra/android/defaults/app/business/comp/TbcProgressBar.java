/*
 * Wraps a title-less dialog holding a spinning ProgressBar on a transparent window, and passes
 * show, dismiss and isShowing on to it. The Builder only carries the context, which must be set
 * with createOn before build.
 */
package com.galmetra.android.defaults.app.business.comp;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * Round progress shown in a dialog that cannot be cancelled, built with {@link Builder}.
 */
public class TbcProgressBar {

    private final Dialog dialog;

    private TbcProgressBar(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so back presses and taps outside leave it up; only dismiss() removes it.
        dialog.setCancelable(false);
        dialog.setContentView(new ProgressBar(context));
        Window window = dialog.getWindow();
        if (window != null) {
            // The transparent background shows the spinner alone over the screen.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public static class Builder {
        private Context context;

        public Builder() {
        }

        public Builder createOn(Context context) {
            this.context = context;
            return this;
        }

        public TbcProgressBar build() {
            return new TbcProgressBar(context);
        }
    }
}
