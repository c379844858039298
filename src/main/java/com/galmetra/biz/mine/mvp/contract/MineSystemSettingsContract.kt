/*
 * Lets MineSystemSettingsPresenter be typed on this screen's view, which has no calls beyond
 * IBaseView.
 */
package com.galmetra.biz.mine.mvp.contract

import com.galmetra.lib.base.base.IBaseView

/**
 * Contract of the system settings screen; its view has no calls of its own yet.
 */
interface MineSystemSettingsContract {
    interface View : IBaseView
}
