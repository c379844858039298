/*
 * Shows course categories in a four-column grid that the user reorders by dragging, then returns
 * the type-2 categories to the caller. The presenter's list arrives in showList, which also gives
 * the drag callback the indexes of recommended items. Leaving through finish or an item click
 * sends the adapter's current order to the presenter with uploadList, and so does the
 * "update_course_sort_list" event.
 */
package com.galmetra.biz.course.ui

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import com.galmetra.biz.course.R
import com.galmetra.biz.course.mvp.contract.CourseIndexSortContract
import com.galmetra.biz.course.mvp.model.bean.CourseIndicatorBean
import com.galmetra.biz.course.mvp.model.bean.CourseSortBean
import com.galmetra.biz.course.mvp.presenter.CourseIndexSortPresenter
import com.galmetra.biz.course.ui.adapter.CourseIndexSortRcAdapter
import com.galmetra.biz.course.view.ItemDragHelperCallback
import com.galmetra.lib.base.base.BaseMvpActivity
import java.io.Serializable
import kotlinx.android.synthetic.main.biz_course_index_sort_activity.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CourseIndexSortActivity : BaseMvpActivity<CourseIndexSortPresenter>(), CourseIndexSortContract.View {

    companion object {
        /** 直接点击了返回按钮 */
        const val RESULT_CODE_NORMAL_BACK = 20
        /** 点击了某个选项 */
        const val RESULT_CODE_SELECT_BACK = 21
    }

    private val data by lazy {
        ArrayList<CourseSortBean>()
    }

    /** 记录跳转之前已选中的分类ID */
    private val selectedId by lazy {
        intent.getStringExtra("selectedId")
    }

    private val touchHelperCallback by lazy {
        ItemDragHelperCallback()
    }

    private val rcAdapter by lazy {
        // Creating the adapter also attaches the drag helper to rcCourseIndexSort, so its first
        // access must come after the layout's views exist.
        CourseIndexSortRcAdapter(data, selectedId, ItemTouchHelper(touchHelperCallback).apply {
            attachToRecyclerView(rcCourseIndexSort)
        })
    }


    override fun layoutId(): Int = R.layout.biz_course_index_sort_activity

    override fun createPresenter(): CourseIndexSortPresenter {
        return CourseIndexSortPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so events reach updateCourseList only
        // while the activity is alive.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun startLoad() {
        mPresenter.getList()
    }

    override fun initView() {
        rlCourseIndexSortClose.setOnClickListener {
            finish()
        }
        val gridLayoutManager = GridLayoutManager(mContext, 4)
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val type = rcAdapter.getItemViewType(position)
                // Types 2 and 4 take one of the four columns, so four of them share a row; any
                // other type fills the whole row.
                return if (type == 2 || type == 4) 1 else 4
            }
        }
        rcCourseIndexSort.layoutManager = gridLayoutManager
        rcAdapter.setOnItemClickListener { _, _, position ->
            mPresenter.uploadList(rcAdapter.data)
            intent.putExtra("selectedList", getSelectedList() as Serializable)
            // The caller receives the clicked adapter position minus one, so a click at position 3
            // returns 2.
            intent.putExtra("position", position - 1)
            setResult(RESULT_CODE_SELECT_BACK, intent)
            // Calls super.finish to skip the override, which would upload the list again and
            // replace the result with RESULT_CODE_NORMAL_BACK.
            super.finish()
        }
        rcCourseIndexSort.adapter = rcAdapter

    }

    override fun showList(data: MutableList<CourseSortBean>) {
        rcAdapter.setNewInstance(data)
        val recommendList = ArrayList<Int>()
        data.forEachIndexed { index, courseSortBean ->
            if (courseSortBean.recommend) {
                recommendList.add(index)
            }
        }
        // Indexes are taken from the new list, so they line up with adapter positions only until
        // the next drag.
        touchHelperCallback.setRecommendIndex(recommendList)
    }

    override fun finish() {
        mPresenter.uploadList(rcAdapter.data)
        // putExtra returns the activity's own intent, so that same intent carries the extra as the
        // result.
        setResult(RESULT_CODE_NORMAL_BACK, intent.putExtra("selectedList", getSelectedList() as Serializable))
        super.finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateCourseList(str: String) {
        // Any other String posted on the bus is ignored.
        if (str == "update_course_sort_list") {
            mPresenter.uploadList(rcAdapter.data)
        }
    }

    private fun getSelectedList(): ArrayList<CourseIndicatorBean> {
        val list = ArrayList<CourseIndicatorBean>()
        rcAdapter.data.forEach {
            // Only type-2 entries are returned, in their current dragged order.
            if (it.type == 2)
                list.add(CourseIndicatorBean(it.categoryId, it.categoryName))
        }
        return list
    }
}
