/*
 * Declares the main tab screen's MVP contract. The view only displays what the presenter delivers:
 * a version bean, an already built sign-in popup and a chosen promotion bean.
 */
package com.galmetra.biz.index.mvp.contract

import com.galmetra.biz.index.mvp.model.bean.AppVersionBean
import com.galmetra.biz.index.mvp.model.bean.PopUpInfoBean
import com.galmetra.lib.base.base.IBaseView
import com.galmetra.lib.base.base.IPresenter

import razerdp.basepopup.BasePopupWindow

/**
 * Contract between the main tab screen and its presenter. The start-up popups reach the view one
 * after another: update dialog, auto sign-in popup, promotion popup.
 */
interface IndexTabContract {
    interface View : IBaseView {
        fun showAppUpdateDialog(bean: AppVersionBean)
        /**
         * The popup arrives ready-made from the mine component; the view only shows it.
         */
        fun showAutoSignInPopup(popupWindow: BasePopupWindow)
        fun showPopularizePopup(bean: PopUpInfoBean)
    }

    interface Presenter : IPresenter<View> {
        /**
         * Loads the feature flags (short video, zoDz corp, course and live watermarks) into SP.
         */
        fun loadJudgeInfo()

        /**
         * Loads the start-up popups in order: version, auto sign-in, promotion.
         */
        fun getAllPopUpInfo()
    }
}
