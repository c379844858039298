/*
 * Binds each exam to a row of the shared exam_index_item layout; the base adapter holds the list
 * and its updates.
 */
package com.galmetra.android.defaults.exam.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.exam.domain.ExamInfoNew;

import java.util.List;

/**
 * Rows of the exam list: title and end time.
 */
public class ExamIndexAdapter extends BaseQuickAdapter<ExamInfoNew, BaseViewHolder> {

    public ExamIndexAdapter(List<ExamInfoNew> data) {
        super(R.layout.exam_index_item, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ExamInfoNew item) {
        holder.setText(R.id.exam_index_item_title, item.getExamTitle());
        // A missing end time leaves the line empty rather than filling the format with null.
        holder.setText(R.id.exam_index_item_time, item.getEndTime() == null ? ""
                : getContext().getString(R.string.exam_index_end_time, item.getEndTime()));
    }
}
