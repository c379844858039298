/*
 * Builds a plain vertical menu dialog from a Builder: each string becomes a centred, tappable
 * TextView row on a white background. A tap dismisses the dialog first, then reports the row's
 * text and index to the listener, if one is set. The Builder only collects values; all the views
 * are made once, in the private constructor, so changing the Builder after build() has no effect
 * on that dialog.
 */
package com.galmetra.android.defaults.live.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;

/**
 * A menu of items, one a row; a tap reports the item and closes the menu.
 */
public class LiveTbcMenuDialog extends Dialog {

    /**
     * Receives the tapped row's text and its zero-based index in the items array.
     */
    public interface ItemSelectedListener {
        void itemSelected(String itemStr, int itemPosition);
    }

    private LiveTbcMenuDialog(Builder builder) {
        // A styleTheme of 0 (the Builder default) makes Dialog use its default theme.
        super(builder.context, builder.styleTheme);
        LinearLayout root = new LinearLayout(builder.context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        // Rows follow the array order. An empty array, which is the Builder default, gives an
        // empty white menu.
        for (int i = 0; i < builder.items.length; i++) {
            // The loop variable isn't effectively final, so this copy lets the lambda capture this
            // row's index.
            final int position = i;
            TextView item = new TextView(builder.context);
            item.setText(builder.items[i]);
            item.setGravity(Gravity.CENTER);
            // 14dp above and below, converted to pixels for the screen's density.
            item.setPadding(0, SizeUtils.dp2px(14), 0, SizeUtils.dp2px(14));
            item.setOnClickListener(v -> {
                // Dismissing before the callback means that a listener opening another dialog or
                // screen does so while this menu is already closing.
                dismiss();
                if (builder.listener != null) {
                    builder.listener.itemSelected(builder.items[position], position);
                }
            });
            root.addView(item);
        }
        setContentView(root);
    }

    public static class Builder {
        /**
         * Must be set before build(); Dialog needs a non-null context.
         */
        private Context context;
        /**
         * Starts as an empty array so that build() without items() still loops safely; items()
         * must not be given a null array.
         */
        private String[] items = new String[0];
        private int styleTheme;
        private ItemSelectedListener listener;

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder items(String... items) {
            this.items = items;
            return this;
        }

        public Builder styleTheme(int styleTheme) {
            this.styleTheme = styleTheme;
            return this;
        }

        public Builder itemSelectedListener(ItemSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        public LiveTbcMenuDialog build() {
            return new LiveTbcMenuDialog(this);
        }
    }
}
