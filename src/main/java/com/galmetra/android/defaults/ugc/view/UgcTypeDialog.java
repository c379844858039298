/*
 * Builds the whole dialog in code, without a title bar: a vertical column holding the explanation
 * text above an OK text that dismisses the dialog.
 */
package com.galmetra.android.defaults.ugc.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.galmetra.android.defaults.R;

/**
 * Says what an audio micro-course (a post's "微课" mark) is.
 */
public class UgcTypeDialog extends Dialog {

    public UgcTypeDialog(Context context) {
        super(context);
        // requestWindowFeature must come before setContentView, which the constructor calls only
        // at the end.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The same 16dp value, converted to pixels, pads all four sides and also sets the gap
        // above OK.
        int padding = SizeUtils.dp2px(16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        TextView message = new TextView(context);
        message.setText(R.string.ugc_type_audio_course);
        TextView ok = new TextView(context);
        ok.setText(R.string.app_ok);
        ok.setPadding(0, padding, 0, 0);
        ok.setOnClickListener(v -> dismiss());
        root.addView(message);
        root.addView(ok);
        setContentView(root);
    }
}
