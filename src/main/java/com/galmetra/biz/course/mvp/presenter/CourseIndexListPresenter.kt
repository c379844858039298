/*
 * Fetches a page of courses for a category and the secondary categories under a category, and
 * passes each result to the view. A failure still ends in the same view callback, with a null
 * course result or an empty category list, so the view hears back either way.
 */
package com.galmetra.biz.course.mvp.presenter

import com.galmetra.biz.course.mvp.contract.CourseIndexListContract
import com.galmetra.biz.course.mvp.model.CourseIndexModel
import com.galmetra.lib.base.base.BasePresenter
import com.galmetra.lib.base.net.exception.ExceptionHandle

class CourseIndexListPresenter : BasePresenter<CourseIndexListContract.View>(),
    CourseIndexListContract.Presenter {
    private val model: CourseIndexModel by lazy { CourseIndexModel() }

    override fun getCourseList(categoryId: String, pageNo: Int) {
        // pageNo is passed on unchanged, while the page size of 10 and the "publishDate" sort
        // field are fixed here.
        val disposable = model.getCourseList(categoryId, pageNo, 10, "publishDate")
            .subscribe({ bean ->
                mRootView?.getCourseListResult(bean)
            }) { e ->
                mRootView?.run {
                    // The null result tells the view the load failed, and the toast then shows the
                    // message from ExceptionHandle.
                    getCourseListResult(null)
                    showToast(ExceptionHandle.handleMessage(e))
                }
            }
        addSubscription(disposable)
    }

    override fun getSecondarySortList(categoryId: String) {
        val disposable = model.getSecondarySortList(categoryId)
            .subscribe({ list -> mRootView?.getSecondarySortListResult(list) }, { mRootView?.getSecondarySortListResult(emptyList()) })
        addSubscription(disposable)
    }
}
