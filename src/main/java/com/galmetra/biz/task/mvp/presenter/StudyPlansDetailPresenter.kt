/*
 * Loads one page of a study plan's courses, filtered by completion status, and passes the rows to
 * the view. Because each call cancels the one before it, only the latest request stays subscribed.
 */
package com.galmetra.biz.task.mvp.presenter

import com.blankj.utilcode.util.ToastUtils
import com.galmetra.biz.task.mvp.contract.StudyPlansDetailContract
import com.galmetra.biz.task.mvp.model.StudyPlansDetailModel
import com.galmetra.lib.base.base.BasePresenter
import com.galmetra.lib.base.bean.PageBean

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class StudyPlansDetailPresenter : BasePresenter<StudyPlansDetailContract.View>(),
        StudyPlansDetailContract.Presenter {

    private var disposable: Disposable? = null

    private val studyPlansDetailModel by lazy { StudyPlansDetailModel() }

    override fun getPlanCourseList(page: PageBean, studyPlanId: String, completeStatus: String) {
        // Disposing the previous request stops a slower, earlier response from overwriting the
        // list from a newer call.
        disposable?.dispose()
        disposable = studyPlansDetailModel.getPlanCourseList(page, studyPlanId, completeStatus)
            .subscribe(Consumer {
                           mRootView?.getPlanCourseListResult(it.rows)
                       }, Consumer {
                           ToastUtils.showShort(it.message)
                           // The view is still called, with null, so it gets a callback on failure
                           // as well as on success.
                           mRootView?.getPlanCourseListResult(null)
                       })
        disposable?.let { addSubscription(it) }
    }
}
