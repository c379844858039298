/*
 * Loads feature flags and the start-up popups for the main tab screen. Flags go straight into SP
 * from four independent requests. Popups run as a chain: the version request, then an async CC
 * call to biz_mine for sign-in, then the promotion request. Each step starts the next when it
 * finishes or fails, and hands its result to the view. The view must be an Activity for the chain
 * to go past the version step.
 */
package com.galmetra.biz.index.mvp.presenter

import android.app.Activity

import com.billy.cc.core.component.CC
import com.blankj.utilcode.util.AppUtils
import com.galmetra.biz.index.mvp.contract.IndexTabContract
import com.galmetra.biz.index.mvp.model.IndexTabModel
import com.galmetra.biz.index.mvp.model.bean.PopUpInfoBean
import com.galmetra.lib.base.base.BasePresenter
import com.galmetra.lib.base.utils.TbcSPUtils

import razerdp.basepopup.BasePopupWindow

/**
 * 描述: 首页 tab presenter层
 */
class IndexTabPresenter : BasePresenter<IndexTabContract.View>(), IndexTabContract.Presenter {

    companion object {
        /**
         * Sent to mobile/getLatestAppVersion.do; the same app id the H5 links carry (LinkUtil).
         */
        private const val APP_ID = "sampleapp"
        /**
         * Sent together with the app id and the installed version name.
         */
        private const val TERMINAL = "ANDROID"
    }

    private val indexTabModel by lazy { IndexTabModel() }

    /**
     * Each flag is stored in SP as it arrives; a failed request leaves the stored value as it was.
     */
    override fun loadJudgeInfo() {
        checkViewAttached()
        // The four requests run independently, so the flags can land in SP in any order.
        addSubscription(
            indexTabModel.isShowEndless()
                .subscribe({
                    TbcSPUtils.getSP().put(TbcSPUtils.Constant.SHOW_ENDLESS, it)
                }, { it.printStackTrace() })
        )
        addSubscription(
            indexTabModel.checkIsZoDZCorp()
                .subscribe({
                    TbcSPUtils.getSP().put(TbcSPUtils.Constant.IS_ZO_DZ_CORP, it)
                }, { it.printStackTrace() })
        )
        addSubscription(
            indexTabModel.getEnableWaterMark()
                .subscribe({
                    TbcSPUtils.getSP().put(TbcSPUtils.Constant.ENABLE_WATER_MARK, it)
                }, { it.printStackTrace() })
        )
        addSubscription(
            indexTabModel.getEnableLiveWaterMark()
                .subscribe({
                    TbcSPUtils.getSP().put(TbcSPUtils.Constant.ENABLE_LIVE_WATER_MARK, it)
                }, { it.printStackTrace() })
        )
    }

    /**
     * The three popups are asked for one after another, each once the previous step has finished
     * (or failed), so the view gets them in the order it chains them: update dialog, auto sign-in,
     * promotion.
     */
    override fun getAllPopUpInfo() {
        checkViewAttached()
        addSubscription(
            indexTabModel.getLatestAppVersion(APP_ID, TERMINAL, AppUtils.getAppVersionName())
                .subscribe({
                    // The view decides whether the version is newer than the installed one.
                    mRootView?.showAppUpdateDialog(it)
                }, {
                    it.printStackTrace()
                    // A failed version check still moves on to sign-in.
                    autoSignIn()
                }, {
                    // After a success the chain continues here, following the dialog call. It also
                    // continues when the request completes with no version at all.
                    autoSignIn()
                })
        )
    }

    /**
     * Sign-in runs in the mine module, which needs an Activity to show its popup. When the
     * component hands the popup back, the view shows it in turn; when it shows the popup itself,
     * there is nothing to pass on. Either way the promotion popup is asked for next.
     */
    private fun autoSignIn() {
        // If the view is not an Activity, the chain stops here: no sign-in and no promotion.
        val activity = mRootView as? Activity ?: return
        CC.obtainBuilder("biz_mine")
            .setActionName("mine_auto_sign_in")
            .setContext(activity)
            .build()
            .callAsyncCallbackOnMainThread { _, result ->
                if (result.isSuccess) {
                    val popup = result.getDataItemWithNoKey<Any>()
                    // Success data that is not a popup is ignored.
                    if (popup is BasePopupWindow) {
                        mRootView?.showAutoSignInPopup(popup)
                    }
                }
                // Runs whatever the sign-in result, so the promotion request follows every sign-in
                // answer.
                loadPopularizeInfo()
            }
    }

    /**
     * Of the enabled promotions that have a picture, the one with the lowest showOrder is shown.
     */
    private fun loadPopularizeInfo() {
        // A view detached during sign-in ends the chain.
        if (mRootView == null) {
            return
        }
        addSubscription(
            indexTabModel.getPopUpInfo()
                .subscribe({ result ->
                    choosePopularize(result.value)?.let {
                        mRootView?.showPopularizePopup(it)
                    }
                }, { it.printStackTrace() })
        )
    }

    /**
     * Given [enabled, order 3, picture], [enabled, order 1, no fileUrl] and [disabled, order 0,
     * picture], only the first passes the filter and is returned. Among equal orders, the first in
     * the list wins.
     */
    private fun choosePopularize(list: List<PopUpInfoBean>?): PopUpInfoBean? =
        list?.filter { it.isEnabled && !it.fileUrl.isNullOrEmpty() }
            ?.minByOrNull { it.showOrder }
}
