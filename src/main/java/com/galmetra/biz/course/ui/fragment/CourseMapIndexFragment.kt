/*
 * Shows a pageable list of course maps that can be narrowed by completion state, a search keyword
 * and one of two sort orders, and opens a map's detail through a component call on tap. Each
 * reload path sets the shared page, keyword, isFinished and sortIndex state and then asks the
 * presenter for data. The result callback uses pageNo to decide whether to replace or append to
 * the list the adapter shows. The radio listener, the search entry point and the sort popup reset
 * to page 1, while load-more advances the page.
 */
package com.galmetra.biz.course.ui.fragment

import android.view.View
import android.widget.RadioGroup

import com.billy.cc.core.component.CC
import com.blankj.utilcode.util.StringUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.galmetra.biz.course.R
import com.galmetra.biz.course.mvp.contract.CourseMapIndexListContract
import com.galmetra.biz.course.mvp.model.bean.CourseMapIndexBean
import com.galmetra.biz.course.mvp.presenter.CourseMapIndexPresenter
import com.galmetra.biz.course.ui.UpdateRecyclerViewList
import com.galmetra.biz.course.ui.adapter.CourseMapIndexListAdapter
import com.galmetra.biz.course.ui.popup.CourseMapSortPopup
import com.galmetra.lib.base.base.BaseMvpFragment
import com.galmetra.lib.base.bean.PageBean
import com.galmetra.lib.base.utils.TbcSPUtils
import kotlinx.android.synthetic.main.biz_course_my_fragment.*

/**
 * 总述：课程地图列表页面Fragment，可按完成状态筛选并排序
 */
class CourseMapIndexFragment : BaseMvpFragment<CourseMapIndexPresenter>(), CourseMapIndexListContract.View, UpdateRecyclerViewList {


    override fun layoutId(): Int {
        return R.layout.biz_course_my_fragment
    }

    // A null value means no completion filter; true and false come from the second and third radio
    // buttons and are sent as isTotallyDone.
    private var isFinished: Boolean? = null

    private var keyword: String = ""

    private val courseMapList: ArrayList<CourseMapIndexBean> by lazy { arrayListOf<CourseMapIndexBean>() }

    override fun createPresenter(): CourseMapIndexPresenter = CourseMapIndexPresenter()

    private val courseMapIndexAdapter: CourseMapIndexListAdapter by lazy { CourseMapIndexListAdapter(courseMapList) }

    private val page: PageBean by lazy { PageBean() }

    private val sortPopupList: List<String> by lazy { listOf("最新创建的", "最热的") }

    // Read once when the fragment is created; 0, the default, selects the first label in
    // sortPopupList and 1 the second.
    private var sortIndex = TbcSPUtils.getSP().getInt(CourseMapIndexFragment.SP_COURSE_MAP_SORT_TYPE, 0)


    // Only the second sort option (index 1) sends isExpiredHot as true.
    private fun isSortExpired() = sortIndex == 1

    override fun hideRadioGroup() {
        rlCourseMyMapLabel.visibility = View.GONE
    }

    override fun startLoad() {
        // Unlike the other request paths, this one passes no isTotallyDone.
        mPresenter.getListMyLeanRoadMapByCondition(page = page, condition = keyword, isExpiredHot = isSortExpired())
    }

    override fun initView() {

        rgMyGroup.setOnCheckedChangeListener(radioGroupListener)

        rbMyFirst.setText("全部")
        rbMySecond.setText("已完成")
        rbMyThird.setText("未完成")
        rbMyForth.setText("已完成")
        // The fourth button only gets a label and is hidden; the listener has no branch for it, so
        // only the first three buttons change the filter.
        rbMyForth.visibility = View.INVISIBLE

        refreshCourseMyFragment.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page number is advanced before the request, so the result callback sees a
                // page other than 1 and appends.
                page.pageNo++
                mPresenter.getListMyLeanRoadMapByCondition(page = page, condition = keyword, isExpiredHot = isSortExpired(), isTotallyDone = isFinished)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                page.pageNo = 1
                mPresenter.getListMyLeanRoadMapByCondition(page = page, condition = keyword, isExpiredHot = isSortExpired(), isTotallyDone = isFinished)
            }
        })
        rcCourseMyFragment.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(mContext)
        rcCourseMyFragment.setPadding(0, 0, 0, 0)
        rcCourseMyFragment.adapter = courseMapIndexAdapter.apply {
            setEmptyView(View.inflate(mContext, R.layout.biz_course_empty_view, null))
            // The tapped item's projectName, projectId and mobileMapTemplate are passed as params
            // to the detail action of the course component.
            setOnItemClickListener { _, _, i ->
                CC.obtainBuilder("biz_course_provider").setActionName("course_intent_map_detail").setContext(mContext)
                        .setParams(
                                mutableMapOf(
                                        "projectName" to getItem(i).projectName,
                                        "projectId" to getItem(i).projectId,
                                        "mobileMapTemplate" to getItem(i).mobileMapTemplate
                                )).build().call()
            }
        }
        llCourseMyMapSort.visibility = View.VISIBLE
        tvCourseMapSortName.text = sortPopupList[sortIndex]
        llCourseMyMapSort.setOnClickListener {
            sortPopup.showPopupWindow(
                    anchorView = vDividerForRadioGroup,
                    index = sortIndex
            ) {
                tvCourseMapSortName.text = sortPopupList[it]
                sortIndex = it
                // Persisting under SP_COURSE_MAP_SORT_TYPE makes the next fragment instance start
                // with the same sort, since sortIndex is read from this key at creation.
                TbcSPUtils.getSP().put(CourseMapIndexFragment.SP_COURSE_MAP_SORT_TYPE, it)
                rcCourseMyFragment.scrollToPosition(0)
                // Resetting to page 1 makes the result replace the list in the new order instead
                // of being appended to it.
                page.pageNo = 1
                mPresenter.getListMyLeanRoadMapByCondition(page = page, condition = keyword, isExpiredHot = isSortExpired(), isTotallyDone = isFinished)
            }
        }

    }

    override fun updateRecyclerViewListAndVisibleOfRadioGroup(keyword: String) {
        // StringUtils.isTrimEmpty treats a whitespace-only keyword as empty, so the radio filter
        // row shows again.
        if (StringUtils.isTrimEmpty(keyword)) {
            rlCourseMyMapLabel.visibility = View.VISIBLE
            // The listener is detached while the first button is checked, so the reset does not
            // send its own request; filterCall below makes the single request.
            rgMyGroup.setOnCheckedChangeListener(null)
            rgMyGroup.check(rbMyFirst.id)
            rgMyGroup.setOnCheckedChangeListener(radioGroupListener)
        } else {
            rlCourseMyMapLabel.visibility = View.GONE
        }
        this.keyword = keyword
        filterCall(fromSearchBar = true)
    }

    // A search restarts from the first page and clears the completion filter
    private fun filterCall(isFinished: Boolean? = null, fromSearchBar: Boolean? = null) {
        // Radio taps and searches both restart from page 1, so the result replaces the list.
        fromSearchBar?.let { page.pageNo = 1 }
        // A fromSearchBar of true clears the filter and false keeps the passed value; for example,
        // the "已完成" button passes true and false, giving isFinished = true.
        this.isFinished = fromSearchBar?.let { if (it) null else isFinished }
        mPresenter.getListMyLeanRoadMapByCondition(page = page, condition = keyword, isExpiredHot = isSortExpired(), isTotallyDone = this.isFinished)
    }

    override fun getListMyLeanRoadMapByConditionResult(mapIndexList: List<CourseMapIndexBean>?) {
        // Page 1 means a refresh, a new filter, a new sort or a search, so the old items are
        // cleared before the new ones are added; any later page is appended.
        if (page.pageNo == 1) {
            rcCourseMyFragment.scrollToPosition(0)
            finishRefreshAnimate()
            courseMapList.clear()
        } else {
            finishLoadMoreAnimate()
        }
        mapIndexList?.let { courseMapList.addAll(it) }
        // This runs on both branches, so the refresh indicator is also finished after a load-more
        // result.
        finishRefreshAnimate()
        courseMapIndexAdapter.notifyDataSetChanged()
        // A null result or fewer than 50 items turns off further load-more; for example, 50 items
        // keep it on and 37 turn it off.
        refreshCourseMyFragment.setNoMoreData(mapIndexList == null || mapIndexList.size < 50)
    }

    override fun runRefreshAnimate() {
        refreshCourseMyFragment.autoRefreshAnimationOnly()
    }

    override fun finishRefreshAnimate() {
        refreshCourseMyFragment.finishRefresh()
    }

    override fun finishLoadMoreAnimate() {
        refreshCourseMyFragment.finishLoadMore()
    }

    // Maps each checked button id to filterCall with fromSearchBar false, so the chosen completion
    // state is kept rather than cleared.
    private class RadioGroupListener(private val fragment: CourseMapIndexFragment) : RadioGroup.OnCheckedChangeListener {


        override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
            when (checkedId) {
                fragment.rbMyFirst.id -> fragment.filterCall(fromSearchBar = false)
                fragment.rbMySecond.id -> fragment.filterCall(isFinished = true, fromSearchBar = false)
                fragment.rbMyThird.id -> fragment.filterCall(isFinished = false, fromSearchBar = false)
            }
        }
    }

    // Created once, so updateRecyclerViewListAndVisibleOfRadioGroup detaches and reattaches the
    // same instance.
    private val radioGroupListener by lazy { RadioGroupListener(this) }

    // Built on the first sort click from a copy of the two labels; its callback receives the
    // chosen index.
    private val sortPopup: CourseMapSortPopup by lazy { CourseMapSortPopup(mContext, sortPopupList.toMutableList()) }

    companion object {
        const val SP_COURSE_MAP_SORT_TYPE = "sp_course_map_sort_type"
    }

}
