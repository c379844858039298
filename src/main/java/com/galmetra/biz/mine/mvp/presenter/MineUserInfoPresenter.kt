package com.galmetra.biz.mine.mvp.presenter

import com.galmetra.biz.mine.mvp.contract.MineUserInfoContract
import com.galmetra.lib.base.base.BasePresenter

/**
 * Presenter of the user info screen; it loads nothing yet.
 */
class MineUserInfoPresenter : BasePresenter<MineUserInfoContract.View>()
