/*
 * Callbacks that ExamIndexPresenter drives. List results arrive non-null. A failed list call gets
 * a toast and then isEmpty. The paper calls hand over either the full response or the paper
 * itself.
 */
package com.galmetra.android.defaults.exam.view;

import com.galmetra.android.defaults.exam.domain.ExamInfoNew;
import com.galmetra.android.defaults.exam.domain.ExamPagerBean;
import com.galmetra.android.defaults.exam.domain.Exercise;
import com.galmetra.lib.base.net.BaseResponse;

import java.util.List;

/**
 * The exam list screen.
 */
public interface ExamIndexView {

    void showMyExamList(List<ExamInfoNew> examList);

    void showMyExerList(List<Exercise> exerciseList);

    void showEnterMyExercisePaper(BaseResponse<ExamPagerBean> response);

    void showExercisePaperErrorView(ExamPagerBean examPagerBean);

    /** A list request failed: true for the exam list, false for the exercise list. */
    void isEmpty(boolean isEmpty);

    void showToast(String msg);
}
