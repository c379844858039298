/*
 * Builds a message dialog entirely in code: a white vertical panel with an optional centred title,
 * optional body text and a right-aligned row of text buttons, sized to four fifths of the screen
 * width. The Builder collects the texts, the listener and the dim flag, and build() turns them
 * into views. context(...) must be called before any resource-id setter and before build, since
 * all of them read it. Each button reports its own text and index to the listener and then
 * dismisses the dialog, so the listener does not need to close it.
 */
package com.galmetra.android.defaults.app.business.comp;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.galmetra.android.defaults.R;

/**
 * Message dialog with a row of buttons, built with {@link Builder}. A tap on a button reports the
 * button's text and position to the listener and closes the dialog.
 */
public class TbcDialog extends Dialog {

    /**
     * Receives the tapped button's text, its index in the button list and the dialog, before the
     * dialog is dismissed.
     */
    public interface BtnSelectListener {
        void itemSelected(String text, int position, Dialog dialog);
    }

    /**
     * Private, so dialogs are made only through Builder.build.
     */
    private TbcDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private Context context;
        private String title;
        private String content;
        /**
         * Empty by default, so a dialog built without buttons still gets an empty button row.
         */
        private String[] btnList = new String[0];
        private BtnSelectListener listener;
        private boolean shadow;

        public Builder() {
        }

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder setTitle(int resId) {
            // Looks up the text at once, so context must already be set.
            return setTitle(context.getString(resId));
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(int resId) {
            return setContent(context.getString(resId));
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setBtnList(int[] resIds) {
            // The texts keep the order of the ids, and each one's index becomes the position the
            // listener receives.
            String[] texts = new String[resIds.length];
            for (int i = 0; i < resIds.length; i++) {
                texts[i] = context.getString(resIds[i]);
            }
            return setBtnList(texts);
        }

        public Builder setBtnList(String[] texts) {
            this.btnList = texts;
            return this;
        }

        public Builder setBtnSelectListener(BtnSelectListener listener) {
            this.listener = listener;
            return this;
        }

        /** true dims the screen behind the dialog. */
        public Builder setShadow(boolean shadow) {
            this.shadow = shadow;
            return this;
        }

        public TbcDialog build() {
            final TbcDialog dialog = new TbcDialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // 16dp pads the panel's sides and top; half of it is used at the bottom and between
            // the parts.
            int padding = SizeUtils.dp2px(16);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);
            root.setPadding(padding, padding, padding, padding / 2);
            if (title != null) {
                TextView titleView = new TextView(context);
                titleView.setText(title);
                titleView.setTextSize(17);
                titleView.setTextColor(context.getResources().getColor(R.color.gray_3));
                titleView.setGravity(Gravity.CENTER);
                root.addView(titleView);
            }
            if (content != null) {
                TextView contentView = new TextView(context);
                contentView.setText(content);
                contentView.setTextSize(15);
                contentView.setTextColor(context.getResources().getColor(R.color.gray_6));
                contentView.setPadding(0, padding / 2, 0, padding);
                root.addView(contentView);
            }
            LinearLayout buttons = new LinearLayout(context);
            buttons.setGravity(Gravity.END);
            for (int i = 0; i < btnList.length; i++) {
                // Copied into finals so each click listener keeps its own index and text. For
                // example, with buttons {Cancel, OK}, tapping OK reports position 1.
                final int position = i;
                final String text = btnList[i];
                TextView button = new TextView(context);
                button.setText(text);
                button.setTextSize(15);
                button.setTextColor(context.getResources().getColor(R.color.blue_remind));
                button.setPadding(padding, padding / 2, padding, padding / 2);
                button.setOnClickListener(v -> {
                    // The lambda reads the listener from the builder at tap time, so a listener
                    // set after build still applies; with no listener, a tap only closes the
                    // dialog.
                    if (listener != null) {
                        listener.itemSelected(text, position, dialog);
                    }
                    dialog.dismiss();
                });
                buttons.addView(button);
            }
            root.addView(buttons);
            dialog.setContentView(root, new ViewGroup.LayoutParams(
                    context.getResources().getDisplayMetrics().widthPixels * 4 / 5,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            Window window = dialog.getWindow();
            if (window != null) {
                // The transparent window background replaces the default dialog frame, so only the
                // white panel shows.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                if (shadow) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                } else {
                    // Cleared explicitly so the dialog does not rely on the theme's default
                    // dimming.
                    window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                }
            }
            return dialog;
        }
    }
}
