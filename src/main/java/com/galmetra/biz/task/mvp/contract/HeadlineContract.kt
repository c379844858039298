/*
 * A call to the presenter's getHeadlineChannel is answered through the view's
 * getHeadlineChannelResult with the channel list. The presenter binds to this View type through
 * IPresenter.
 */
package com.galmetra.biz.task.mvp.contract

import com.galmetra.biz.task.mvp.model.bean.HeadlineChannel
import com.galmetra.lib.base.base.IBaseView
import com.galmetra.lib.base.base.IPresenter

/**
 * The headline screen: its first-level channels.
 */
interface HeadlineContract {

    interface View : IBaseView {
        fun getHeadlineChannelResult(list: List<HeadlineChannel>)
    }

    interface Presenter : IPresenter<View> {
        fun getHeadlineChannel()
    }
}
