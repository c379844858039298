/*
 * Builds search requests that look up videos and users by a keyword or user name, one page at a
 * time. Both methods use the one service created with the model and pass the call through
 * SchedulerUtils.ioToMain() and then ResponseUtils.handleResult(), so callers receive the bare
 * list bean rather than a wrapper.
 */
package com.galmetra.biz.endless.mvp.model

import com.galmetra.biz.endless.api.EndlessApiService
import com.galmetra.biz.endless.mvp.model.bean.UserListBean
import com.galmetra.biz.endless.mvp.model.bean.VideoListBean
import com.galmetra.lib.base.bean.PageBean
import com.galmetra.lib.base.net.ResponseUtils
import com.galmetra.lib.base.net.RetrofitManager
import com.galmetra.lib.base.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class EndlessSearchVideoUserModel {
    private val apiService = RetrofitManager.createApiService(EndlessApiService::class.java)

    fun getVideoList(pageBean: PageBean, userName: String): Observable<VideoListBean> {
        val videoList: Observable<VideoListBean> = apiService
                .listVideoByCondition(mutableMapOf("keyword" to userName,
                        "page" to pageBean.toMap()))
                .compose(SchedulerUtils.ioToMain())
                .compose(ResponseUtils.handleResult())
        return videoList
    }

    fun getUserList(pageBean: PageBean, userName: String): Observable<UserListBean> {
        val videoList: Observable<UserListBean> = apiService
                .listUserByCondition(mutableMapOf("user" to mutableMapOf("userName" to userName) ,
                        "page" to pageBean.toMap()))
                .compose(SchedulerUtils.ioToMain())
                .compose(ResponseUtils.handleResult())
        return videoList
    }
}
