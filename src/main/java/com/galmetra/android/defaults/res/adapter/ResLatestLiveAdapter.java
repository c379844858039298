/*
 * Lists live activities by name; a tap on any row opens the live_user module under its configured
 * name, tagged with res.
 */
package com.galmetra.android.defaults.res.adapter;

import androidx.fragment.app.Fragment;

import com.galmetra.android.defaults.home.adapter.HomeTextListAdapter;
import com.galmetra.android.defaults.live.domain.VHallActivityInfo;
import com.galmetra.android.defaults.square.util.MobileAppUtil;

import java.util.List;

/** The latest lives; a tap opens the live module. */
public class ResLatestLiveAdapter extends HomeTextListAdapter<VHallActivityInfo> {

    public ResLatestLiveAdapter(List<VHallActivityInfo> items, Fragment fragment) {
        super(items, fragment);
    }

    @Override
    protected String text(VHallActivityInfo item) {
        return item.getActivityName();
    }

    @Override
    protected void onItemClick(VHallActivityInfo item) {
        // None of the arguments depends on a field of the tapped item, so every row leads to the
        // same place.
        MobileAppUtil.openDefaultApp(fragment.getActivity(), "live_user", MobileAppUtil.getAppName("live_user"), "res");
    }
}
