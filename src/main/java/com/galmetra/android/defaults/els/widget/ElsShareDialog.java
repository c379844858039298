/*
 * Builds four centred rows in code, the three share targets and a cancel row, then pins the window
 * to the bottom at full width.
 */
package com.galmetra.android.defaults.els.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.galmetra.android.defaults.R;

/**
 * Bottom menu of share targets: 0 WeChat friend, 1 WeChat Moments, 2 colleague circle; a choice
 * closes the menu.
 */
public class ElsShareDialog extends Dialog {

    public interface ItemSelectedListener {
        void itemSelected(int pos);
    }

    public ElsShareDialog(Activity activity, final ItemSelectedListener listener) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        // The fourth label is cancel, which only closes the menu.
        int[] items = {R.string.share_wechat_friend, R.string.share_wechat_moments, R.string.share_colleague_circle,
                R.string.app_cancel};
        // 14 dp converted to pixels, used on all four sides of each row.
        int padding = SizeUtils.dp2px(14);
        for (int i = 0; i < items.length; i++) {
            final int pos = i;
            TextView item = new TextView(activity);
            item.setText(items[i]);
            item.setGravity(Gravity.CENTER);
            item.setPadding(padding, padding, padding, padding);
            item.setOnClickListener(v -> {
                dismiss();
                // pos 3 (cancel) never reaches the listener, and a null listener is allowed; every
                // row still closes the menu.
                if (pos < 3 && listener != null) {
                    listener.itemSelected(pos);
                }
            });
            root.addView(item);
        }
        setContentView(root);
        // The window may be null, so the bottom gravity and full width are applied only when it
        // exists.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
