/*
 * Lets MineUserInfoPresenter be typed on this screen's view, which has no calls beyond IBaseView.
 */
package com.galmetra.biz.mine.mvp.contract

import com.galmetra.lib.base.base.IBaseView

/**
 * Contract of the user info screen; its view has no calls of its own yet.
 */
interface MineUserInfoContract {
    interface View : IBaseView
}
