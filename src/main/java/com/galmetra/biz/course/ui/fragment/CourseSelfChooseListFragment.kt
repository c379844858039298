/*
 * Shows the user's course list with a four-way status filter, a keyword search, pull-to-refresh
 * and paging, and opens a course's detail when a row is tapped. Every request goes through the
 * presenter's getMyStudyCourseList with the shared page, queryCondition and keyword fields. The
 * presenter returns results through getMyStudyCourseListResult. That method either replaces or
 * extends courseInfoList, which the adapter displays directly. The radio listener and the search
 * callback both go through filterCall, which rewinds to page 1 and rewrites the status filter
 * before requesting.
 */
package com.galmetra.biz.course.ui.fragment

import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.billy.cc.core.component.CC
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.galmetra.biz.course.R
import com.galmetra.biz.course.mvp.contract.CourseSelfChooseListContract
import com.galmetra.biz.course.mvp.model.bean.CourseInfo
import com.galmetra.biz.course.mvp.model.bean.PageCourses
import com.galmetra.biz.course.mvp.model.bean.QueryCondition
import com.galmetra.biz.course.mvp.presenter.CourseSelfChoosePresenter
import com.galmetra.biz.course.ui.UpdateRecyclerViewList
import com.galmetra.biz.course.ui.adapter.TaskItemImageTextAdapter
import com.galmetra.lib.base.base.BaseMvpFragment
import com.galmetra.lib.base.bean.PageBean
import com.galmetra.lib.base.weiget.RecycleViewDivider

/**
 * 功能描述: 自主选课
 */
class CourseSelfChooseListFragment : BaseMvpFragment<CourseSelfChoosePresenter>() , CourseSelfChooseListContract.View,
    UpdateRecyclerViewList {
    /**
     * Each value is passed as courseStatus through filterCall, and a value can hold several
     * statuses joined by commas.
     */
    companion object {
        /**
         * 所有课程属性
         */
        const val ALL_STUDY = "STUDY,NOT_STARTED,HAS_EXPIRED,HAS_ENDED"

        /**
         * 已学状态
         */
        const val HAS_ENDED = "HAS_ENDED"

        /**
         * 进行中
         */
        const val HAS_EXPIRED = "STUDY,HAS_EXPIRED"

        /**
         * 未学
         */
        const val NOT_STUDY = "NOT_STARTED"

    }

    /**
     * Shared with every request and changed in place by filterCall, so a refresh or load-more
     * reuses whatever status was last set.
     */
    private val queryCondition by lazy { QueryCondition() }

    /**
     * The last search text; a blank value means no search, and the status radio group is shown
     * again.
     */
    private var keyword = ""
    /**
     * Backing list for the adapter; it is changed in place and then followed by
     * notifyDataSetChanged rather than being replaced.
     */
    private val courseInfoList by lazy { ArrayList<CourseInfo>() }
    private val courseIndexListAdapter by lazy { TaskItemImageTextAdapter(courseInfoList) }
    /**
     * Shared paging cursor: refresh and filterCall set pageNo to 1, and load-more increments it
     * before requesting.
     */
    private val page by lazy { PageBean() }
    override fun layoutId(): Int = R.layout.biz_course_my_fragment
    override fun createPresenter(): CourseSelfChoosePresenter = CourseSelfChoosePresenter()
    override fun hideRadioGroup() {
        requireView().findViewById<RelativeLayout>(R.id.rlCourseMyMapLabel).visibility = View.GONE
    }

    /**
     * Kept as a single instance so updateRecyclerViewListAndVisibleOfRadioGroup can detach it and
     * reattach the same listener.
     */
    private val radioGroupListener by lazy { RadioGroupListener(this) }

    override fun initView() {

        requireView().findViewById<RadioGroup>(R.id.rgMyGroup).setOnCheckedChangeListener(radioGroupListener)
        requireView().findViewById<RadioButton>(R.id.rbMyFirst).text = "全部"
        requireView().findViewById<RadioButton>(R.id.rbMySecond).text = "未学习"
        requireView().findViewById<RadioButton>(R.id.rbMyThird).text = "进行中"
        requireView().findViewById<RadioButton>(R.id.rbMyForth).text = "已完成"

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshCourseMyFragment)
            .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    page.pageNo = 1
                    mPresenter.getMyStudyCourseList(page, queryCondition, keyword)
                }

                // pageNo is incremented before the request, so the next page is asked for relative
                // to the last one requested.
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    page.pageNo += 1
                    mPresenter.getMyStudyCourseList(page, queryCondition, keyword)
                }
            })

        requireView().findViewById<RecyclerView>(R.id.rcCourseMyFragment).layoutManager = LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.rcCourseMyFragment).addItemDecoration(
            RecycleViewDivider()
        )

        requireView().findViewById<RecyclerView>(R.id.rcCourseMyFragment).adapter = courseIndexListAdapter.apply {
            setEmptyView(View.inflate(mContext, R.layout.biz_course_empty_view, null))
        }.also {
            // The tapped item is serialized to JSON and handed to the biz_task_provide component's
            // detail action as an unnamed parameter.
            it.onItemClickListener = OnItemClickListener { _, _, position ->
                CC.obtainBuilder("biz_task_provide")
                    .setActionName("task_click_course_detail_provide")
                    .setContext(mContext)
                    .setParamWithNoKey(GsonUtils.toJson(it.getItem(position)))
                    .build()
                    .call()
            }
        }

    }

    /**
     * First load uses the default page and an empty queryCondition, so no status filter is applied
     * until a radio button is checked.
     */
    override fun startLoad() {
        mPresenter.getMyStudyCourseList(page,queryCondition,keyword)
    }

    override fun getMyStudyCourseListResult(pageResult: PageCourses<CourseInfo>) {
        // Page 1 means a fresh query (refresh, filter or search), so the old rows are dropped and
        // the list scrolls back to the top.
        if(pageResult.pageNo == 1)
        {
            requireView().findViewById<RecyclerView>(R.id.rcCourseMyFragment).scrollToPosition(0)
            finishRefreshAnimate()
            courseInfoList.clear()
        }
        else{
            finishLoadMoreAnimate()
        }
        pageResult.rows?.let {
            courseInfoList.addAll(it)
        }
        // Runs for every result, so a refresh spinner started by runRefreshAnimate is also ended
        // when a later page arrives.
        finishRefreshAnimate()
        courseIndexListAdapter.notifyDataSetChanged()
        // Paging stops when a page comes back short or empty; for example, with a page size of 10,
        // a page of 7 rows marks the end.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshCourseMyFragment)
            .setNoMoreData(pageResult.rows == null
                    || pageResult.rows!!.size < this@CourseSelfChooseListFragment.page.pageSize)
    }

    override fun updateRecyclerViewListAndVisibleOfRadioGroup(keyword: String) {
        // Clearing the search restores the filter bar and resets it to "全部". The listener is
        // detached around check() so that the reset does not fire a second request alongside the
        // one below.
        if (StringUtils.isTrimEmpty(keyword)){
            requireView().findViewById<RelativeLayout>(R.id.rlCourseMyMapLabel).visibility = View.VISIBLE
            val radioGroup: RadioGroup = requireView().findViewById(R.id.rgMyGroup)
            radioGroup.setOnCheckedChangeListener(null)
            radioGroup.check(requireView().findViewById<RadioButton>(R.id.rbMyFirst).id)
            radioGroup.setOnCheckedChangeListener(this.radioGroupListener)
        }else{
            requireView().findViewById<RelativeLayout>(R.id.rlCourseMyMapLabel).visibility = View.GONE
        }
        this.keyword = keyword
        // Passing true drops any status filter, so a search or a cleared search always queries all
        // statuses on page 1.
        filterCall(callWithoutKeyNameChange = true)
    }

    override fun runRefreshAnimate() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshCourseMyFragment).autoRefreshAnimationOnly()
    }

    override fun finishRefreshAnimate() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshCourseMyFragment).finishRefresh()
    }

    override fun finishLoadMoreAnimate() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshCourseMyFragment).finishLoadMore()
    }

    // The status filter only applies when explicitly called with false; null or true clears it
    private fun filterCall(studyStatus: String? = null, callWithoutKeyNameChange: Boolean? = null) {
        // Both page and queryCondition are changed in place, so later refresh and load-more calls
        // keep this page number and status.
        mPresenter.getMyStudyCourseList(
            page.apply {
                pageNo = 1
            },
            queryCondition.apply {
                courseStatus = if (callWithoutKeyNameChange == false) studyStatus else null
            },
            keyword
        )
    }

    private class RadioGroupListener constructor(private val fragment: CourseSelfChooseListFragment) : RadioGroup.OnCheckedChangeListener {
        override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
            // Each branch compares checkedId with the id of a button looked up now, so the
            // fragment's view must exist when the check changes. An id that matches no button
            // sends no request.
            when (checkedId) {
                fragment.requireView().findViewById<RadioButton>(R.id.rbMyFirst).id -> {
                    fragment.filterCall(ALL_STUDY, false)
                }

                fragment.requireView().findViewById<RadioButton>(R.id.rbMySecond).id -> {
                    fragment.filterCall(NOT_STUDY, false)
                }

                fragment.requireView().findViewById<RadioButton>(R.id.rbMyThird).id -> {
                    fragment.filterCall(HAS_EXPIRED, false)
                }

                fragment.requireView().findViewById<RadioButton>(R.id.rbMyForth).id -> {
                    fragment.filterCall(HAS_ENDED, false)
                }
            }

        }
    }

}
