/*
 * Finds and keeps the views of one row in a user's post history: the timeline's year, month and
 * day labels, the spacer views and the post text. The constructor looks up these shared views
 * first. Only then does it ask the subclass to inflate its body into the ViewStub, which is also
 * kept in a public field.
 */
package com.galmetra.android.defaults.dis.adapter.viewHolder;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmetra.android.defaults.R;

/**
 * Row of one user's circle history (layout dis_history_work_clrcle_item): the timeline's year and
 * day labels and the post's text; the subclass inflates its body (link card or pictures) into the
 * row's ViewStub.
 */
public abstract class HistoryCircleViewHolder extends RecyclerView.ViewHolder {

    public int viewType;
    public ViewStub viewStub;
    public View dis_history_item_lv;
    public View dis_history_20;
    public View dis_history_40;
    public TextView history_year_text;
    public TextView history_month_text;
    public TextView history_day_text;
    public TextView dis_history_work_content;

    public HistoryCircleViewHolder(View itemView, int viewType) {
        super(itemView);
        this.viewType = viewType;
        viewStub = itemView.findViewById(R.id.viewStub);
        dis_history_item_lv = itemView.findViewById(R.id.dis_history_item_lv);
        dis_history_20 = itemView.findViewById(R.id.dis_history_20);
        dis_history_40 = itemView.findViewById(R.id.dis_history_40);
        history_year_text = itemView.findViewById(R.id.history_year_text);
        history_month_text = itemView.findViewById(R.id.history_month_text);
        history_day_text = itemView.findViewById(R.id.history_day_text);
        dis_history_work_content = itemView.findViewById(R.id.dis_history_work_content);
        // Called last and from inside the constructor, so the subclass's fields are set before the
        // subclass's own field initializers run. Those fields must therefore have no initial
        // values. The stub is inflated here, once.
        initSubView(viewStub);
    }

    /** Inflates the post's body into the stub and looks up its views. */
    protected abstract void initSubView(ViewStub viewStub);
}
