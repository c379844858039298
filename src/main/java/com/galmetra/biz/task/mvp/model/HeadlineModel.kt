/*
 * Wraps each HeadlineApiService call in the same pipeline: SchedulerUtils.ioToMain sets the
 * threads, then ResponseUtils.handleResult unwraps the BaseResponse so subscribers see only the
 * payload type. All three methods of an instance share one service, built on first use.
 */
package com.galmetra.biz.task.mvp.model

import com.galmetra.biz.task.api.HeadlineApiService
import com.galmetra.biz.task.mvp.model.bean.HeadlineChannel
import com.galmetra.biz.task.mvp.model.bean.HeadlineNewsBean
import com.galmetra.biz.task.mvp.model.bean.HeadlineNewsQueryBean
import com.galmetra.biz.task.mvp.model.bean.OpenPage
import com.galmetra.lib.base.net.ResponseUtils
import com.galmetra.lib.base.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

/**
 * @desc   资讯 模块
 */

class HeadlineModel {
    /**
     * Kotlin's lazy is synchronized by default, so concurrent first calls still create only one
     * service.
     */
    private val apiService: HeadlineApiService by lazy { createApiService<HeadlineApiService>() }

    //  获取一级栏目
    fun listFirstChannel(): Observable<List<HeadlineChannel>> =
            apiService.listFirstChannel()
                    .compose(SchedulerUtils.ioToMain())
                    .compose(ResponseUtils.handleResult())

    //  首页最新资讯内容
    fun listLatestInfoContent(): Observable<List<HeadlineNewsBean>> =
            apiService.listLatestInfoContent()
                    .compose(SchedulerUtils.ioToMain())
                    .compose(ResponseUtils.handleResult())

    //  资讯栏目页面列表
    fun getAvailableContents(bean: HeadlineNewsQueryBean): Observable<OpenPage<HeadlineNewsBean>> =
            apiService.getAvailableContents(bean)
                    .compose(SchedulerUtils.ioToMain())
                    .compose(ResponseUtils.handleResult())

}
