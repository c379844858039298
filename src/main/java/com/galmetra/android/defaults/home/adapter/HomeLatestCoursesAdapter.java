/*
 * Fills the text list with course titles; a tap goes through ElsNativeUtil with the fragment's
 * activity.
 */
package com.galmetra.android.defaults.home.adapter;

import androidx.fragment.app.Fragment;

import com.galmetra.android.defaults.els.domain.LatestCourseInfo;
import com.galmetra.android.defaults.els.util.ElsNativeUtil;

import java.util.List;

/** Courses by title; a tap opens the course. */
public class HomeLatestCoursesAdapter extends HomeTextListAdapter<LatestCourseInfo> {

    public HomeLatestCoursesAdapter(List<LatestCourseInfo> items, Fragment fragment) {
        super(items, fragment);
    }

    @Override
    protected String text(LatestCourseInfo item) {
        return item.getCourseTitle();
    }

    @Override
    protected void onItemClick(LatestCourseInfo item) {
        // Only the course id is passed, and checkUserCanLoadCourse decides whether the course
        // opens.
        ElsNativeUtil.checkUserCanLoadCourse(item.getId(), fragment.getActivity());
    }
}
