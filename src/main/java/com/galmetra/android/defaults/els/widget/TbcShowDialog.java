/*
 * Lays out a close mark, the message and a text button vertically in code. Neither control has a
 * click action or dismisses the dialog, so the caller attaches both through the public fields.
 */
package com.galmetra.android.defaults.els.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.galmetra.android.defaults.R;

/**
 * A message with one button (deleteTv) and a close mark (canDialog); the caller sets what they do.
 */
public class TbcShowDialog extends Dialog {

    public ImageView canDialog;
    public TextView deleteTv;

    public TbcShowDialog(Context context, String message, String btnText) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = SizeUtils.dp2px(16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        canDialog = new ImageView(context);
        canDialog.setImageResource(R.drawable.ic_dialog_close);
        LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(SizeUtils.dp2px(24), SizeUtils.dp2px(24));
        // END in a vertical layout pushes the 24 dp close mark to the trailing edge.
        closeParams.gravity = Gravity.END;
        TextView messageView = new TextView(context);
        messageView.setText(message);
        messageView.setGravity(Gravity.CENTER);
        // Only vertical padding, which spaces the message from the controls above and below.
        messageView.setPadding(0, padding, 0, padding);
        deleteTv = new TextView(context);
        deleteTv.setText(btnText);
        deleteTv.setGravity(Gravity.CENTER);
        deleteTv.setPadding(padding, padding / 2, padding, padding / 2);
        // Added with its own params so it keeps its 24 dp size and its alignment.
        root.addView(canDialog, closeParams);
        root.addView(messageView);
        root.addView(deleteTv);
        setContentView(root);
    }

    /** The button in the beginner's-task colours. */
    public void setNoviceConfirmBg() {
        // Overwrites whatever background the button had; it can be called after construction,
        // before or after show.
        deleteTv.setBackgroundColor(getContext().getResources().getColor(R.color.novice_confirm_bg));
        deleteTv.setTextColor(getContext().getResources().getColor(R.color.white));
    }
}
