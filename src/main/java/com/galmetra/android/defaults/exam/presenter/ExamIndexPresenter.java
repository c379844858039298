/*
 * Turns the exam list screen's requests into server calls and hands the results to ExamIndexView.
 * The two list methods build a map of paging parameters and switch the reply onto the main thread.
 * They send a null list on as an empty one. A failure toasts the server's message and calls
 * isEmpty, with true for exams and false for exercises. The two paper methods go through
 * ExamDetail2Model and pass the successful response, or its paper, to the view.
 */
package com.galmetra.android.defaults.exam.presenter;

import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.exam.api.ExamIndexService;
import com.galmetra.android.defaults.exam.model.ExamDetail2Model;
import com.galmetra.android.defaults.exam.view.ExamIndexView;
import com.galmetra.lib.base.net.RetrofitManager;
import com.galmetra.lib.base.rx.scheduler.SchedulerUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads the exam and exercise lists (pages of pageSize) and the exercise papers for the exam list
 * screen.
 */
public class ExamIndexPresenter {

    private final ExamIndexView view;
    /**
     * One model instance serves both paper calls.
     */
    private final ExamDetail2Model paperModel = new ExamDetail2Model();

    public ExamIndexPresenter(ExamIndexView view) {
        this.view = view;
    }

    /**
     * Asked for on every list call; the presenter keeps no reference to it.
     */
    private ExamIndexService service() {
        return RetrofitManager.INSTANCE.createApiService(ExamIndexService.class);
    }

    public void getMyExamList(int type, int pageNo, int pageSize) {
        Map<String, Object> params = new HashMap<>();
        // type is sent unchanged; pageNo and pageSize page the list the server returns.
        params.put("type", type);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        service().getMyExamList(params)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .subscribe(response -> {
                    if (response.isSuccessful()) {
                        // A missing bizResult becomes an empty list, so on success the view always
                        // gets a non-null list.
                        view.showMyExamList(response.getBizResult() == null ? new ArrayList<>() : response.getBizResult());
                    } else {
                        view.showToast(response.getMsg());
                        // true tells the view that the exam list is the one that failed.
                        view.isEmpty(true);
                    }
                }, error -> {
                    LogUtil.error("ExamIndexPresenter", error);
                    // A transport or parse error is only logged and marks the list empty, with no
                    // toast.
                    view.isEmpty(true);
                });
    }

    public void getMyExerList(int pageNo, int pageSize) {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        service().getMyExerList(params)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .subscribe(response -> {
                    if (response.isSuccessful()) {
                        view.showMyExerList(response.getBizResult() == null ? new ArrayList<>() : response.getBizResult());
                    } else {
                        view.showToast(response.getMsg());
                        // false tells the view that the exercise list is the one that failed.
                        view.isEmpty(false);
                    }
                }, error -> {
                    LogUtil.error("ExamIndexPresenter", error);
                    view.isEmpty(false);
                });
    }

    public void getEnterMyExercisePaper(String exerciseId, String version) {
        paperModel.getEnterMyExercisePaper(exerciseId, version)
                .subscribe(response -> {
                    if (response.isSuccessful()) {
                        // The whole response goes to the view, and a null bizResult is not checked
                        // here.
                        view.showEnterMyExercisePaper(response);
                    } else {
                        view.showToast(response.getMsg());
                    }
                }, error -> LogUtil.error("ExamIndexPresenter", error));
    }

    public void getExercisePaperErrorView(String exerciseId, String version) {
        paperModel.getExercisePaperErrorView(exerciseId, version)
                .subscribe(response -> {
                    // A success without a paper counts as a failure and toasts the message.
                    if (response.isSuccessful() && response.getBizResult() != null) {
                        view.showExercisePaperErrorView(response.getBizResult());
                    } else {
                        view.showToast(response.getMsg());
                    }
                }, error -> LogUtil.error("ExamIndexPresenter", error));
    }
}
