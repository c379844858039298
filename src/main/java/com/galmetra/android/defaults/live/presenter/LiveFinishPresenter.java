/*
 * Keeps the LiveFinishView given at construction in a final field; it cannot be replaced
 * afterwards.
 */
package com.galmetra.android.defaults.live.presenter;

import com.galmetra.android.defaults.live.view.LiveFinishView;

/** The live list tab's presenter: the list loads through its adapter, so it holds only the view. */
public class LiveFinishPresenter {

    private final LiveFinishView view;

    public LiveFinishPresenter(LiveFinishView view) {
        this.view = view;
    }
}
