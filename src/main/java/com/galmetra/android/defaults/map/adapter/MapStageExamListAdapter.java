/*
 * Lists a stage's exams on top of the shared stage row adapter. A row shows the exam name and no
 * study state, only the expired label after a forced deadline. A tap outside preview reports the
 * exam id, or an expired tap once forceFinish is set.
 */
package com.galmetra.android.defaults.map.adapter;

import android.content.Context;

import com.galmetra.android.defaults.exam.domain.ExamInfo;

import java.util.List;

/**
 * The stage's exams; after a forced deadline none opens.
 */
public class MapStageExamListAdapter extends MapStageItemAdapter<ExamInfo> {

    public interface OnItemClickListener {
        void onItemClicked(String examId);

        void onExpiredItemClicked();
    }

    private OnItemClickListener listener;

    public MapStageExamListAdapter(Context context) {
        super(context);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void updateData(List<ExamInfo> list, boolean forceFinish, boolean isPreview) {
        setItems(list, forceFinish, isPreview);
    }

    @Override
    String name(ExamInfo item) {
        return item.getExamName();
    }

    @Override
    String state(int position) {
        // Exams have no study state here: the status is blank until forceFinish turns it into the
        // expired label.
        return expiredOr("");
    }

    @Override
    void onItemClick(int position) {
        if (listener == null) {
            return;
        }
        // Expired taps never reveal the exam id.
        if (forceFinish) {
            listener.onExpiredItemClicked();
        } else {
            listener.onItemClicked(items.get(position).getExamId());
        }
    }
}
