/*
 * Serves the mine home screen. Through RxJava and a lazily built model it fetches user info,
 * statistics, the sign-in action and the online service link. Through CC calls to the component
 * named biz_mine_provide it obtains unread notice counts and whether the user has signed. Every
 * method calls checkViewAttached first. Rx subscriptions go to addSubscription, while CC calls are
 * instead bound to the given fragment and answer on the main thread. Results reach the view only
 * while mRootView is non-null.
 */
package com.galmetra.biz.mine.mvp.presenter

import com.billy.cc.core.component.CC
import com.galmetra.biz.mine.mvp.contract.MineIndexContract
import com.galmetra.biz.mine.mvp.model.MineIndexModel
import com.galmetra.biz.mine.mvp.model.bean.SignInInfoBean
import com.galmetra.biz.mine.mvp.model.bean.UserStatisticsBean
import com.galmetra.lib.base.base.BaseFragment
import com.galmetra.lib.base.base.BasePresenter
import com.galmetra.lib.base.bean.UserInfoBean
import com.galmetra.lib.base.net.BaseResponse
import com.galmetra.lib.base.net.exception.ExceptionHandle

import io.reactivex.functions.Consumer

/**
 * 描述: 我的 index presenter层
 */
class MineIndexPresenter : BasePresenter<MineIndexContract.View>(), MineIndexContract.Presenter {

    private val mineIndexModel by lazy { MineIndexModel() }

    override fun getUserBaseInfo() {
        checkViewAttached()
        addSubscription(
                mineIndexModel.getUserBaseInfo()
                        .subscribe(Consumer<BaseResponse<UserInfoBean>> {
                            mRootView?.getUserBaseInfoResult(it.bizResult)
                        }, Consumer<Throwable> { it.printStackTrace() })
        )
    }

    /**
     * userId is passed straight to the model without any check, so an empty id is sent as is.
     */
    override fun getUserStatisticsInfo(userId: String) {
        checkViewAttached()
        addSubscription(
                mineIndexModel.getUserStatisticsInfo(userId)
                        .subscribe(Consumer<BaseResponse<UserStatisticsBean>> {
                            mRootView?.getUserStatisticsInfoResult(it.bizResult)
                        }, Consumer<Throwable> { it.printStackTrace() })
        )
    }

    /**
     * Unlike the other Rx requests here, the stream yields a SignInInfoBean directly rather than a
     * BaseResponse, and a failure is shown to the user as a toast text from ExceptionHandle.
     */
    override fun saveSign() {
        checkViewAttached()
        // Loading is shown on subscribe and dismissed in doFinally, which runs after success,
        // error or disposal, so the indicator is hidden however the request ends.
        addSubscription(
                mineIndexModel.saveSign()
                        .doOnSubscribe { mRootView?.showLoading() }
                        .doFinally { mRootView?.dismissLoading() }
                        .subscribe(Consumer<SignInInfoBean> {
                            mRootView?.saveSignResult(it)
                        }, Consumer<Throwable> {
                    mRootView?.showToast(ExceptionHandle.handleMessage(it))
                })
        )
    }

    /**
     * cancelOnDestroyWith(fg) cancels the CC call when that fragment is destroyed. isSuccess is
     * not checked here, so the view receives the stored item or the 0 default even when the call
     * fails.
     */
    override fun getUnreadCommunicationNoticeCount(fg: BaseFragment) {
        checkViewAttached()
        CC.obtainBuilder("biz_mine_provide")
                .setActionName("mine_unread_communication_notice_count_provide")
                .cancelOnDestroyWith(fg)
                .build().callAsyncCallbackOnMainThread { _, result ->
                    mRootView?.getUnreadCommunicationNoticeCountResult(result.getDataItemWithNoKey(0))
                }
    }

    /**
     * This uses the same CC pattern with a different action name, but a failed result shows its
     * errorMessage instead of calling the count callback.
     */
    override fun getUnreadAppNoticeCount(fg: BaseFragment) {
        checkViewAttached()
        CC.obtainBuilder("biz_mine_provide")
                .setActionName("mine_unread_app_notice_count_provide")
                .cancelOnDestroyWith(fg)
                .build().callAsyncCallbackOnMainThread { _, result ->
                    if (result.isSuccess) {
                        mRootView?.getUnreadAppNoticeCountResult(result.getDataItemWithNoKey(0))
                    } else {
                        mRootView?.showMessage(result.errorMessage)
                    }
                }
    }

    override fun getUserHaveSign(fg: BaseFragment) {
        checkViewAttached()
        CC.obtainBuilder("biz_mine_provide")
                .setActionName("mine_have_sign_provide")
                .cancelOnDestroyWith(fg)
                .build().callAsyncCallbackOnMainThread { _, result ->
                    if (result.isSuccess) {
                        // false is the fallback when the result holds no item, so a missing value
                        // is reported to the view as false.
                        mRootView?.getUserHaveSignResult(result.getDataItemWithNoKey(false))
                    } else {
                        mRootView?.showMessage(result.errorMessage)
                    }
                }
    }

    /**
     * Loading is shown and hidden as in saveSign, but errors are only printed, so on failure the
     * view gets neither a link nor a message.
     */
    override fun getOnlineServiceLink() {
        checkViewAttached()
        addSubscription(
                mineIndexModel.getOnlineService()
                        .doOnSubscribe { mRootView?.showLoading() }
                        .doFinally { mRootView?.dismissLoading() }
                        .subscribe(Consumer<BaseResponse<String>> {
                            mRootView?.getOnlineServiceLinkResult(it.bizResult)
                        }, Consumer<Throwable> { it.printStackTrace() })
        )
    }

}
