package com.galmetra.biz.endless.mvp.contract

import com.galmetra.biz.endless.mvp.model.bean.VideoInfoBean
import com.galmetra.lib.base.base.IBaseView
import com.galmetra.lib.base.base.IPresenter
import com.galmetra.lib.base.bean.PageBean

/**
 * The short-video feed: a page of videos, or the one video opened by id, and the watch time saved.
 */
interface EndlessVideoContract {

    interface View : IBaseView {
        fun getVideoInfoListResult(videoInfoList: List<VideoInfoBean>)
        fun getVideoInfoListFailed()
        fun getVideoInfoByIdResult(videoInfoBean: VideoInfoBean?)
    }

    interface Presenter : IPresenter<View> {
        fun getVideoInfoList(pageBean: PageBean)
        fun getVideoInfoById(videoId: String)
        fun saveVideoViewedAndTime(time: Int, videoId: String)
    }
}
