package com.galmetra.android.defaults.exam.api;

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.exam.domain.ExamInfo;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Exam calls of the legacy API.
 */
public interface ExamService {

    /** The user's exams still to take, one page of the legacy list Page (pageNo, pageSize). */
    @POST("exam/getTopExamTaskList.do")
    Observable<ResponseModel<List<ExamInfo>>> getTopExamTaskList(@Body Object page);
}
