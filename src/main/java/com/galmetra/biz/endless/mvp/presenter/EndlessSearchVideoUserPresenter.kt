/*
 * Searches videos and users by user name through EndlessSearchVideoUserModel and gives each list
 * to the view together with a type code. getVideoList and getUserList return that code unchanged.
 * getUserVideoList chains the two searches. Once the video search emits, fails or completes empty,
 * it starts getUserList. Only getUserVideoList shows loading, and getUserList's doFinally
 * dismisses it, so the indicator stays up until the user search ends.
 */
package com.galmetra.biz.endless.mvp.presenter

import com.galmetra.biz.endless.mvp.contract.EndlessSearchVideoUserContract
import com.galmetra.biz.endless.mvp.model.EndlessSearchVideoUserModel
import com.galmetra.lib.base.base.BasePresenter
import com.galmetra.lib.base.bean.PageBean
import com.galmetra.lib.base.net.exception.ExceptionHandle

import io.reactivex.Observable

class EndlessSearchVideoUserPresenter :
    BasePresenter<EndlessSearchVideoUserContract.View>(),
    EndlessSearchVideoUserContract.Presenter {

    private val model = EndlessSearchVideoUserModel()

    override fun getVideoList(pageBean: PageBean, userName: String, type: Int) {
        checkViewAttached()
        // This method neither shows nor dismisses loading. A failure only produces a toast.
        val disposable = model.getVideoList(pageBean, userName)
            .subscribe({
                mRootView?.getVideoListResult(it, type)
            }, {
                mRootView?.showToast(ExceptionHandle.handleMessage(it))
            })
        addSubscription(disposable)
    }

    override fun getUserList(pageBean: PageBean, userName: String, type: Int) {
        checkViewAttached()
        val disposable = model.getUserList(pageBean, userName)
            .doFinally {
                mRootView?.dismissLoading()
            }
            .subscribe({
                mRootView?.getUserListResult(it, type)
            }, {
                mRootView?.showToast(ExceptionHandle.handleMessage(it))
            }, {
            })
        addSubscription(disposable)
    }

    override fun getUserVideoList(
        videoPageBean: PageBean,
        userPageBean: PageBean,
        userName: String,
        type: Int
    ) {
        checkViewAttached()
        // This flag is set inside flatMap, so the completion callback can tell whether any video
        // result arrived. Example: the search completes with no item, the flag stays false, the
        // users are loaded and a null video list is reported.
        var successOnNext = false
        mRootView?.showLoading()
        val disposable = model.getVideoList(videoPageBean, userName)
            .flatMap {
                // This starts a separate user search for each video item, before that item reaches
                // onNext. The type argument of this method is never used; both lists are reported
                // with type 1.
                getUserList(userPageBean, userName, 1)
                successOnNext = true
                Observable.just(it)
            }
            .subscribe({
                mRootView?.getVideoListResult(it, 1)
            }, {
                mRootView?.showToast(ExceptionHandle.handleMessage(it))
                // A failed video search still starts the user search, so the user list can appear.
                getUserList(userPageBean, userName, 1)
            }, {
                // No video result was emitted: still load the users and report an empty video list
                if (!successOnNext) {
                    getUserList(userPageBean, userName, 1)
                    mRootView?.getVideoListResult(null, 1)
                }
            })
        addSubscription(disposable)
    }

}
