/*
 * Only keeps the view passed to its constructor; it has no other members.
 */
package com.galmetra.android.defaults.see.presenter;

import com.galmetra.android.defaults.see.view.SeeMainView;

/** Presenter of the AR scan screen; the screen calls nothing on it. */
public class SeeMainPresenter {

    private final SeeMainView view;

    public SeeMainPresenter(SeeMainView view) {
        this.view = view;
    }
}
