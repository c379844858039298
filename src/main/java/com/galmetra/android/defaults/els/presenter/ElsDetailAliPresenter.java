/*
 * Issues the third-party course screen's requests through ElsService and passes each unwrapped
 * result to ElsDetailAliView. Requests that load data go through call, which shows progress and
 * applies RxJavaUtil's schedulers and error handling. On success it hides progress and hands the
 * result on; on error it shows the converted error. Saving the played position goes through
 * record, which builds the shared parameter map, and send, which posts it without progress and
 * only logs failures. The view is the only state and is held for the presenter's whole life.
 */
package com.galmetra.android.defaults.els.presenter;

import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.defaults.els.domain.AliplayRecordInfo;
import com.galmetra.android.defaults.els.view.ElsDetailAliView;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;

/**
 * The third-party course screen's calls: its chapters, the user's records, a video's play auth and
 * saving the position played.
 */
public class ElsDetailAliPresenter {

    private final ElsDetailAliView view;

    public ElsDetailAliPresenter(ElsDetailAliView view) {
        this.view = view;
    }

    private ElsService service() {
        return ServiceManager.getService(ElsService.class);
    }

    /**
     * Progress is shown before subscribing. On success it is hidden before onNext runs. On error
     * the throwable is turned into an app error info for the view. T is the result carried inside
     * ResponseModel, as RxJavaUtil's transformer yields it.
     */
    private <T> void call(Observable<ResponseModel<T>> observable, Action1<T> onNext) {
        view.showProgress();
        observable.compose(RxJavaUtil.<T>applySchedulersAndHandleError()).subscribe(result -> {
            view.hideProgress();
            onNext.call(result);
        }, e -> view.showErrorMessage(ThrowableUtil.throwableToAppErrorInfo(e)));
    }

    public void getCourseInfo(String sourceId, String providerCorpCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("sourceId", sourceId);
        params.put("providerCorpCode", providerCorpCode);
        // Both keys are always sent, even when a value is null, since HashMap accepts null values.
        call(service().getAliCourseInfo(params), view::showAliChapterList);
    }

    public void getStudyRecordList(String courseId, String sourceId, String providerCorpCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("courseId", courseId);
        params.put("sourceId", sourceId);
        params.put("providerCorpCode", providerCorpCode);
        call(service().getAliStudyRecordList(params), view::showStudyRecordList);
    }

    public void getVideoPlayAuth(String resourceRelId) {
        Map<String, Object> params = new HashMap<>();
        params.put("resourceRelId", resourceRelId);
        // The play auth request sends only the resource relation id.
        call(service().getVideoPlayAuth(params), view::showVideoPlayAuth);
    }

    /** Sends the position played (seconds); needSave asks the server to keep it as the resource's record. */
    public void updateCourseRecord(boolean needSave, String recordId, String sourceId, String courseId, String chapterId,
                                   String resourceId, long currentStudyTime, int duration, long position,
                                   String providerCorpCode, String resourceType, long studyTime) {
        // record fills every shared key, and needSave is added afterwards. The two public senders
        // therefore differ only in that flag and in what they pass as the duration.
        Map<String, Object> params = record(recordId, sourceId, courseId, chapterId, resourceId, currentStudyTime,
                duration, position, providerCorpCode, resourceType, studyTime);
        params.put("needSave", needSave);
        send(params);
    }

    /** The record written as the screen closes, with the 90% mark as the duration. */
    public void writeRecordWhileClose(String recordId, String sourceId, String courseId, String chapterId,
                                      String resourceId, long currentStudyTime, Integer timeToFinish, long position,
                                      String providerCorpCode, String resourceType, long studyTime) {
        // timeToFinish is unboxed into record's int duration, so a null value throws a
        // NullPointerException here before anything is sent.
        Map<String, Object> params = record(recordId, sourceId, courseId, chapterId, resourceId, currentStudyTime,
                timeToFinish, position, providerCorpCode, resourceType, studyTime);
        // Closing always asks the server to keep the record, whatever the caller's flag was on
        // earlier updates.
        params.put("needSave", true);
        send(params);
    }

    private Map<String, Object> record(String recordId, String sourceId, String courseId, String chapterId,
                                       String resourceId, long currentStudyTime, int duration, long position,
                                       String providerCorpCode, String resourceType, long studyTime) {
        Map<String, Object> params = new HashMap<>();
        params.put("recordId", recordId);
        params.put("sourceId", sourceId);
        params.put("courseId", courseId);
        params.put("chapterId", chapterId);
        params.put("resourceId", resourceId);
        params.put("currentStudyTime", currentStudyTime);
        params.put("duration", duration);
        // The position argument goes out under the key currentPosition, while the other values
        // keep their parameter names.
        params.put("currentPosition", position);
        params.put("providerCorpCode", providerCorpCode);
        params.put("resourceType", resourceType);
        params.put("studyTime", studyTime);
        return params;
    }

    /**
     * The returned AliplayRecordInfo is ignored and no progress is shown. An error is only logged
     * under the tag ElsDetailAliPresenter, so the screen never learns that a save failed.
     */
    private void send(Map<String, Object> params) {
        service().updateAliCourseRecord(params).compose(RxJavaUtil.<AliplayRecordInfo>applySchedulersAndHandleError())
                .subscribe(record -> { }, e -> LogUtil.error("ElsDetailAliPresenter", e));
    }
}
