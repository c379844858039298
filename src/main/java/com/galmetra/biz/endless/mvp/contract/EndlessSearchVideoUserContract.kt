/*
 * Connects the search screen with its presenter. getVideoList and getUserList are each answered
 * through their own callback, and getUserVideoList takes separate page beans for videos and users.
 */
package com.galmetra.biz.endless.mvp.contract

import com.galmetra.biz.endless.mvp.model.bean.UserListBean
import com.galmetra.biz.endless.mvp.model.bean.VideoListBean
import com.galmetra.lib.base.base.IBaseView
import com.galmetra.lib.base.base.IPresenter
import com.galmetra.lib.base.bean.PageBean

/**
 * Search of videos and users by keyword; type tells which request a result answers.
 */
interface EndlessSearchVideoUserContract {

    interface View : IBaseView {
        /**
         * A video result may be null, unlike a user result.
         */
        fun getVideoListResult(videoListBean: VideoListBean?, type: Int)
        fun getUserListResult(userListBean: UserListBean, type: Int)
    }

    interface Presenter : IPresenter<View> {
        fun getVideoList(pageBean: PageBean, userName: String, type: Int)
        fun getUserList(pageBean: PageBean, userName: String, type: Int)
        fun getUserVideoList(videoPageBean: PageBean, userPageBean: PageBean, userName: String, type: Int)
    }
}
