/*
 * Base adapter whose subclasses give each item's text and its tap action. It keeps its own copy of
 * the items, builds a padded TextView per row, and binds the text and the click. updateData
 * replaces the whole list and redraws every row.
 */
package com.galmetra.android.defaults.home.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** A list of the home and resources tabs: one line of text per item; a tap opens the item. */
public abstract class HomeTextListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected final Fragment fragment;
    /**
     * The adapter's own list, so later changes to the caller's list reach it only through
     * updateData.
     */
    private final List<T> items = new ArrayList<>();

    protected HomeTextListAdapter(List<T> items, Fragment fragment) {
        this.fragment = fragment;
        updateData(items);
    }

    public void updateData(List<T> items) {
        this.items.clear();
        // A null list leaves the adapter empty.
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    protected abstract String text(T item);

    protected abstract void onItemClick(T item);

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView text = new TextView(parent.getContext());
        // 12dp converted to pixels and rounded, for example 36 px at a density of 3.
        int pad = Math.round(12 * parent.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setTextColor(0xFF333333);
        return new RecyclerView.ViewHolder(text) { };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        T item = items.get(position);
        ((TextView) holder.itemView).setText(text(item));
        // The listener captures the item bound now, so a recycled row opens its current item.
        holder.itemView.setOnClickListener(v -> onItemClick(item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
