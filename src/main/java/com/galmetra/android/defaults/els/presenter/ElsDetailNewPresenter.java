/*
 * Issues the course detail screen's requests through ElsService and drives ElsDetailNewView with
 * the results. Every request except the source URL goes through call, which shows progress and
 * applies RxJavaUtil's schedulers and error handling. It then hides progress and runs the
 * callback, or shows the converted error. Some requests chain: the course info starts the chapter
 * list, and the limit check starts either apply or select. Results that change the course's state
 * end in showSelectState, so the select button follows the server's latest statuses. The course
 * and its chapters are also written to the device stores.
 */
package com.galmetra.android.defaults.els.presenter;

import android.content.Context;

import com.galmetra.android.defaults.app.core.db.DaoSessionUtil;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.defaults.els.domain.ElsPlayerResult;
import com.galmetra.android.defaults.els.repository.ElsCourseLocalDataSource;
import com.galmetra.android.defaults.els.util.ElsMobileUtil;
import com.galmetra.android.defaults.els.util.ElsSyncUtil;
import com.galmetra.android.defaults.els.view.ElsDetailNewView;

import rx.Observable;
import rx.functions.Action1;

/**
 * The course detail screen's calls: the course and its chapters (kept on the device for the study
 * records), select/apply after the limit check, remove, a chapter's play data, praise and collect.
 */
public class ElsDetailNewPresenter {

    private final ElsDetailNewView view;

    public ElsDetailNewPresenter(ElsDetailNewView view) {
        this.view = view;
    }

    private ElsService service() {
        return ServiceManager.getService(ElsService.class);
    }

    private <T> void call(Observable<ResponseModel<T>> observable, Action1<T> onNext) {
        view.showProgress();
        observable.compose(RxJavaUtil.<T>applySchedulersAndHandleError()).subscribe(result -> {
            view.hideProgress();
            onNext.call(result);
        }, e -> view.showErrorMessage(ThrowableUtil.throwableToAppErrorInfo(e)));
    }

    public void getCourseInfo(String courseId) {
        // The chapter list is requested only after the course info arrives. Both are stored and
        // shown only when both succeed, so a failure of either leaves the local stores untouched.
        call(service().getCourseInfo(courseId), courseInfo -> call(service().listCourseSco(courseId), scos -> {
            ElsCourseLocalDataSource.saveElsCourseInfo(courseInfo);
            // insertOrReplaceInTx writes all chapters in one transaction and replaces rows that
            // have the same key.
            DaoSessionUtil.getDaoSession().getElsScoInfoDao().insertOrReplaceInTx(scos);
            view.showFragments(courseInfo);
            view.showCourseBaseInfo(courseInfo);
            showSelectState(courseInfo);
        }));
    }

    /** An unselected course (UNCHECKED) must be selected, or applied for when it has an approval flow. */
    private void showSelectState(ElsCourseInfo courseInfo) {
        boolean needSelect = "UNCHECKED".equals(courseInfo.getCourseStatus());
        // Example: status UNCHECKED with an apply status set passes that apply status, with both
        // flags true. UNCHECKED with no apply status passes UNCHECKED, with only needSelect true.
        // Any other status makes both flags false and passes the course status itself.
        boolean isCourseFlow = needSelect && courseInfo.getApplyStatus() != null;
        view.updateSelectState(needSelect, isCourseFlow, isCourseFlow ? courseInfo.getApplyStatus() : courseInfo.getCourseStatus());
    }

    public void getSourseUr(String type, String id, String corpCode) {
        // Unlike the other requests, this one shows no progress and drops errors silently, so the
        // view only hears of a success.
        service().getSourceUrl(type, id, corpCode).compose(RxJavaUtil.<String>applySchedulersAndHandleError())
                .subscribe(view::showSourseUrl, e -> { });
    }

    public void checkCourseIfLimited(String courseId, boolean isApply) {
        // The check's result value is never inspected. Reaching this callback at all, meaning no
        // error came through RxJavaUtil's handling, is what lets apply or select go ahead.
        call(service().checkCourseIfLimited(courseId), ok -> {
            if (isApply) {
                // An application does not store the course on the device; only a direct selection
                // does.
                call(service().applyCourse(courseId), courseInfo -> {
                    view.updateCourseInfo(courseInfo);
                    view.showApplyCourseTip(courseInfo);
                    showSelectState(courseInfo);
                });
            } else {
                call(service().selectCourse(courseId), courseInfo -> {
                    ElsCourseLocalDataSource.saveElsCourseInfo(courseInfo);
                    view.updateCourseInfo(courseInfo);
                    view.showSelectCourseTip(courseInfo);
                    showSelectState(courseInfo);
                    // Only a direct selection refreshes the study tab.
                    view.updateStudyFragment(true, false);
                });
            }
        });
    }

    public void removeSelectedCourse(String courseId) {
        // A removal updates the view and the select state, but the course stays in the device
        // store.
        call(service().removeSelectedCourse(courseId), courseInfo -> {
            view.updateCourseInfo(courseInfo);
            view.showRemoveCourseTip(courseInfo);
            showSelectState(courseInfo);
        });
    }

    /**
     * Hands the chapter's play data to the player its course type uses; a web course's page gets the
     * larger of the device's studied minutes and the server's record.
     */
    public void loadCoursePlayData(String courseId, String resourceId, Double studyTime) {
        call(service().loadCoursePlayData(courseId, resourceId), result -> {
            // A missing course info gives a null standard, which matches no name and falls to
            // playSco.
            String standard = result.getElsCourseInfo() == null ? null : result.getElsCourseInfo().getCourseStandard();
            if ("AUDIOCOURSE".equals(standard)) {
                view.playAudioCourse(result);
            } else if ("SCORM12".equals(standard) || "SCORM14".equals(standard) || "CHAPTEROLINEURL".equals(standard)) {
                view.playNoVideoUrlScoCourse(result);
            } else if ("MICROCOURSE".equals(standard)) {
                view.showMicroCourse(result);
            } else if ("ONLINEPACKAGE".equals(standard) || "OLINEURL".equals(standard) || "ONLINEDOC".equals(standard)) {
                // studyTime is a boxed Double, so a null value throws when Math.max unboxes it.
                // Example: passing 12.0 when the record is worth 20 studied minutes hands 20.0 to
                // the page.
                view.playNoVideoUrlCourse(result, Math.max(studyTime, ElsMobileUtil.getStudiedMinutes(result.getElsCourseStudyRecord())));
            } else {
                view.playSco(result);
                // Only after playSco, which first saves the chapter that was playing under its own sco.
                if (result.getElsScoInfo() != null) {
                    view.setHandout(result);
                }
            }
        });
    }

    /**
     * After a save: syncs the course's records, marks the chapter and refreshes the chapter list;
     * the first time the course is found complete the newbie task is done.
     */
    public void changeChapterView(int updateCount, Context context, String courseId, boolean isComplete,
                                  boolean isOnlyOneVideo, ElsCourseInfo courseInfo) {
        // The record sync is started before the view changes, with the completion flag passed
        // through unchanged.
        ElsSyncUtil.syncSingleCourseStudyRecord(context, courseId, isComplete);
        // A course with only one video is shown as done in the chapter view even when isComplete
        // is false.
        view.changeChapterView(isComplete || isOnlyOneVideo, isOnlyOneVideo);
        // The newbie task fires only when updateCount is exactly 1; a complete course on any other
        // count does not repeat it.
        if (isComplete && updateCount == 1) {
            view.completeNewbieTask();
        }
    }

    public void praisedOrCancelCourse(String courseId) {
        call(service().praisedOrCancelCourse(courseId), view::praisedOrCancelCourseSuccess);
    }

    public void collectionOrCancelCourse(String courseId, String status) {
        // Both view calls run on success: the first gets the server's result, the second the
        // status that was sent.
        call(service().collectionOrCancelCourse(courseId, status), result -> {
            view.collectionOrCancelCourse(result);
            view.collectionOrCancelCourseSuccess(status);
        });
    }
}
