/*
 * Binds each beginner's task to a me_my_task_item row with its description and an action. Once the
 * task is finished, the action reads done and is disabled. Otherwise it reads go and hands the
 * task to NoviceTaskUtil.accomplishNoviceTask.
 */
package com.galmetra.android.defaults.me.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.mapper.NoviceTask;
import com.galmetra.android.defaults.me.util.NoviceTaskUtil;

/**
 * Rows of the beginner's tasks: the task and "done", or a button that leads to doing it.
 */
public class MeMyTaskAdapter extends BaseQuickAdapter<NoviceTask, BaseViewHolder> {

    public MeMyTaskAdapter() {
        super(R.layout.me_my_task_item);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, NoviceTask task) {
        holder.setText(R.id.me_my_task_item_name, task.getTaskDescription());
        TextView action = holder.getView(R.id.me_my_task_item_action);
        // The status is a Boolean, and null counts as not done.
        boolean done = task.getAccountTaskStatus() != null && task.getAccountTaskStatus();
        action.setText(done ? R.string.novice_task_done : R.string.novice_task_go);
        // A disabled view receives no clicks, so the listener below only acts for unfinished
        // tasks.
        action.setEnabled(!done);
        // Set on every bind because holders are reused for other tasks.
        action.setOnClickListener(v -> NoviceTaskUtil.accomplishNoviceTask(getContext(), task));
    }
}
