/*
 * Shows a paged course list for the category passed in the arguments, filtered by a horizontal row
 * of sub-categories. startLoad asks the presenter for the sub-categories. Their result builds the
 * row with an "all" entry first and selects it, which clears the list and requests page 1.
 * Pull-to-refresh resets the page to 1 and load-more increments it. getCourseListResult adopts the
 * returned page number, replaces or appends rows, and closes the refresh or load-more state. No
 * course request is sent until a sub-category has set currentListId.
 */
package com.galmetra.biz.course.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.IntDef
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.billy.cc.core.component.CC
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.galmetra.biz.course.R
import com.galmetra.biz.course.mvp.contract.CourseIndexListContract
import com.galmetra.biz.course.mvp.model.bean.CourseIndicatorBean
import com.galmetra.biz.course.mvp.model.bean.CourseListBean
import com.galmetra.biz.course.mvp.presenter.CourseIndexListPresenter
import com.galmetra.biz.course.ui.adapter.CourseIndexExpandAdapter
import com.galmetra.biz.course.ui.adapter.CourseIndexListAdapter
import com.galmetra.lib.base.base.BaseMvpFragment
import com.galmetra.lib.base.utils.ResUtils
import com.galmetra.lib.base.weiget.RecycleViewDivider
import kotlinx.android.synthetic.main.biz_course_index_fragment.*

class CourseIndexListFragment : BaseMvpFragment<CourseIndexListPresenter>(), CourseIndexListContract.View {
    companion object {
        /**
         * Request types passed to requestCourseListData: refresh restarts at page 1, load-more
         * asks for the next page.
         */
        private const val REQUEST_REFRESH = 0
        private const val REQUEST_LOAD_MORE = 1
    }
    // listData is the list handed to this adapter, so the code below changes it and then calls
    // notifyDataSetChanged.
    private val listAdapter by lazy { CourseIndexListAdapter(listData) }
    private val listData by lazy { ArrayList<CourseListBean.CourseListDetail>() }
    private val secondarySortData by lazy { ArrayList<CourseIndicatorBean>() }
    private val rcExpandAdapter by lazy { CourseIndexExpandAdapter(secondarySortData) }

    private var courseListPageNo = 1
    // Category id used for course requests; it stays null until selectSecondarySortPosition sets
    // it.
    private var currentListId: String? = null
    private val primarySortBean by lazy { CourseIndicatorBean() }

    override fun layoutId() = R.layout.biz_course_index_fragment

    override fun createPresenter() = CourseIndexListPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            // A missing key falls back to an empty string, which the check below treats as no
            // category and leaves the page.
            primarySortBean.categoryId = getString("categoryId", "")
            primarySortBean.categoryName = getString("categoryName", "")
        }
        // Without a category there is nothing to show, so leave the page
        if (primarySortBean.categoryId == "" || primarySortBean.categoryName == "") {
            onBackPressedSupport()
        }
    }

    override fun initView() {
        rcCourseIndexFragment.layoutManager = LinearLayoutManager(mContext)
        rcCourseIndexFragment.addItemDecoration(RecycleViewDivider())
        rcCourseIndexFragment.adapter = listAdapter.let {
            it.setEmptyView(LayoutInflater.from(mContext).inflate(R.layout.biz_course_index_list_have_no_data, rcCourseIndexFragment, false))
            // A tapped row opens the course detail through a CC component call, passing that
            // course's id.
            it.setOnItemClickListener { _, _, position ->
                CC.obtainBuilder("biz_course_provider")
                        .setActionName("course_intent_els_detail")
                        .setContext(mContext)
                        .setParams(
                                mapOf(
                                        Pair("course_param_id", listAdapter.data[position].id)
                                )
                        )
                        .build().call()
            }
            it
        }
        rcCourseIndexExpand.layoutManager = LinearLayoutManager(mContext).apply {
            orientation = RecyclerView.HORIZONTAL
        }
        rcCourseIndexExpand.adapter = rcExpandAdapter.also {
            // Tapping a sub-category selects it and reloads the list from page 1.
            it.setOnItemClickListener { _, _, position -> selectSecondarySortPosition(position) }
        }
        refreshCourseIndexFragment.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) = requestCourseListData(REQUEST_REFRESH)
            override fun onLoadMore(refreshLayout: RefreshLayout) = requestCourseListData(REQUEST_LOAD_MORE)
        })
    }

    override fun startLoad() {
        mPresenter.getSecondarySortList(primarySortBean.categoryId)
    }

    override fun getSecondarySortListResult(list: List<CourseIndicatorBean>) {
        // The row is hidden when no sub-categories arrive, but the "all" entry is still added and
        // selected below, so the list still loads.
        rcCourseIndexExpand.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
        secondarySortData.clear()
        // Index 0 is always the "all" entry, carrying the parent category id, so the default
        // selection lists the whole category.
        secondarySortData.add(
                CourseIndicatorBean(
                        primarySortBean.categoryId,
                        ResUtils.getString(R.string.biz_course_index_list_secondary_all)
                )
        )
        secondarySortData.addAll(list)
        rcExpandAdapter.notifyDataSetChanged()
        selectSecondarySortPosition()
    }

    override fun getCourseListResult(result: CourseListBean?) {
        // A null result ends the pending refresh or load-more with no more data.
        // requestCourseListData has already set the page, 1 for refresh or higher for load-more,
        // so the page shows which one is pending.
        result ?: run {
            if (courseListPageNo == 1) {
                refreshCourseIndexFragment.finishRefreshWithNoMoreData()
            } else {
                refreshCourseIndexFragment.finishLoadMoreWithNoMoreData()
            }
            return
        }
        // The server's page number replaces the local counter. If page 3 comes back, the next
        // load-more asks for page 4.
        courseListPageNo = result.pageNo
        if (courseListPageNo == 1) {
            if (result.hasNext) {
                refreshCourseIndexFragment.finishRefresh()
            } else {
                refreshCourseIndexFragment.finishRefreshWithNoMoreData()
            }
            // On page 1 the old rows are cleared only when the response arrives, so the new page
            // replaces them instead of being appended.
            listData.clear()
        } else {
            if (result.hasNext) {
                refreshCourseIndexFragment.finishLoadMore()
            } else {
                refreshCourseIndexFragment.finishLoadMoreWithNoMoreData()
            }
        }
        listData.addAll(result.rows)
        listAdapter.notifyDataSetChanged()
    }

    private fun selectSecondarySortPosition(position: Int = 0) {
        rcExpandAdapter.selectPosition(position)
        rcExpandAdapter.notifyDataSetChanged()
        // Rows from the previous sub-category are cleared at once so they don't show while the new
        // request is pending.
        listData.clear()
        listAdapter.notifyDataSetChanged()
        currentListId = secondarySortData[position].categoryId
        // This plays the refresh animation without firing onRefresh, so the next line sends the
        // request itself.
        refreshCourseIndexFragment.autoRefreshAnimationOnly()
        requestCourseListData()
    }

    private fun requestCourseListData(type: Int = REQUEST_REFRESH) {
        currentListId?.let {
            when (type) {
                REQUEST_REFRESH -> courseListPageNo = 1
                else -> courseListPageNo++
            }
            mPresenter.getCourseList(it, courseListPageNo)
        } ?: run {
            when (type) {
                REQUEST_REFRESH -> refreshCourseIndexFragment.finishRefresh()
                else -> refreshCourseIndexFragment.finishLoadMore()
            }
        }
    }

    // Source-only IntDef listing the two allowed request-type values.
    @IntDef(value = [REQUEST_REFRESH, REQUEST_LOAD_MORE])
    @Retention(AnnotationRetention.SOURCE)
    annotation class RequestType
}
