/*
 * Drives the colleague-circle screen. It fetches a paged community list through CommunityModel as
 * an Rx stream, and asks the biz_mine component for the user's coin count through a CC call. Both
 * calls show loading first and dismiss it when the call ends. The result then goes to the view, or
 * an error message is shown as a toast.
 */
package com.galmetra.biz.community.mvp.presenter

import com.billy.cc.core.component.CC
import com.galmetra.biz.community.mvp.contract.CommunityContract
import com.galmetra.biz.community.mvp.model.CommunityModel
import com.galmetra.lib.base.base.BasePresenter
import com.galmetra.lib.base.bean.PageBean
import com.galmetra.lib.base.net.exception.ExceptionHandle

/**
 * Description : 同事圈
 */
class CommunityPresenter : BasePresenter<CommunityContract.View>(), CommunityContract.Presenter {


    private val model = CommunityModel()

    override fun getCommunityList(bean: PageBean) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = model.getCommunityList(bean)
                .doFinally {
                    mRootView?.dismissLoading()
                }
                .subscribe(
                        {
                            mRootView?.getCommunityListResult(it)
                        }, {
                    mRootView?.showToast(ExceptionHandle.handleMessage(it))
                })
        addSubscription(disposable = disposable)
    }

    override fun getUserTbcCoinCount() {
        mRootView?.showLoading()
        // The callback runs on the main thread, so the view methods are called without switching
        // threads.
        CC.obtainBuilder("biz_mine")
                .setActionName("mine_user_tbc_coin_count")
                .build().callAsyncCallbackOnMainThread { _, result ->
                    mRootView?.dismissLoading()
                    if (result.isSuccess){
                        // The first unkeyed data item is cast to Int, and any other type there
                        // throws a ClassCastException.
                        mRootView?.getUserTbcCoinCountResult(result.getDataItemWithNoKey(0) as Int)
                    }else{
                        mRootView?.showToast(result.errorMessage)
                    }
                }
    }
}
