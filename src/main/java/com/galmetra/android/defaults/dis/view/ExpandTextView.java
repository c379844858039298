/*
 * Stacks the text above a switch label. setExpand sets both the line limit and the label. The
 * switch flips the state and then tells the listener. setText reapplies the current state and,
 * once laid out, decides whether the switch is shown at all.
 */
package com.galmetra.android.defaults.dis.view;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;

/**
 * A post's text, folded to {@link #MAX_LINES} lines with a "全文"/"收起" switch below when longer.
 */
public class ExpandTextView extends LinearLayout {

    public static final int MAX_LINES = 6;

    public interface ExpandStatusListener {
        void statusChange(boolean isExpand);
    }

    private final TextView contentText;
    private final TextView switchText;
    private boolean expand;
    private ExpandStatusListener expandStatusListener;

    public ExpandTextView(Context context) {
        this(context, null);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        contentText = new TextView(context);
        contentText.setTextColor(getResources().getColor(R.color.gray_3));
        // LinkMovementMethod makes link spans in the text tappable.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        switchText = new TextView(context);
        switchText.setTextColor(getResources().getColor(R.color.blue_remind));
        switchText.setOnClickListener(v -> {
            setExpand(!expand);
            if (expandStatusListener != null) {
                expandStatusListener.statusChange(expand);
            }
        });
        addView(contentText);
        addView(switchText);
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
        // Integer.MAX_VALUE removes the line cap while expanded.
        contentText.setMaxLines(expand ? Integer.MAX_VALUE : MAX_LINES);
        switchText.setText(expand ? "收起" : "全文");
    }

    public void setExpandStatusListener(ExpandStatusListener listener) {
        this.expandStatusListener = listener;
    }

    public void setText(CharSequence text) {
        contentText.setText(text);
        // The expanded state carries over to new text, so a reused view keeps the previous text's
        // state until setExpand is called.
        setExpand(expand);
        // The line count is only known after layout, so the check is posted. Text counted at more
        // than 6 lines shows the switch; otherwise it is hidden.
        contentText.post(() -> switchText.setVisibility(
                contentText.getLineCount() > MAX_LINES ? VISIBLE : GONE));
    }
}
