/*
 * Keeps the LiveBroadcastView given at construction in a final field for the presenter's lifetime.
 */
package com.galmetra.android.defaults.live.presenter;

import com.galmetra.android.defaults.live.view.LiveBroadcastView;

/** The live list tab's presenter: the list loads through its adapter, so it holds only the view. */
public class LiveBroadcastPresenter {

    private final LiveBroadcastView view;

    public LiveBroadcastPresenter(LiveBroadcastView view) {
        this.view = view;
    }
}
