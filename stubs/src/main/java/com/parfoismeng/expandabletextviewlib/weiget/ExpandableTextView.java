// Stand-in for ExpandableTextView (com.parfoismeng.expandabletextviewlib), written for this project from its callers.
package com.parfoismeng.expandabletextviewlib.weiget;

import android.content.Context;
import android.text.Layout;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A text that is cut to a few lines while collapsed, with a "全文"/"收起" toggle below it that
 * shows only when the text is longer than that. Clickable spans in the text work.
 */
public class ExpandableTextView extends LinearLayout {

    private static final int COLLAPSED_MAX_LINES = 4;

    private final TextView contentView;
    private final TextView toggleView;
    private boolean collapsed = true;
    private OnExpandStateChangeListener listener;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        contentView = new TextView(context);
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        toggleView = new TextView(context);
        toggleView.setOnClickListener(v -> {
            setCollapsed(!collapsed);
            if (listener != null) {
                listener.onExpandStateChanged(!collapsed);
            }
        });
        addView(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(toggleView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        applyState();
    }

    public void setContentText(CharSequence text) {
        contentView.setText(text);
        applyState();
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
        applyState();
    }

    public void setOnExpandStateChangeListener(OnExpandStateChangeListener listener) {
        this.listener = listener;
    }

    private void applyState() {
        contentView.setMaxLines(collapsed ? COLLAPSED_MAX_LINES : Integer.MAX_VALUE);
        contentView.setEllipsize(collapsed ? TextUtils.TruncateAt.END : null);
        toggleView.setText(collapsed ? "全文" : "收起");
        toggleView.setVisibility(GONE);
        // Whether the text is longer than the collapsed height is known only after layout.
        contentView.post(this::updateToggleVisibility);
    }

    private void updateToggleVisibility() {
        Layout layout = contentView.getLayout();
        if (layout == null || layout.getLineCount() == 0) {
            return;
        }
        int lines = layout.getLineCount();
        boolean longText = collapsed
                ? layout.getEllipsisCount(lines - 1) > 0
                : lines > COLLAPSED_MAX_LINES;
        toggleView.setVisibility(longText ? VISIBLE : GONE);
    }

    public interface OnExpandStateChangeListener {
        void onExpandStateChanged(boolean isExpanded);
    }
}
