package com.galmetra.biz.course.mvp.presenter

import com.galmetra.lib.base.base.BasePresenter
import com.galmetra.lib.base.base.IBaseView

/** The my-courses container loads nothing itself; its three tabs have their own presenters. */
class MyCoursePresenter : BasePresenter<IBaseView>()
