// Stand-in for the Aliyun player's control bar (alivc.view.control.ControlView), written for this project from its callers.
// The Aliyun VOD player view is not served; this is a plain stand-in that lets the code run.
package com.galmetra.android.defaults.alivc.view.control;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The player's control bar: a "more" button that offers the share targets (0 WeChat friend,
 * 1 WeChat moments, 2 colleague circle) and reports the one chosen.
 */
public class ControlView extends LinearLayout {

    public interface OnShareItemSelectListener {
        void onItemSelect(int position);
    }

    private OnShareItemSelectListener onShareItemSelectListener;
    private final TextView moreButton;

    public ControlView(Context context) {
        super(context);
        moreButton = new TextView(context);
        moreButton.setText("…");
        addView(moreButton);
        for (int i = 0; i < 3; i++) {
            final int position = i;
            TextView item = new TextView(context);
            item.setText(String.valueOf(i));
            item.setVisibility(GONE);
            item.setOnClickListener(v -> {
                if (onShareItemSelectListener != null) {
                    onShareItemSelectListener.onItemSelect(position);
                }
            });
            addView(item);
        }
        moreButton.setOnClickListener(v -> {
            for (int i = 1; i < getChildCount(); i++) {
                getChildAt(i).setVisibility(getChildAt(i).getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
        });
    }

    public void setOnShareItemSelectListener(OnShareItemSelectListener listener) {
        onShareItemSelectListener = listener;
    }

    /** Closes the share targets (back to the small screen). */
    public void hideMoreButton() {
        for (int i = 1; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(GONE);
        }
    }
}
