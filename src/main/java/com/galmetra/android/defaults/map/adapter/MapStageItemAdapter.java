/*
 * Shared base for the stage section lists. setItems copies the data and flags in and redraws,
 * getView binds a name and a state from the subclass hooks to the map_stage_item layout, and a row
 * tap goes to onItemClick unless the screen is a preview. Subclasses read items, forceFinish and
 * isPreview directly, and use expiredOr to replace their state with the expired label once
 * forceFinish is set.
 */
package com.galmetra.android.defaults.map.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galmetra.android.defaults.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a stage's section (name and state); a tap goes to onItemClick unless the screen is a
 * preview.
 */
abstract class MapStageItemAdapter<T> extends BaseAdapter {

    private final Context context;
    /**
     * The adapter's own copy of the rows: later changes to the caller's list don't show until
     * setItems runs again.
     */
    protected final List<T> items = new ArrayList<>();
    protected boolean forceFinish;
    protected boolean isPreview;

    MapStageItemAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list gives no rows. The flags are set before notifyDataSetChanged, so the redraw
     * already uses them.
     */
    void setItems(List<T> list, boolean forceFinish, boolean isPreview) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        this.forceFinish = forceFinish;
        this.isPreview = isPreview;
        notifyDataSetChanged();
    }

    abstract String name(T item);

    abstract String state(int position);

    abstract void onItemClick(int position);

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids are not stable across setItems.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when ListView offers one; all rows share one layout, so any
        // recycled view fits.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.map_stage_item, parent, false);
        ((TextView) view.findViewById(R.id.map_stage_item_name)).setText(name(items.get(position)));
        ((TextView) view.findViewById(R.id.map_stage_item_status)).setText(state(position));
        // The listener is set again on every bind so that a recycled row reports its current
        // position. isPreview is read at tap time, not at bind time.
        view.setOnClickListener(v -> {
            if (!isPreview) {
                onItemClick(position);
            }
        });
        return view;
    }

    /**
     * Overrides any state once forceFinish is set; otherwise it returns the given state unchanged.
     */
    String expiredOr(String state) {
        return forceFinish ? context.getString(R.string.map_stage_expired) : state;
    }
}
