/*
 * Shares all paging and drawing with LiveBroadcastAdapter; only the status string sent to the
 * service differs.
 */
package com.galmetra.android.defaults.live.adapter;

import android.app.Activity;

import com.galmetra.android.mc.comp.listview.TbcListView;

/** Paged list of the past lives: LiveBroadcastAdapter's list for the finished status. */
public class LiveFinishAdapter extends LiveBroadcastAdapter {

    public LiveFinishAdapter(TbcListView listView, Activity activity, int orderType) {
        super(listView, activity, orderType, "FINISH");
    }
}
