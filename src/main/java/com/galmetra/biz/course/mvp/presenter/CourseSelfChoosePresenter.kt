/*
 * Loads one page of the user's enrolled courses for a query condition and a keyword, and passes
 * them to the view. The refresh animation starts on subscribe. The refresh and load-more
 * animations both stop in doFinally, which runs after success or error. On error the view gets no
 * result callback, only a toast with the error message.
 */
package com.galmetra.biz.course.mvp.presenter

import com.blankj.utilcode.util.ToastUtils
import com.galmetra.biz.course.mvp.contract.CourseSelfChooseListContract
import com.galmetra.biz.course.mvp.model.CourseSelfChooseModel
import com.galmetra.biz.course.mvp.model.bean.QueryCondition
import com.galmetra.lib.base.base.BasePresenter
import com.galmetra.lib.base.bean.PageBean

/**
 * description: 我的报名 presenter
 */
class CourseSelfChoosePresenter :
    BasePresenter<CourseSelfChooseListContract.View>(),
    CourseSelfChooseListContract.Presenter {

    private val courseSelfChooseModel: CourseSelfChooseModel by lazy {
        CourseSelfChooseModel()
    }

    override fun getMyStudyCourseList(page: PageBean, queryCondition: QueryCondition, keyword: String) {
        val disposable = courseSelfChooseModel.getMyStudyCourseList(page, queryCondition, keyword)
            .doOnSubscribe {
                mRootView?.runRefreshAnimate()
            }
            .doFinally {
                mRootView?.finishRefreshAnimate()
                mRootView?.finishLoadMoreAnimate()
            }
            .subscribe({ courses ->
                mRootView?.getMyStudyCourseListResult(courses)
            }, { e ->
                ToastUtils.showShort(e.message)
            })
        addSubscription(disposable)
    }
}
