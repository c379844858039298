/*
 * Shows a pageable list of course arrangements, filtered by a search keyword and a completion
 * status, and opens a detail screen when an item is tapped. Refresh, load-more, the radio filter
 * listener and the search callback all change the shared page, keyword and status fields, then
 * call getListStudyPlans with them. Results arrive in getListStudyPlansResult. A page-1 result
 * replaces the list and any later page is appended to it. The status filter row is hidden while a
 * keyword is set, and it is reset to its first option when the keyword is cleared.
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
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.galmetra.biz.course.R
import com.galmetra.biz.course.mvp.contract.CourseArrangeListContract
import com.galmetra.biz.course.mvp.model.bean.CourseArrangeBean
import com.galmetra.biz.course.mvp.model.bean.PageCourses
import com.galmetra.biz.course.mvp.presenter.CourseArrangeListPresenter
import com.galmetra.biz.course.ui.UpdateRecyclerViewList
import com.galmetra.biz.course.ui.adapter.CourseArrangeListAdapter
import com.galmetra.lib.base.base.BaseMvpFragment
import com.galmetra.lib.base.bean.PageBean
import com.galmetra.lib.base.utils.ResUtils
import com.galmetra.lib.base.weiget.RecycleViewDivider

class CourseArrangeListFragment : BaseMvpFragment<CourseArrangeListPresenter>(), CourseArrangeListContract.View, UpdateRecyclerViewList {

    private var keyword: String = ""
    /**
     * An empty string means no status filter. RadioGroupCheckedListener sets COMPLETE or
     * INCOMPLETE, and filterCall(true) clears it back to empty.
     */
    internal var status: String = ""//当前状态值
    /**
     * The adapter is built on this same list, and results are cleared into and appended to it in
     * place. The adapter sees a change only after notifyDataSetChanged.
     */
    private val courseArrangeList by lazy { arrayListOf<CourseArrangeBean>() }
    private val courseArrangeListAdapter by lazy { CourseArrangeListAdapter(courseArrangeList) }
    /**
     * A single PageBean whose pageNo is changed before every request; its pageSize also decides
     * when there is no more data.
     */
    private val page by lazy { PageBean() }
    /**
     * Kept as one instance so updateRecyclerViewListAndVisibleOfRadioGroup can detach it and
     * reattach the same listener.
     */
    private val radioGroupListener by lazy { RadioGroupCheckedListener(this) }

    override fun layoutId(): Int = R.layout.biz_course_my_fragment

    override fun createPresenter(): CourseArrangeListPresenter = CourseArrangeListPresenter()

    override fun hideRadioGroup() {
        requireView().findViewById<RelativeLayout>(R.id.rlCourseMyMapLabel).visibility = View.GONE
    }

    /**
     * Requests whatever page, keyword and status currently hold; before any filtering, keyword and
     * status are empty strings.
     */
    override fun startLoad() {
        mPresenter.getListStudyPlans(page, keyword, status)
    }

    override fun initView() {
        requireView().findViewById<RadioGroup>(R.id.rgMyGroup).setOnCheckedChangeListener(radioGroupListener)
        requireView().findViewById<RadioButton>(R.id.rbMyFirst).text = "全部"
        requireView().findViewById<RadioButton>(R.id.rbMySecond).text = "已完成"
        requireView().findViewById<RadioButton>(R.id.rbMyThird).text = "未完成"
        // The fourth button is hidden, so only the three choices handled by
        // RadioGroupCheckedListener are offered.
        requireView().findViewById<RadioButton>(R.id.rbMyForth).apply {
            text = "已完成"
            visibility = View.INVISIBLE
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshCourseMyFragment).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Pull-to-refresh restarts from page 1 with the current keyword and status.
                page.pageNo = 1
                mPresenter.getListStudyPlans(page, keyword, status)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page number is advanced before the request; after page 2 is shown, this asks
                // for page 3.
                page.pageNo++
                mPresenter.getListStudyPlans(page, keyword, status)
            }
        })
        requireView().findViewById<RecyclerView>(R.id.rcCourseMyFragment).apply {
            layoutManager = LinearLayoutManager(mContext)
            setPadding(SizeUtils.dp2px(10.0f), SizeUtils.dp2px(10.0f), SizeUtils.dp2px(10.0f), SizeUtils.dp2px(10.0f))
            requireView().findViewById<RecyclerView>(R.id.rcCourseMyFragment).addItemDecoration(RecycleViewDivider(SizeUtils.dp2px(10.0f)))
            adapter = courseArrangeListAdapter.apply {
                //添加空界面
                setEmptyView(View.inflate(mContext, R.layout.biz_course_empty_view, null))
                // The position indexes into courseArrangeList. The tapped bean is serialized with
                // Gson and passed as an unkeyed parameter to the biz_task component's study-plan
                // detail action.
                setOnItemClickListener { _, _, position ->
                    CC.obtainBuilder("biz_task")
                            .setActionName("action_task_intent_task_study_plans_detail")
                            .setContext(mContext)
                            .setParamWithNoKey(GsonUtils.toJson(courseArrangeListAdapter.getItem(position)))
                            .build()
                            .call()
                }
            }
        }
    }

    /**
     * A blank keyword (empty or whitespace only) shows the filter row and selects the first
     * button. Any other keyword hides the row. In both cases filterCall(true) clears the status
     * and reloads page 1, so a search always spans every status.
     */
    override fun updateRecyclerViewListAndVisibleOfRadioGroup(keyword: String) {
        if (StringUtils.isTrimEmpty(keyword)) {
            //还原为全部类别
            requireView().findViewById<RelativeLayout>(R.id.rlCourseMyMapLabel).visibility = View.VISIBLE
            requireView().findViewById<RadioGroup>(R.id.rgMyGroup).let {
                // 去除监听
                it.setOnCheckedChangeListener(null)
                //设置全部状态为选中状态
                it.check(requireView().findViewById<RadioButton>(R.id.rbMyFirst).id)
                // 重新添加监听
                it.setOnCheckedChangeListener(radioGroupListener)
            }
        } else {
            //隐藏筛选框
            requireView().findViewById<RelativeLayout>(R.id.rlCourseMyMapLabel).visibility = View.GONE
        }
        this.keyword = keyword
        filterCall(true)
    }

    /**获取学习计划数据*/
    override fun getListStudyPlansResult(studyPlansResult: PageCourses<CourseArrangeBean>) {
        // A page-1 result is a fresh load. The list scrolls to the top, the refresh animation
        // stops and the old rows are dropped. The background is white when no rows came back,
        // which sits behind the empty view, and the list color otherwise.
        if (studyPlansResult.pageNo == 1) {
            requireView().findViewById<RecyclerView>(R.id.rcCourseMyFragment).scrollToPosition(0)
            finishRefreshAnimate()
            courseArrangeList.clear()
            requireView().findViewById<RecyclerView>(R.id.rcCourseMyFragment).setBackgroundColor(
                    ResUtils.getColor(
                            if (studyPlansResult.rows.isNullOrEmpty()) {
                                R.color.white
                            } else {
                                R.color.biz_course_map_index_recycler_view_background
                            }
                    )
            )
        } else {
            // Later pages only stop the load-more animation before their rows are appended.
            finishLoadMoreAnimate()
        }
        // Null rows add nothing, but the adapter is still notified below.
        studyPlansResult.rows?.let { courseArrangeList.addAll(it) }
        finishRefreshAnimate()
        // The no-more-data flag set next is true when rows are null or fewer than page.pageSize.
        // For example, with a pageSize of 10, a page of 7 rows disables further load-more.
        courseArrangeListAdapter.notifyDataSetChanged()
        //设置是否允许加载更多
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshCourseMyFragment).setNoMoreData(studyPlansResult.rows == null || studyPlansResult.rows!!.size < page.pageSize)
    }

    /**执行刷新动画*/
    override fun runRefreshAnimate() {
        // Plays only the refresh header animation, without starting a request here.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshCourseMyFragment).autoRefreshAnimationOnly()
    }

    /**结束刷新动画*/
    override fun finishRefreshAnimate() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshCourseMyFragment).finishRefresh()
    }

    /**结束加载更多动画*/
    override fun finishLoadMoreAnimate() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshCourseMyFragment).finishLoadMore()
    }

    /**
     * true is the search path and clears the status. false or null keeps the status the radio
     * listener just set. Every call restarts at page 1.
     */
    internal fun filterCall(fromSearchBar: Boolean? = null) {
        fromSearchBar?.let {
            if (it) {
                status = ""
            }
        }
        page.pageNo = 1
        mPresenter.getListStudyPlans(page, keyword, status)
    }


    companion object {
        /**
         * These constants are the status values sent to the presenter; the empty string stands for
         * all.
         */
        const val COMPLETE = "COMPLETED"//学习状态为已完成
        const val INCOMPLETE = "INCOMPLETE"//学习状态为未完成
    }
}
