/*
 * Inflates the Discover layout and wires its two rows to CC component calls. Each call is built
 * from a component name and an action name, uses the hosting activity as context, and runs on
 * click. No state is kept, so newInstance only constructs the fragment.
 */
package com.galmetra.android.defaults.dis.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.billy.cc.core.component.CC;
import com.galmetra.android.defaults.R;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * The Discover tab (no file holds it): its title and the two places the main tab screen sends a
 * user to discover, the colleague circle (as the screen's own community event does) and all apps.
 */
public class DiscoverMainFragment extends SupportFragment {

    public static DiscoverMainFragment newInstance() {
        return new DiscoverMainFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_discover_main_fragment, container, false);
        // getActivity is read when the row is tapped, not when the view is inflated.
        view.findViewById(R.id.home_discover_colleague).setOnClickListener(v ->
                CC.obtainBuilder("biz_index_provide").setActionName("index_intent_community_provide")
                        .setContext(getActivity()).build().call());
        view.findViewById(R.id.home_discover_apps).setOnClickListener(v ->
                CC.obtainBuilder("biz_discover").setActionName("discover_intent_activity")
                        .setContext(getActivity()).build().call());
        return view;
    }
}
