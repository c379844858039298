/*
 * Serves as an RxJava mapping function that turns a paged response into a single emitted response.
 * The new response keeps the original code and msg and carries only the rows list.
 */
package com.galmetra.biz.task.mvp.presenter

import com.galmetra.biz.task.mvp.model.bean.StudyPlansBean
import com.galmetra.biz.task.mvp.model.bean.StudyPlansListBean
import com.galmetra.lib.base.net.BaseResponse
import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * @description:
 * 下发的课程列表转换器
 * 将分页结果适配为列表响应，rows 为空时返回空列表
 **/
object IssuedCourseListMapper : Function<BaseResponse<StudyPlansListBean>, Observable<BaseResponse<List<StudyPlansBean>>>> {
    override fun apply(it: BaseResponse<StudyPlansListBean>): Observable<BaseResponse<List<StudyPlansBean>>> {
        // Only rows is carried over, and every other field of the paged bean is dropped.
        return Observable.just(BaseResponse(it.code, it.msg, it.bizResult.rows ?: emptyList()))
    }

}
