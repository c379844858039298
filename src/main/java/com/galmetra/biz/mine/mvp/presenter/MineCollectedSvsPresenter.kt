/*
 * Lists the user's collected short videos one page at a time and cancels collection of selected
 * videos through a lazily built model. Each request calls checkViewAttached, subscribes to the
 * model's stream and passes the subscription to addSubscription. Successful responses are
 * forwarded through mRootView. Failures are only printed, so the view is never told a request
 * failed. A successful cancel triggers a view refresh rather than a local list edit.
 */
package com.galmetra.biz.mine.mvp.presenter

import com.galmetra.biz.mine.mvp.contract.MineCollectedSvsContract
import com.galmetra.biz.mine.mvp.model.MineCollectedSvsModel
import com.galmetra.biz.mine.mvp.model.bean.SvBean
import com.galmetra.lib.base.base.BasePresenter
import com.galmetra.lib.base.bean.PageBean
import com.galmetra.lib.base.net.BaseResponse

import io.reactivex.functions.Consumer

import java.util.ArrayList

/**
 * 描述: 我收藏的短视频 presenter层
 */
class MineCollectedSvsPresenter : BasePresenter<MineCollectedSvsContract.View>(),
        MineCollectedSvsContract.Presenter {

    /**
     * The model is constructed the first time either request runs.
     */
    private val mineCollectedSvsModel by lazy { MineCollectedSvsModel() }

    override fun getMyCollectedShortVideos(page: PageBean) {
        checkViewAttached()
        addSubscription(
                mineCollectedSvsModel.getCollectionVideoList(page)
                        .subscribe(Consumer<BaseResponse<List<SvBean>>> {
                            // The view method is named for short videos, while the model call used
                            // is getCollectionVideoList. bizResult passes through unchanged.
                            mRootView?.showMyCollectedShortVideos(it.bizResult)
                        }, Consumer<Throwable> { it.printStackTrace() })
        )
    }

    override fun cancelCollection(shortVideoList: List<SvBean>) {
        checkViewAttached()
        addSubscription(
                mineCollectedSvsModel.cancleCollection(getShortVideoIdList(shortVideoList))
                        .subscribe(Consumer<BaseResponse<String>> { mRootView?.refreshCollectedShortVideos() }, Consumer<Throwable> { it.printStackTrace() })
        )
    }

    /**
     * The videoId values are collected in input order. Duplicates stay, and an empty selection
     * produces an empty list that is still sent.
     */
    private fun getShortVideoIdList(shortVideoList: List<SvBean>): ArrayList<String> {
        val result = arrayListOf<String>()
        for (i in shortVideoList.indices) {
            result.add(shortVideoList[i].videoId)
        }
        return result
    }

}
