/*
 * Lists a stage's required courses on top of the shared stage row adapter and adds ordering on top
 * of the deadline. With forceOrder, a row is locked while any earlier row is not FINISHED. A
 * locked row shows the locked label and ignores taps. Other rows behave like the elective list:
 * study state or expired label, and course id or expired callback on tap.
 */
package com.galmetra.android.defaults.map.adapter;

import android.content.Context;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.map.domain.RmCourseInfo;

import java.util.List;

/**
 * The stage's required courses. With a forced order a course opens only when the ones before it
 * are finished; after a forced deadline none opens.
 */
public class MapStageRequiredCourseListAdapter extends MapStageItemAdapter<RmCourseInfo> {

    public interface OnItemClickListener {
        void onItemClicked(String courseId);

        void onExpiredItemClicked();
    }

    private final Context context;
    private OnItemClickListener listener;
    private boolean forceOrder;

    public MapStageRequiredCourseListAdapter(Context context) {
        super(context);
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void updateData(List<RmCourseInfo> list, boolean forceOrder, boolean forceFinish, boolean isPreview) {
        // Set before setItems, because setItems redraws and the redraw calls isLocked.
        this.forceOrder = forceOrder;
        setItems(list, forceFinish, isPreview);
    }

    /**
     * Scans all earlier rows on each call, so the cost grows with position. With statuses
     * FINISHED, STUDYING, NOT_STARTED: row 1 is open and row 2 locked. Row 0 is never locked, and
     * without forceOrder the loop doesn't run.
     */
    private boolean isLocked(int position) {
        for (int i = 0; forceOrder && i < position; i++) {
            if (!"FINISHED".equals(items.get(i).getStudyStatus())) {
                return true;
            }
        }
        return false;
    }

    @Override
    String name(RmCourseInfo item) {
        return item.getCourseName();
    }

    @Override
    String state(int position) {
        // The locked label takes precedence over the expired label.
        return isLocked(position) ? context.getString(R.string.map_stage_locked) : expiredOr(MapStageStates.course(context, items.get(position)));
    }

    @Override
    void onItemClick(int position) {
        // A locked row stays silent even after the deadline, so no expired callback comes from it.
        if (listener == null || isLocked(position)) {
            return;
        }
        if (forceFinish) {
            listener.onExpiredItemClicked();
        } else {
            listener.onItemClicked(items.get(position).getCourseId());
        }
    }
}
