package com.galmetra.android.defaults.exam.api;

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.exam.domain.ExamInfo;
import com.galmetra.android.mc.comp.listview.Page;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Exam calls of the legacy API.
 */
public interface ExamService {

    /** The user's exams still to take, as many as the page's size. */
    @POST("exam/getTopExamTaskList.do")
    Observable<ResponseModel<List<ExamInfo>>> getTopExamTaskList(@Body Page<ExamInfo> page);
}
