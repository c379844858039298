/*
 * Reuses the home tab's latest-course list for recommended courses; both lists hold
 * LatestCourseInfo, so one adapter class serves both.
 */
package com.galmetra.android.defaults.res.adapter;

import androidx.fragment.app.Fragment;

import com.galmetra.android.defaults.els.domain.LatestCourseInfo;
import com.galmetra.android.defaults.home.adapter.HomeLatestCoursesAdapter;

import java.util.List;

/** The resources tab's recommended courses (as the home tab's list). */
public class ResRecommendCoursesAdapter extends HomeLatestCoursesAdapter {

    public ResRecommendCoursesAdapter(List<LatestCourseInfo> items, Fragment fragment) {
        super(items, fragment);
    }
}
