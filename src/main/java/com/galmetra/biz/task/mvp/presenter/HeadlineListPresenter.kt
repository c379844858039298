/*
 * Loads items for one channel and hands them to the view. It uses either an unpaged latest-content
 * request or a paged query built from the page and channel id. The subscription is registered
 * through addSubscription, and any error becomes a toast with ExceptionHandle's message.
 */
package com.galmetra.biz.task.mvp.presenter

import com.galmetra.biz.task.mvp.contract.HeadlineListContract
import com.galmetra.biz.task.mvp.model.HeadlineModel
import com.galmetra.biz.task.mvp.model.bean.HeadlineNewsQueryBean
import com.galmetra.biz.task.mvp.model.bean.OpenPage
import com.galmetra.lib.base.base.BasePresenter
import com.galmetra.lib.base.bean.PageBean
import com.galmetra.lib.base.net.exception.ExceptionHandle

import io.reactivex.functions.Consumer

class HeadlineListPresenter : BasePresenter<HeadlineListContract.View>(), HeadlineListContract.Presenter {

    private val model by lazy { HeadlineModel() }

    /**
     * On the latest-content branch the page argument is unused, and the raw list is wrapped in an
     * OpenPage with only list set. Results that arrive while mRootView is null are dropped.
     */
    override fun getChannelContent(page: PageBean, channelId: String) {
        // The "main_news" channel shows the latest content as a single unpaged list
        addSubscription(if (channelId == "main_news") model.listLatestInfoContent().subscribe(
            Consumer { mRootView?.getChannelContentResult(OpenPage(list = it)) },
            Consumer { mRootView?.showToast(ExceptionHandle.handleMessage(it)) })
        else model.getAvailableContents(HeadlineNewsQueryBean(page, channelId))
            .subscribe(Consumer { mRootView?.getChannelContentResult(it) },
                Consumer { mRootView?.showToast(ExceptionHandle.handleMessage(it)) })
        )
    }
}
