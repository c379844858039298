/*
 * Reuses the home tab's latest-course list unchanged for the resources tab; only the type name
 * differs, so both tabs render courses alike.
 */
package com.galmetra.android.defaults.res.adapter;

import androidx.fragment.app.Fragment;

import com.galmetra.android.defaults.els.domain.LatestCourseInfo;
import com.galmetra.android.defaults.home.adapter.HomeLatestCoursesAdapter;

import java.util.List;

/** The resources tab's latest courses (as the home tab's list). */
public class ResLatestCoursesAdapter extends HomeLatestCoursesAdapter {

    public ResLatestCoursesAdapter(List<LatestCourseInfo> items, Fragment fragment) {
        super(items, fragment);
    }
}
