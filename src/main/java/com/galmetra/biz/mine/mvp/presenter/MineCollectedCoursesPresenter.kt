/*
 * Loads the user's collected courses one page at a time and removes selected courses from the
 * collection, both through a model that is built lazily. Each request first calls
 * checkViewAttached, then subscribes to the model's stream and hands the subscription to
 * addSubscription. Results reach the view through mRootView, while failures are only printed. A
 * cancel sends only the course ids and then asks the view to refresh, so the list is reloaded
 * rather than edited in place.
 */
package com.galmetra.biz.mine.mvp.presenter

import com.galmetra.biz.mine.mvp.contract.MineCollectedCoursesContract
import com.galmetra.biz.mine.mvp.model.MineCollectedCoursesModel
import com.galmetra.biz.mine.mvp.model.bean.ElsCourseBean
import com.galmetra.lib.base.base.BasePresenter
import com.galmetra.lib.base.bean.PageBean
import com.galmetra.lib.base.net.BaseResponse

import io.reactivex.functions.Consumer

import java.util.ArrayList

/**
 * 描述: 我收藏的课程 presenter层
 */
class MineCollectedCoursesPresenter : BasePresenter<MineCollectedCoursesContract.View>(),
        MineCollectedCoursesContract.Presenter {

    /**
     * The model is created on the first request, not when the presenter is constructed.
     */
    private val mineCollectedCoursesModel by lazy { MineCollectedCoursesModel() }

    override fun getMyCollectionCourse(page: PageBean) {
        checkViewAttached()
        addSubscription(
                mineCollectedCoursesModel.getMyCollectionCourse(page)
                        .subscribe(Consumer<BaseResponse<List<ElsCourseBean>>> {
                            // bizResult is passed on unchanged. If mRootView is null by then, the
                            // loaded page is dropped.
                            mRootView?.showMyCollectedCourses(it.bizResult)
                        }, Consumer<Throwable> { it.printStackTrace() })
        )
    }

    override fun cancelCollection(courseInfoList: List<ElsCourseBean>) {
        checkViewAttached()
        addSubscription(
                mineCollectedCoursesModel.cancleCollection(getCourseIdList(courseInfoList))
                        .subscribe(Consumer<BaseResponse<String>> { mRootView?.refreshCollectedCourses() }, Consumer<Throwable> { it.printStackTrace() })
        )
    }

    /**
     * Ids keep the order of the selected list. An empty selection gives an empty list, which is
     * still sent to the model.
     */
    private fun getCourseIdList(courseInfoList: List<ElsCourseBean>): ArrayList<String> {
        val result = arrayListOf<String>()
        for (i in courseInfoList.indices) {
            result.add(courseInfoList[i].id)
        }
        return result
    }

}
