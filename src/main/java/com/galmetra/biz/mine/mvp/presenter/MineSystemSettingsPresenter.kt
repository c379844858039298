package com.galmetra.biz.mine.mvp.presenter

import com.galmetra.biz.mine.mvp.contract.MineSystemSettingsContract
import com.galmetra.lib.base.base.BasePresenter

/**
 * Presenter of the system settings screen; it loads nothing yet.
 */
class MineSystemSettingsPresenter : BasePresenter<MineSystemSettingsContract.View>()
