/*
 * The view adds nothing to IBaseView. The presenter's one request fetches the app list filtered by
 * the showWhere, platform and cloudVersion strings.
 */
package com.galmetra.discover.mvp.contract

import com.galmetra.lib.base.base.IBaseView
import com.galmetra.lib.base.base.IPresenter

/**
 * MVP contract of the app square: the view is the screen itself, the presenter fetches the app list.
 */
interface AppSquareContract {
    interface View : IBaseView

    interface Presenter : IPresenter<View> {
        fun getListMobileAppByConditionNew(showWhere: String, platform: String, cloudVersion: String)
    }
}
