/*
 * Loads the app square list for the attached view and shows a loading indicator while the request
 * runs. The result goes to the biz_discover_provide component as JSON instead of to the view.
 */
package com.galmetra.discover.mvp.presenter

import android.content.Context

import com.billy.cc.core.component.CC
import com.blankj.utilcode.util.GsonUtils
import com.galmetra.discover.mvp.contract.AppSquareContract
import com.galmetra.discover.mvp.model.AppSquareModel
import com.galmetra.lib.base.base.BasePresenter
import com.galmetra.lib.base.net.exception.ExceptionHandle

class AppSquarePresenter : BasePresenter<AppSquareContract.View>(), AppSquareContract.Presenter {

    private val appSquareModel = AppSquareModel()

    override fun getListMobileAppByConditionNew(
            showWhere: String,
            platform: String,
            cloudVersion: String
    ) {
        checkViewAttached()
        val disposable by lazy {
            // The chain starts when addSubscription below reads this lazy value. doOnSubscribe and
            // doFinally pair the indicator, so it is dismissed after success, error or disposal.
            appSquareModel.getListMobileAppByConditionNew(showWhere, platform, cloudVersion)
                    .doOnSubscribe {
                        mRootView?.showLoading()
                    }
                    .doFinally {
                        mRootView?.dismissLoading()
                    }.subscribe({
                        // The view must be a Context, here the activity, for this cast to succeed.
                        // The list is serialized with Gson and passed as the call's single unnamed
                        // parameter.
                        CC.obtainBuilder("biz_discover_provide")
                                .setActionName("discover_request_savematerialinfo_and_mobileapp")
                                .setContext(
                                        mRootView as Context
                                )
                                .setParamWithNoKey(GsonUtils.toJson(it))
                                .build()
                                .call()
                    }, {
                        // Errors become a readable message through ExceptionHandle, and completion
                        // needs no handling.
                        mRootView?.showToast(ExceptionHandle.handleMessage(it))
                    }, {})
        }
        addSubscription(disposable)
    }
}
