/*
 * Builds seven text rows in code from a fixed label array and keeps them by index. The screen can
 * then relabel, disable or hide rows by position.
 */
package com.galmetra.android.defaults.els.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.galmetra.android.defaults.R;

/**
 * The course's bottom menu: 0 WeChat friend, 1 WeChat moments, 2 colleague circle, 3 collect,
 * 4 praise, 5 download, 6 remove; a tap closes it and reports the item.
 */
public class ElsMoreMenu extends Dialog {

    public interface ItemSelectedListener {
        void itemSelected(int position);
    }

    /**
     * Indices are tied to the label order in the constructor, so reordering the labels breaks the
     * setters below.
     */
    private final TextView[] items = new TextView[7];

    public ElsMoreMenu(Context context, ItemSelectedListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int[] labels = {R.string.share_wechat_friend, R.string.share_wechat_moments, R.string.share_colleague_circle,
                R.string.els_menu_collect, R.string.els_menu_like, R.string.els_detail_download, R.string.els_menu_remove};
        int padding = SizeUtils.dp2px(12);
        for (int i = 0; i < items.length; i++) {
            // Copied to a final local so each click reports its own row.
            final int position = i;
            items[i] = new TextView(context);
            items[i].setText(labels[i]);
            items[i].setPadding(padding, padding, padding, padding);
            items[i].setOnClickListener(v -> {
                // Dismissed before the callback runs. listener must not be null, since it is
                // called unchecked.
                dismiss();
                listener.itemSelected(position);
            });
            root.addView(items[i]);
        }
        setContentView(root);
    }

    public void setCollectBtnSelected(boolean selected) {
        items[3].setText(selected ? R.string.els_menu_collected : R.string.els_menu_collect);
    }

    public void setLikeBtnSelected(boolean selected) {
        items[4].setText(selected ? R.string.els_menu_liked : R.string.els_menu_like);
    }

    public void setDownloadStatus(boolean canDownload) {
        // A disabled row stays visible, but its click listener no longer fires.
        items[5].setEnabled(canDownload);
    }

    public void setRemoveBtnVisible(boolean visible) {
        // GONE removes the row from the layout rather than leaving a gap.
        items[6].setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
