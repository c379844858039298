/*
 * Loads one page of learning road maps, filtered by a condition string and two flags, and passes
 * the result's value to the view. The refresh animation starts on subscribe and stops in
 * doFinally, which runs after success or error. An error shows its message as a toast.
 */
package com.galmetra.biz.course.mvp.presenter

import com.blankj.utilcode.util.ToastUtils
import com.galmetra.biz.course.mvp.contract.CourseMapIndexListContract
import com.galmetra.biz.course.mvp.model.CourseMapIndexModel
import com.galmetra.lib.base.base.BasePresenter
import com.galmetra.lib.base.bean.PageBean

class CourseMapIndexPresenter :
    BasePresenter<CourseMapIndexListContract.View>(),
    CourseMapIndexListContract.Presenter {

    private val courseMapIndexModel: CourseMapIndexModel by lazy {
        CourseMapIndexModel()
    }

    /**
     * isTotallyDone may be null, passed through to the model as is.
     */
    override fun getListMyLeanRoadMapByCondition(page: PageBean, condition: String, isExpiredHot: Boolean, isTotallyDone: Boolean?) {
        val disposable = courseMapIndexModel.getListMyLeanRoadMapByCondition(
            page,
            condition,
            isExpiredHot,
            isTotallyDone
        )
            .doOnSubscribe {
                mRootView?.runRefreshAnimate()
            }
            .doFinally {
                mRootView?.finishRefreshAnimate()
            }
            .subscribe({
                    // A null emission is skipped, so the view gets no result callback. Only the
                    // animation stopping in doFinally shows that the request ended.
                    it?.let {
                        mRootView?.getListMyLeanRoadMapByConditionResult(
                            it.value
                        )
                    }
            }) { e: Throwable ->
                ToastUtils.showShort(e.message)
            }
        addSubscription(disposable)
    }
}
