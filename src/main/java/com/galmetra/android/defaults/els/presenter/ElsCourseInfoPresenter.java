/*
 * Keeps the course-list view it was built with and makes no calls of its own.
 */
package com.galmetra.android.defaults.els.presenter;

import com.galmetra.android.defaults.els.view.ElsCourseInfoView;

/**
 * Presenter of the course lists; the lists load through their adapters.
 */
public class ElsCourseInfoPresenter {

    private final ElsCourseInfoView view;

    public ElsCourseInfoPresenter(ElsCourseInfoView view) {
        this.view = view;
    }
}
