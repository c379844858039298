/*
 * loadInBackground() gets the next request from getPage(), which also shows LOADING in the footer,
 * runs loadData() on a new thread, and posts the result to a main-looper Handler. The handler
 * merges the result into itemList, sets the footer state, refreshes the list and then calls
 * updateMainView(). Subclasses implement updateData() to start a load; TbcListView calls
 * updateData(false) when the end of the list is reached.
 */
package com.galmetra.android.mc.comp.listview;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged list's adapter: subclasses load a page (loadData) off the main thread and post it to
 * getLoadDataHandler() as a Message (what 1 = reload, 0 = next page; obj = the page or null).
 */
public abstract class BaseListViewAdapter<T> extends BaseAdapter {

    /**
     * The list this adapter drives: its footer view and its paging state.
     */
    protected TbcListView listView;
    protected List<T> itemList = new ArrayList<>();
    /**
     * One Page object is reused. The request handed to loadData is this same field, so loadData
     * receives the adapter's own paging state.
     */
    private Page<T> page;
    private final Handler loadDataHandler = new Handler(Looper.getMainLooper()) {
        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            // A null obj is handled as a page with no rows and no further pages.
            Page<T> loaded = (Page<T>) msg.obj;
            if (msg.what == 1) {
                // A reload clears first, so a reload that returns null leaves the list empty.
                itemList.clear();
            }
            if (loaded != null && loaded.getRows() != null) {
                itemList.addAll(loaded.getRows());
            }
            if (loaded != null && loaded.isHasNext()) {
                // The footer is added only once. The false argument makes it non-selectable.
                if (listView.getFooterViewsCount() == 0) {
                    listView.addFooterView(listView.footerView, null, false);
                }
                // MORE re-enables TbcListView's scroll trigger for the next page.
                listView.updateState(TbcListView.State.MORE);
            } else {
                listView.updateState(TbcListView.State.NO_MORE);
            }
            notifyDataSetChanged();
            // Called after notifyDataSetChanged, so the subclass sees the merged list.
            updateMainView(msg);
        }
    };

    public BaseListViewAdapter(TbcListView listView) {
        this.listView = listView;
    }

    /** The page to ask for: the first on a reload, else the one after the last asked. */
    protected Page<T> getPage(boolean isReload) {
        // A reload gives page 1 of size 10; the following calls give pages 2, 3 and so on from the
        // same object.
        if (isReload || page == null) {
            page = new Page<>(1, 10);
        } else {
            page.setPageNo(page.getPageNo() + 1);
        }
        // LOADING stops TbcListView from asking again until the handler sets MORE or NO_MORE.
        listView.updateState(TbcListView.State.LOADING);
        return page;
    }

    /** Loads the page asked for on a new thread and posts it to the handler. */
    protected void loadInBackground(final boolean isReload) {
        final Page<T> request = getPage(isReload);
        new Thread(() -> {
            Message msg = Message.obtain();
            msg.obj = loadData(request);
            // 1 tells the handler to clear the list before adding the new rows.
            msg.what = isReload ? 1 : 0;
            loadDataHandler.sendMessage(msg);
        }).start();
    }

    protected Handler getLoadDataHandler() {
        return loadDataHandler;
    }

    public List<T> getData() {
        return itemList;
    }

    protected abstract void updateMainView(Message msg);

    public abstract void updateData(boolean isReload);

    public abstract Page<T> loadData(Page<T> page);

    protected abstract View getItemView(int position, View convertView, ViewGroup parent);

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public T getItem(int position) {
        return itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across reloads.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }
}
