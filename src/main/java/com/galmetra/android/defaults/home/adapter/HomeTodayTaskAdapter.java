/*
 * Fills the text list with task names and routes each tap, by task type, to a listener the host
 * sets. COURSE, MICRO_COURSE and ROAD_MAP each get their own callback. Any other type goes to
 * onModelTaskClick together with the type itself.
 */
package com.galmetra.android.defaults.home.adapter;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.galmetra.android.defaults.tdlist.domain.TodayTaskInfo;

import java.util.List;

/** Today's tasks by name; a tap hands the task to the listener by its type. */
public class HomeTodayTaskAdapter extends HomeTextListAdapter<TodayTaskInfo> {

    private OnTaskClickListener listener;

    public HomeTodayTaskAdapter(List<TodayTaskInfo> items, Fragment fragment) {
        super(items, fragment);
    }

    public void setOnTaskClickListener(OnTaskClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected String text(TodayTaskInfo item) {
        return item.getTaskName();
    }

    @Override
    protected void onItemClick(TodayTaskInfo item) {
        // With no listener set, a tap does nothing.
        if (listener == null) {
            return;
        }
        Activity activity = fragment.getActivity();
        // Calling equals on the constant keeps a null type from throwing; such a task falls
        // through to the model callback.
        if ("COURSE".equals(item.getTaskType())) {
            listener.onCourseTaskClick(item.getResourceId(), activity);
        } else if ("MICRO_COURSE".equals(item.getTaskType())) {
            listener.onMicroTaskClick(item.getResourceId(), activity);
        } else if ("ROAD_MAP".equals(item.getTaskType())) {
            // Road map tasks get the plan id and no context.
            listener.onRoadMapTaskClick(item.getResourceId(), item.getPlanId());
        } else {
            listener.onModelTaskClick(item.getTaskType(), item.getPlanId(), item.getResourceId(), activity);
        }
    }

    /**
     * Implemented by the screen that hosts the list; each method matches one branch of
     * onItemClick.
     */
    public interface OnTaskClickListener {
        void onModelTaskClick(String resourceId, String planId, String taskId, Context context);

        void onMicroTaskClick(String courseId, Context context);

        void onCourseTaskClick(String courseId, Activity context);

        void onRoadMapTaskClick(String roadMapId, String planId);
    }
}
