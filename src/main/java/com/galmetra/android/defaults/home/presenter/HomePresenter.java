/*
 * Loads each block of the home tab on its own and tells HomeView what to show or hide. Every
 * server call goes through load. load applies RxJavaUtil's scheduling and error handling, passes
 * the unwrapped result to one callback and an AppErrorInfo to another. An empty list hides its
 * block rather than showing it empty.
 */
package com.galmetra.android.defaults.home.presenter;

import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.home.api.HomeService;
import com.galmetra.android.defaults.home.view.HomeView;
import com.galmetra.android.defaults.tdlist.domain.TodayTaskInfo;
import com.galmetra.android.defaults.tmc.api.TmcService;
import com.galmetra.android.defaults.tmc.util.TmcUtil;
import com.galmetra.android.defaults.uc.repository.WelcomeLocalDataSource;

import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.functions.Action1;

/** Loads the home tab's blocks; a failed call shows its error (the rank lists hide themselves). */
public class HomePresenter {

    /** Today's tasks shown on the home tab; more open the task screen. */
    private static final int TODAY_TASK_COUNT = 3;

    private final HomeView view;

    public HomePresenter(HomeView view) {
        this.view = view;
    }

    /**
     * Looked up through ServiceManager on every call.
     */
    private HomeService service() {
        return ServiceManager.getService(HomeService.class);
    }

    public void getARSettingStatus() {
        // Reads a stored setting and makes no server call.
        if (WelcomeLocalDataSource.getEnableAR()) {
            view.openARFunction();
        } else {
            view.closeARFunction();
        }
    }

    public void getCommonModelList() {
        // The list goes to the view unchanged, even when it is empty.
        load(service().getCommonModelList(), view::showCommModel, view::showErrorMessage);
    }

    public void getDailyHeadlineList() {
        load(service().getDailyHeadlineList(), list -> {
            // A null list and an empty list both hide the block.
            if (list == null || list.isEmpty()) {
                view.hideDailyHeadlineLayout();
            } else {
                // The list is set before the layout is shown.
                view.showHeadlineList(list);
                view.showDailyHeadlineLayout();
            }
        }, view::showErrorMessage);
    }

    public void getTodayTaskList() {
        load(service().getTodayTaskList(), list -> {
            if (list == null || list.isEmpty()) {
                view.hideTodayTaskLayout();
                return;
            }
            // Counts every task, not only the three shown: 5 tasks with 2 done give 3.
            int uncompleted = 0;
            for (TodayTaskInfo task : list) {
                uncompleted += task.isCompleted() ? 0 : 1;
            }
            view.showTodayTaskLayout();
            view.showUncompleteTaskCount(uncompleted);
            // subList is a view of the server's list: 5 tasks show the first 3, and 2 tasks show
            // both.
            view.showTodayTaskList(list.subList(0, Math.min(TODAY_TASK_COUNT, list.size())));
            // Read more appears only when tasks were cut, for example 4 tasks with 3 shown.
            if (list.size() > TODAY_TASK_COUNT) {
                view.showTaskReadMore();
            } else {
                view.hideTaskReadMore();
            }
        }, view::showErrorMessage);
    }

    public void getLatestCourses() {
        load(service().getLatestCourses(), list -> {
            if (list == null || list.isEmpty()) {
                view.hideLatestCoursesLayout();
            } else {
                view.showLatestCoursesLayout();
                view.showLatestCoursesList(list);
            }
        }, view::showErrorMessage);
    }

    public void getTopThreeRanksByType() {
        // Rank failures go to their own callback, so only that block reacts.
        load(service().getTopThreeRanksByType(), view::showRankListMessage, view::showRankListMessageError);
    }

    public void getCurrentEimBadgeCount() {
        load(service().getCurrentEimBadgeCount(), view::getEimNoticeCount, view::showErrorMessage);
    }

    public void getAppNoticeInfo() {
        load(service().getAppNoticeInfo(), view::getDefaultNoticeCount, view::showErrorMessage);
    }

    /** A micro course whose tasks are all done opens its review, otherwise its tasks. */
    public void getMultitaskCourseInfo(String courseId) {
        // Fetched through TmcService rather than HomeService; TmcUtil.isCompleteAllCourse picks
        // the screen.
        load(ServiceManager.getService(TmcService.class).findTmCourseByCourseId(courseId), course -> {
            if (TmcUtil.isCompleteAllCourse(course)) {
                view.navigationToTmcActionReviewActivity(course);
            } else {
                view.navigationToTmcCourseMultitaskAndDetailsActivity(course);
            }
        }, view::showErrorMessage);
    }

    private <T> void load(Observable<ResponseModel<T>> call, Action1<T> next,
                          Action1<AppErrorInfo> error) {
        // compose turns ResponseModel<T> into T, so onNext gets the data itself and any failure
        // reaches onError.
        call.compose(RxJavaUtil.<T>applySchedulersAndHandleError())
                .subscribe(new Observer<T>() {
                    // Completion needs no action.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // ThrowableUtil converts any throwable into the AppErrorInfo the error
                        // callback expects.
                        error.call(ThrowableUtil.throwableToAppErrorInfo(e));
                    }

                    @Override
                    public void onNext(T result) {
                        next.call(result);
                    }
                });
    }
}
