/*
 * Fills the text list with app names and opens an app on tap, both through MobileAppUtil.
 */
package com.galmetra.android.defaults.home.adapter;

import androidx.fragment.app.Fragment;

import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.square.util.MobileAppUtil;

import java.util.List;

/** The corp's apps by name; a tap opens the app's module. */
public class HomeCommModelListAdapter extends HomeTextListAdapter<MobileApp> {

    public HomeCommModelListAdapter(List<MobileApp> items, Fragment fragment) {
        super(items, fragment);
    }

    @Override
    protected String text(MobileApp item) {
        // The shown name comes from getAppDefaultName, which takes the app code together with the
        // server's name.
        return MobileAppUtil.getAppDefaultName(item.getAppCode(), item.getAppName());
    }

    @Override
    protected void onItemClick(MobileApp item) {
        // The tap is reported with the source string "android_banner", and the fragment's activity
        // serves as context.
        MobileAppUtil.openApp(fragment.getActivity(), item, "android_banner");
    }
}
