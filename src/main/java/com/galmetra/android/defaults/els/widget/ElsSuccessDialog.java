/*
 * Builds a vertical layout in code with the score line above one button-like text. The dialog sets
 * no click action, so the caller attaches one to deleteTv and dismisses the dialog itself.
 */
package com.galmetra.android.defaults.els.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.galmetra.android.defaults.R;

/**
 * The score a finished study step earned, with one button (deleteTv) the caller sets.
 */
public class ElsSuccessDialog extends Dialog {

    public TextView deleteTv;

    public ElsSuccessDialog(Context context, double score, double transAmount, double coinAmount, String btnText) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = SizeUtils.dp2px(16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        TextView message = new TextView(context);
        // The score goes in as a format argument of the resource string, so that string must hold
        // a placeholder for a double.
        message.setText(context.getString(R.string.els_success_score, score));
        message.setGravity(Gravity.CENTER);
        deleteTv = new TextView(context);
        deleteTv.setText(btnText);
        deleteTv.setGravity(Gravity.CENTER);
        // The bottom padding is half the rest: 8 dp instead of 16.
        deleteTv.setPadding(padding, padding, padding, padding / 2);
        root.addView(message);
        root.addView(deleteTv);
        setContentView(root);
    }
}
