/*
 * Reuses the home tab's module list unchanged for the resources tab's open apps, so both tabs show
 * MobileApp entries the same way.
 */
package com.galmetra.android.defaults.res.adapter;

import androidx.fragment.app.Fragment;

import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.home.adapter.HomeCommModelListAdapter;

import java.util.List;

/** The resources tab's open apps (as the home tab's list). */
public class ResOpenMobileAppAdapter extends HomeCommModelListAdapter {

    public ResOpenMobileAppAdapter(List<MobileApp> items, Fragment fragment) {
        super(items, fragment);
    }
}
