/*
 * Holds the rows of a RecyclerView adapter in one list that subclasses read directly. setDatas
 * swaps in the whole list and redraws every row.
 */
package com.galmetra.android.defaults.dis.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items that subclasses read as {@link #datas}.
 */
public abstract class BaseRecycleViewAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected List<T> datas = new ArrayList<>();

    public List<T> getDatas() {
        return datas;
    }

    /** Replaces the items (null empties the list) and redraws. */
    public void setDatas(List<T> datas) {
        // A null argument becomes a fresh empty list, so datas is never null and subclasses can
        // call size() safely. Any other list is kept as given, not copied.
        this.datas = datas == null ? new ArrayList<>() : datas;
        notifyDataSetChanged();
    }
}
