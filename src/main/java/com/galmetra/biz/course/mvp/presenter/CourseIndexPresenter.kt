/*
 * Loads the top-level course categories and the course banner for the course index screen.
 * Categories are turned into CourseIndicatorBean id and name pairs before they reach the view, and
 * a loading indicator shows while that request runs. The banner passes on only its resourceRels.
 * The two requests don't depend on each other, so they can be called in any order.
 */
package com.galmetra.biz.course.mvp.presenter

import com.galmetra.biz.course.mvp.contract.CourseIndexContract
import com.galmetra.biz.course.mvp.model.CourseIndexModel
import com.galmetra.biz.course.mvp.model.bean.CourseIndicatorBean
import com.galmetra.lib.base.base.BasePresenter
import java.util.ArrayList

class CourseIndexPresenter : BasePresenter<CourseIndexContract.View>(), CourseIndexContract.Presenter {
    private val model: CourseIndexModel by lazy { CourseIndexModel() }

    override fun getPrimarySort() {
        val disposable = model.getSelectedSortList()
            .doOnSubscribe {
                mRootView?.showLoading()
            }.doFinally {
                mRootView?.dismissLoading()
            }.subscribe({
                // Copies each category into a new list in the order the server gave. An empty
                // response still delivers an empty list.
                val list = ArrayList<CourseIndicatorBean>()
                it.forEach { bean ->
                    list.add(
                        CourseIndicatorBean(
                            bean.categoryId,
                            bean.categoryName
                        )
                    )
                }
                mRootView?.getPrimarySortResult(list)
            }, {

            })
        addSubscription(disposable)
    }

    override fun getCourseBanner() {
        // If this request fails, the view is not called at all, and the same holds for the
        // categories request.
        val disposable = model.getCourseBanner()
            .subscribe({ bean ->
                mRootView?.getCourseBannerResult(bean.resourceRels)
            }) {}
        addSubscription(disposable)
    }
}
