/*
 * Builds its own hierarchy in code: a vertical column with the refresh layout, which holds the
 * list, taking all spare height and the progress bar below it. A single internal scroll listener
 * forwards each event to the outside listener and then checks whether to ask for more. The
 * loadingMore latch is set when the request fires and is cleared only by setupMoreListener, so
 * callers must call setupMoreListener again after each page. hideMoreProgress only hides the bar.
 */
package com.galmetra.android.defaults.dis.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.dis.api.OnMoreListener;

/**
 * A list under a pull-to-refresh layout (id ptr_layout) with a "more" progress row below it: once a
 * more-listener is set, scrolling to within max items of the end asks it for the next page (once,
 * until a listener is set again).
 */
public class TbcRecyclerView extends FrameLayout {

    private final TbcSwipeRefreshLayout swipeToRefresh;
    private final RecyclerView recyclerView;
    private final ProgressBar moreProgress;
    private OnMoreListener moreListener;
    private int maxItemsBeforeMore;
    private boolean loadingMore;
    private RecyclerView.OnScrollListener externalScrollListener;

    public TbcRecyclerView(Context context) {
        this(context, null);
    }

    public TbcRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        swipeToRefresh = new TbcSwipeRefreshLayout(context);
        // The id lets other code find the refresh layout with findViewById(R.id.ptr_layout).
        swipeToRefresh.setId(R.id.ptr_layout);
        recyclerView = new RecyclerView(context);
        swipeToRefresh.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Height 0 with weight 1 gives the list all the height left over after the progress bar.
        column.addView(swipeToRefresh, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        moreProgress = new ProgressBar(context);
        moreProgress.setVisibility(View.GONE);
        column.addView(moreProgress, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Only this listener is registered on the list. Outside listeners go through
        // externalScrollListener, so setting one cannot remove the more-check.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                if (externalScrollListener != null) {
                    externalScrollListener.onScrollStateChanged(view, newState);
                }
            }

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (externalScrollListener != null) {
                    externalScrollListener.onScrolled(view, dx, dy);
                }
                askForMore();
            }
        });
    }

    private void askForMore() {
        // Only LinearLayoutManager and its subclasses are handled; with any other layout manager
        // no request for more is ever made.
        if (moreListener == null || loadingMore || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int total = recyclerView.getAdapter() == null ? 0 : recyclerView.getAdapter().getItemCount();
        int last = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        // total - 1 - last counts the items after the last visible one. With 20 items, last
        // visible 17 and max 3, that is 2, which is ≤ 3, so the request fires. An empty list never
        // fires.
        if (total > 0 && total - 1 - last <= maxItemsBeforeMore) {
            loadingMore = true;
            moreProgress.setVisibility(View.VISIBLE);
            // The arguments are the item count, the number of items from the last visible one to
            // the end inclusive (3 in the example above), and the last visible position.
            moreListener.onMoreAsked(total, total - last, last);
        }
    }

    public SwipeRefreshLayout getSwipeToRefresh() {
        return swipeToRefresh;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setRefreshing(boolean refreshing) {
        swipeToRefresh.setRefreshing(refreshing);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return recyclerView.getLayoutManager();
    }

    public View getMoreProgressView() {
        return moreProgress;
    }

    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        // The touch listener is installed on the inner list, not on this frame.
        recyclerView.setOnTouchListener(listener);
    }

    /**
     * Replaces any earlier outside listener; null stops the forwarding.
     */
    public void setOnScrollListener(RecyclerView.OnScrollListener listener) {
        externalScrollListener = listener;
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        recyclerView.setAdapter(adapter);
    }

    /**
     * Setting a listener also clears the latch and hides the bar, which re-arms the trigger.
     */
    public void setupMoreListener(OnMoreListener listener, int max) {
        moreListener = listener;
        maxItemsBeforeMore = max;
        loadingMore = false;
        moreProgress.setVisibility(View.GONE);
    }

    /**
     * Leaves loadingMore and the bar unchanged.
     */
    public void removeMoreListener() {
        moreListener = null;
    }

    public void hideMoreProgress() {
        moreProgress.setVisibility(View.GONE);
    }
}
