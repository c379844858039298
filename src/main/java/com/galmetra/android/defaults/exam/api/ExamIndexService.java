package com.galmetra.android.defaults.exam.api;

import com.galmetra.android.defaults.exam.domain.ExamInfoNew;
import com.galmetra.android.defaults.exam.domain.Exercise;
import com.galmetra.lib.base.net.BaseResponse;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Calls of the exam list screen (its papers come through ExamDetail2Model).
 */
public interface ExamIndexService {

    /** params: type (0 not finished, 1 finished), pageNo, pageSize. */
    @POST("exam/getMyExamList.do")
    Observable<BaseResponse<List<ExamInfoNew>>> getMyExamList(@Body Map<String, Object> params);

    /** params: pageNo, pageSize. */
    @POST("exercise/getMyExerList.do")
    Observable<BaseResponse<List<Exercise>>> getMyExerList(@Body Map<String, Object> params);
}
