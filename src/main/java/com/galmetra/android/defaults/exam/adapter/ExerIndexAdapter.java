/*
 * Binds each exercise to the same row layout the exam list uses, and reuses its time line for the
 * wrong-answer count.
 */
package com.galmetra.android.defaults.exam.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.exam.domain.Exercise;

import java.util.List;

/**
 * Rows of the exercise list: name and the number of wrong answers.
 */
public class ExerIndexAdapter extends BaseQuickAdapter<Exercise, BaseViewHolder> {

    public ExerIndexAdapter(List<Exercise> data) {
        super(R.layout.exam_index_item, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, Exercise item) {
        holder.setText(R.id.exam_index_item_title, item.getExerciseName());
        // Zero or fewer wrong answers leave the line empty; a count of 3 fills the resource string
        // with 3.
        holder.setText(R.id.exam_index_item_time, item.getErrorCount() > 0
                ? getContext().getString(R.string.exer_index_error_count, item.getErrorCount()) : "");
    }
}
