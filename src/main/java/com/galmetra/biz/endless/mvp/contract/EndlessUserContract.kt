/*
 * Declares the MVP pair for a user's video grid. The view asks for one page of a type and user id,
 * and the result carries that type back so a receiver can drop answers for another tab.
 */
package com.galmetra.biz.endless.mvp.contract

import com.galmetra.biz.endless.mvp.model.bean.UserVideoListBean
import com.galmetra.lib.base.base.IBaseView
import com.galmetra.lib.base.base.IPresenter
import com.galmetra.lib.base.bean.PageBean

/**
 * A user's own videos or the videos they liked, by type.
 */
interface EndlessUserContract {

    interface View : IBaseView {
        fun getUserVideoListResult(type: Int, userVideoListBean: UserVideoListBean)
    }

    interface Presenter : IPresenter<View> {
        fun getUserVideoList(pageBean: PageBean, type: Int, userId: String)
    }
}
