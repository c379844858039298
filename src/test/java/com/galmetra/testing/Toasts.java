/*
 * Gives the text of the most recent toast, or null when none has been shown. It runs pending
 * main-looper work first. When the toast has no text of its own, it searches the toast's view
 * depth first and takes the first TextView's text.
 */
package com.galmetra.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.shadows.ShadowToast;

/** The text of the latest toast, also when it is shown (as blankj ToastUtils does) in a custom view. */
public final class Toasts {

    private Toasts() {
    }

    public static String latest() {
        // Idling first lets toasts posted to the main thread be shown before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        String text = ShadowToast.getTextOfLatestToast();
        return text != null ? text : textIn(toast.getView());
    }

    /**
     * The first TextView in depth-first order wins, even when its text is empty. A null view, or
     * one without any TextView, gives null.
     */
    private static String textIn(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = textIn(((ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }
}
