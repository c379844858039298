/*
 * Fetches each block of the resources tab and hands the result to the view: a non-empty list is
 * shown, while null, an empty list or an error hides the block. Each public method pairs one
 * service call with a show and a hide callback and passes all three to the single generic load
 * method, so every block follows the same rules. The calls do not depend on each other and may run
 * in any order.
 */
package com.galmetra.android.defaults.res.presenter;

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.res.api.ResService;
import com.galmetra.android.defaults.res.view.ResIndexView;

import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.functions.Action1;

/** Loads the resources tab's blocks; a block with nothing to show (or a failed call) is hidden. */
public class ResIndexPresenter {

    private final ResIndexView view;

    public ResIndexPresenter(ResIndexView view) {
        this.view = view;
    }

    /**
     * The service is looked up on every call rather than kept in a field.
     */
    private ResService service() {
        return ServiceManager.getService(ResService.class);
    }

    public void getLatestCourseInfo() {
        load(service().getLatestCourseInfo(), view::showLatestCoursesList, view::hideLatestCoursesList);
    }

    public void getLatesCourseSubjectInfo() {
        load(service().getLatesCourseSubjectInfo(), view::showLatesCourseSubjectInfos, view::hideLatesCourseSubjectInfos);
    }

    public void getRecommendCourseInfo() {
        load(service().getRecommendCourseInfo(), view::showRecommendCoursesList, view::hideRecommendCoursesList);
    }

    public void getLatesKmKDatainfo() {
        load(service().getLatesKmKDatainfo(), view::showLatestKMList, view::hideLatestKMList);
    }

    /** The apps block stays as it is when there are none. */
    public void getListOpenMobileApps() {
        // The no-op also covers a failed call, so the block is left untouched after an error as
        // well.
        load(service().getListOpenMobileApps(), view::showOpenMobileApp, () -> { });
    }

    public void getLatesLiveinfo() {
        load(service().getLatesLiveinfo(), view::showLatestLiveList, view::hideLatestLiveList);
    }

    private <T> void load(Observable<ResponseModel<List<T>>> call, Action1<List<T>> show, Runnable hide) {
        // The transformer turns the wrapped response into the bare list, as the Observer's type
        // shows; its handling of a failed response lives in RxJavaUtil.
        call.compose(RxJavaUtil.<List<T>>applySchedulersAndHandleError())
                .subscribe(new Observer<List<T>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.error("ResIndexPresenter", e);
                        hide.run();
                    }

                    @Override
                    public void onNext(List<T> list) {
                        // Null and empty count alike; for example, an empty knowledge list calls
                        // hideLatestKMList and never calls showLatestKMList with nothing in it.
                        if (list == null || list.isEmpty()) {
                            hide.run();
                        } else {
                            show.call(list);
                        }
                    }
                });
    }
}
