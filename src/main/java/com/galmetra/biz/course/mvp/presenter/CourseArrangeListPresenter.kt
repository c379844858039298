/*
 * Loads one page of study plans that match a keyword and a status, and hands the resulting list to
 * the attached view. The refresh animation starts on subscribe. Both the refresh and load-more
 * animations stop in doFinally, which runs after success or error. A failure gives the view no
 * result and shows the error message as a toast.
 */
package com.galmetra.biz.course.mvp.presenter

import com.blankj.utilcode.util.ToastUtils
import com.galmetra.biz.course.mvp.contract.CourseArrangeListContract
import com.galmetra.biz.course.mvp.model.CourseArrangeModel
import com.galmetra.lib.base.base.BasePresenter
import com.galmetra.lib.base.bean.PageBean

/**
 * description: 学习安排 presenter
 */
class CourseArrangeListPresenter :
    BasePresenter<CourseArrangeListContract.View>(),
    CourseArrangeListContract.Presenter {

    private val courseArrangeModel: CourseArrangeModel by lazy {
        CourseArrangeModel()
    }

    override fun getListStudyPlans(page: PageBean, keyword: String, status: String) {
        val disposable = courseArrangeModel.getListStudyPlans(page, keyword, status)
            .doOnSubscribe {
                mRootView?.runRefreshAnimate()
            }
            .doFinally {
                mRootView?.finishRefreshAnimate()
                mRootView?.finishLoadMoreAnimate()
            }
            .subscribe({ courses ->
                mRootView?.getListStudyPlansResult(courses)
            }, { e ->
                ToastUtils.showShort(e.message)
            })
        addSubscription(disposable)
    }
}
