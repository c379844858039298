/*
 * Builds the list for the category sort screen from the selected and unselected categories, and
 * sends the user's new order back to the server. getList merges both server lists into one flat
 * list, where the type field marks what each row is: 1 and 3 are header rows with no category, 2
 * is a selected category and 4 is an unselected one. uploadList reads that type coding back and
 * sends the ids of selected categories that are not recommended, in list order.
 */
package com.galmetra.biz.course.mvp.presenter

import com.galmetra.biz.course.mvp.contract.CourseIndexSortContract
import com.galmetra.biz.course.mvp.model.CourseIndexSortModel
import com.galmetra.biz.course.mvp.model.bean.CourseSortBean
import com.galmetra.biz.course.mvp.model.bean.SelectedListBean
import com.galmetra.biz.course.mvp.model.bean.UnselectedListBean
import com.galmetra.lib.base.base.BasePresenter
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import java.util.ArrayList

/**
 * description: 分类排序 presenter
 */
class CourseIndexSortPresenter : BasePresenter<CourseIndexSortContract.View>(), CourseIndexSortContract.Presenter {
    private val model: CourseIndexSortModel by lazy { CourseIndexSortModel() }

    override fun getList() {
        // zip waits for both lists and emits once; if either request fails, nothing is shown, and
        // the error is ignored.
        val disposable = Observable.zip(
            model.getSelectedSortList(),
            model.getUnselectedSortList(),
            BiFunction<List<SelectedListBean>, List<UnselectedListBean>, ArrayList<CourseSortBean>> { list1, list2 ->
                val list = ArrayList<CourseSortBean>()
                // Header row placed before the selected categories.
                list.add(
                    CourseSortBean(
                        type = 1
                    )
                )
                // Selected categories keep their recommend flag, which uploadList later uses to
                // leave them out of the upload.
                list1.forEach {
                    list.add(
                        CourseSortBean(
                            categoryId = it.categoryId,
                            categoryName = it.categoryName,
                            recommend = it.recommend,
                            type = 2)
                    )
                }
                // Second header row, between the selected and unselected categories.
                list.add(
                    CourseSortBean(
                        type = 3
                    )
                )
                // Unselected rows always get recommend = false.
                list2.forEach {
                    list.add(
                        CourseSortBean(
                            categoryId = it.categoryId,
                            categoryName = it.categoryName,
                            recommend = false,
                            type = 4)
                    )
                }
                // Example: selected [A, B] and unselected [C] give rows typed [1, 2, 2, 3, 4],
                // which is five rows.
                return@BiFunction list
            }
        ).subscribe({ list ->
            mRootView?.showList(list)
        }, { })
        addSubscription(disposable)
    }

    override fun uploadList(selectedList: List<CourseSortBean>) {
        // Example: rows typed [1, 2 (A, recommended), 2 (B), 3, 4 (C)] upload only [B]. Order
        // follows the list as passed in.
        val list = ArrayList<String>()
        selectedList.forEach {
            if (it.type == 2 && !it.recommend) {
                list.add(it.categoryId)
            }
        }
        // Neither success nor failure leads to any further step here, so the view is not told how
        // the upload went.
        val disposable = model.uploadSortList(list).subscribe({ }, { })
        addSubscription(disposable)
    }
}
