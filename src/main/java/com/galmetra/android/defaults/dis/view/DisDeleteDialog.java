/*
 * Builds a title-less confirm dialog in code: the caller's message sits above a row with a cancel
 * button and a red confirm button whose label the caller supplies. Cancel only dismisses. Confirm
 * passes the post id to the presenter's deleteCircle and then dismisses.
 */
package com.galmetra.android.defaults.dis.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.dis.presenter.CirclePresenter;

/**
 * Asks before deleting a post; the confirm button has the presenter delete it.
 */
public class DisDeleteDialog extends Dialog {

    public DisDeleteDialog(Context context, final String circleId, final CirclePresenter presenter,
                           String message, String confirmBtnText) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = SizeUtils.dp2px(16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        TextView messageView = new TextView(context);
        messageView.setText(message);
        LinearLayout buttons = new LinearLayout(context);
        TextView cancel = new TextView(context);
        cancel.setText(R.string.app_cancel);
        // Both buttons get 0 bottom padding because the root already pads 16 dp on every side.
        cancel.setPadding(padding, padding, padding, 0);
        cancel.setOnClickListener(v -> dismiss());
        TextView confirm = new TextView(context);
        confirm.setText(confirmBtnText);
        confirm.setTextColor(context.getResources().getColor(R.color.red_remind));
        confirm.setPadding(padding, padding, padding, 0);
        confirm.setOnClickListener(v -> {
            // With a null presenter, confirm behaves like cancel. Otherwise the dialog closes as
            // soon as deleteCircle returns.
            if (presenter != null) {
                presenter.deleteCircle(circleId);
            }
            dismiss();
        });
        buttons.addView(cancel);
        buttons.addView(confirm);
        root.addView(messageView);
        root.addView(buttons);
        setContentView(root);
    }
}
