/*
 * Holds the paging state that the adapter drives through updateState(). The scroll listener set in
 * the constructor calls the wrapped BaseListViewAdapter's updateData(false) when the last row
 * comes into view while the state is MORE. LOADING in between keeps repeated scroll events from
 * asking for the same page twice.
 */
package com.galmetra.android.mc.comp.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with a footer showing the paging state; reaching the end loads the adapter's next page.
 */
public class TbcListView extends ListView {

    public enum State { LOADING, MORE, NO_MORE }

    public View footerView;
    /**
     * Starts as MORE, so scrolling can trigger a load before any state is set.
     */
    private State state = State.MORE;

    public TbcListView(Context context) {
        this(context, null);
    }

    public TbcListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footerView = new TextView(context);
        ((TextView) footerView).setGravity(android.view.Gravity.CENTER);
        // 24 raw pixels above and below, not dp.
        footerView.setPadding(0, 24, 0, 24);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                ListAdapter adapter = getAdapter();
                // With 20 rows plus one footer, total is 21; first 15 and visible 6 give 21, which
                // is at least 20, so the next page is requested.
                if (state == State.MORE && visible > 0 && first + visible >= total - getFooterViewsCount()
                        && adapter instanceof android.widget.HeaderViewListAdapter
                        && ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter() instanceof BaseListViewAdapter) {
                    ((BaseListViewAdapter<?>) ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter()).updateData(false);
                }
            }
        });
    }

    public void updateState(State state) {
        this.state = state;
        ((TextView) footerView).setText(state == State.LOADING ? "…" : state == State.MORE ? "" : "—");
    }

    public void setDefalutEmptyView(View view) {
        setEmptyView(view);
    }
}
