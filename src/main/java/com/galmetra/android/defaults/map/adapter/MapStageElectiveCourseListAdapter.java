/*
 * Lists a stage's elective courses on top of the shared stage row adapter. Each row shows the
 * course name and its study state, or the expired label once forceFinish is set. A tap outside
 * preview goes to the listener, either with the course id or as an expired tap.
 */
package com.galmetra.android.defaults.map.adapter;

import android.content.Context;

import com.galmetra.android.defaults.map.domain.RmCourseInfo;

import java.util.List;

/**
 * The stage's elective courses; after a forced deadline none opens.
 */
public class MapStageElectiveCourseListAdapter extends MapStageItemAdapter<RmCourseInfo> {

    public interface OnItemClickListener {
        void onItemClicked(String courseId);

        void onExpiredItemClicked();
    }

    /**
     * Kept here because the base class's context is private, and state() needs a context for its
     * strings.
     */
    private final Context context;
    private OnItemClickListener listener;

    public MapStageElectiveCourseListAdapter(Context context) {
        super(context);
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * forceFinish switches rows to the expired label and expired taps; isPreview blocks all taps.
     */
    public void updateData(List<RmCourseInfo> list, boolean forceFinish, boolean isPreview) {
        setItems(list, forceFinish, isPreview);
    }

    @Override
    String name(RmCourseInfo item) {
        return item.getCourseName();
    }

    @Override
    String state(int position) {
        return expiredOr(MapStageStates.course(context, items.get(position)));
    }

    @Override
    void onItemClick(int position) {
        // Without a listener, taps do nothing.
        if (listener == null) {
            return;
        }
        // Once expired, the listener gets no course id, only the expired callback.
        if (forceFinish) {
            listener.onExpiredItemClicked();
        } else {
            listener.onItemClicked(items.get(position).getCourseId());
        }
    }
}
