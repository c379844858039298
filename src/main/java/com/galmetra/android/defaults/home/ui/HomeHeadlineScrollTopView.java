/*
 * Shows a list of headlines as single-line text views in a flipper and forwards taps to a
 * listener. setData rebuilds every child and restarts the automatic turning. setClickListener may
 * be called before or after setData, since each row's click handler reads the field only when the
 * row is tapped.
 */
package com.galmetra.android.defaults.home.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.galmetra.android.defaults.headline.domain.DailyHeadline;

import java.util.List;

/** The daily headlines, one line at a time, turning every 3 s; a tap reports the headline shown. */
public class HomeHeadlineScrollTopView extends ViewFlipper {

    private OnAdapterClickListener<DailyHeadline> clickListener;

    public HomeHeadlineScrollTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The interval is in milliseconds; flipping itself starts only in setData.
        setFlipInterval(3000);
    }

    public void setClickListener(OnAdapterClickListener<DailyHeadline> clickListener) {
        this.clickListener = clickListener;
    }

    public void setData(List<DailyHeadline> headlines) {
        // Stopping and clearing first lets setData be called again without stacking old lines;
        // headlines must not be null.
        stopFlipping();
        removeAllViews();
        for (DailyHeadline headline : headlines) {
            TextView line = new TextView(getContext());
            line.setSingleLine();
            line.setText(headline.getTitle());
            line.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.onAdapterClick(v, headline);
                }
            });
            addView(line);
        }
        // A single line has nothing to turn to, so one headline or none leaves the flipper still.
        if (headlines.size() > 1) {
            startFlipping();
        }
    }

    public interface OnAdapterClickListener<T> {
        void onAdapterClick(View view, T item);
    }
}
