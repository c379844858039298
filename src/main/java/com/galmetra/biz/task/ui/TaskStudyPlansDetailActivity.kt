/*
 * Shows the course list of one study plan, filtered by completion status through four radio
 * buttons and loaded page by page. The plan id and title come from intent extras. Pull-down
 * refresh, load-more and filter changes all call the presenter with the shared page object, plan
 * id and completeStatus. The presenter answers through getPlanCourseListResult, which either
 * replaces or extends the list backing the adapter. completeStatus is lateinit, so initView must
 * assign it before any request reads it.
 */
package com.galmetra.biz.task.ui

import android.view.View
import android.widget.RadioGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.billy.cc.core.component.CC
import com.blankj.utilcode.util.GsonUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.galmetra.biz.task.R
import com.galmetra.biz.task.mvp.contract.StudyPlansDetailContract
import com.galmetra.biz.task.mvp.model.bean.IssuedCoursesBean
import com.galmetra.biz.task.mvp.presenter.StudyPlansDetailPresenter
import com.galmetra.biz.task.ui.adapter.TaskIssuedCoursesAdapter
import com.galmetra.lib.base.base.BaseMvpActivity
import com.galmetra.lib.base.bean.PageBean
import com.galmetra.lib.base.weiget.RecycleViewDivider
import kotlinx.android.synthetic.main.biz_task_issued_courses_activity.*

class TaskStudyPlansDetailActivity : BaseMvpActivity<StudyPlansDetailPresenter>(),
        StudyPlansDetailContract.View {


    companion object {

        const val STUDY_PLAN_ID = "study_plan_id"

        const val ACTIONBAR_TITLE = "actionbar_title"

        /**
         * 筛选条件
         */
        const val NOT_STUDY = "NOT_STUDY"
        const val STUDYING = "STUDYING"
        const val COMPLETED = "COMPLETED"
        const val ALL = "ALL"
    }

    /**
     * 完成状态 参数
     */
    private lateinit var completeStatus: String

    /**
     * 学习计划ID
     */
    private val studyPlanId by lazy { intent.getStringExtra(STUDY_PLAN_ID) }

    /**
     * 学习计划名称
     */
    private val actionBarTitle by lazy { intent.getStringExtra(ACTIONBAR_TITLE) }


    override fun layoutId(): Int {
        return R.layout.biz_task_issued_courses_activity
    }

    override fun createPresenter(): StudyPlansDetailPresenter = StudyPlansDetailPresenter()

    override fun initData() {
        // A missing or empty plan id closes the screen, since every request needs it.
        if (studyPlanId.isNullOrEmpty()) {
            finish()
        }
    }

    override fun initView() {
        ivTaskIssuedCoursesBack.setOnClickListener {
            onBackPressedSupport()
        }
        tvTaskIssuedCoursesTitle.text = actionBarTitle
        rgGroup.setOnCheckedChangeListener(radioGroupListener)
        rgGroup.visibility = View.VISIBLE
        rbFirst.text = "全部"
        rbSecond.text = "未学习"
        rbThird.text = "进行中"
        rbForth.text = "已完成"
        rgGroup.check(rbFirst.id)
        completeStatus = ALL
        //注册下拉刷新控件
        refreshTaskIssuedCoursesLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                pullDownRefresh()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page number is advanced before the request, so the result handler sees a
                // value above 1 and appends; for example, 1 becomes 2.
                page.pageNo += 1
                mPresenter.getPlanCourseList(
                        page,
                        studyPlanId,
                        completeStatus
                )
            }
        })

        rvTaskIssuedCoursesList.layoutManager = LinearLayoutManager(mContext)
        rvTaskIssuedCoursesList.addItemDecoration(RecycleViewDivider())
        rvTaskIssuedCoursesList.adapter = issuedCourseAdapter.apply {
            setEmptyView(View.inflate(mContext, R.layout.biz_task_empty_view, null))
            // The clicked bean is serialized to JSON and passed, without a key, to the
            // task_click_course_detail_provide action of the biz_task_provide component.
            setOnItemClickListener { _, _, position ->
                CC.obtainBuilder("biz_task_provide")
                        .setActionName("task_click_course_detail_provide")
                        .setContext(mContext)
                        .setParamWithNoKey(
                                GsonUtils.toJson(getItem(position))
                        )
                        .build()
                        .call()
            }
        }
    }

    override fun startLoad() {
        // Starts the refresh animation and fires onRefresh, which loads page 1 with the current
        // filter.
        refreshTaskIssuedCoursesLayout.autoRefresh()
    }

    private val issuedCoursesList: ArrayList<IssuedCoursesBean> by lazy { arrayListOf<IssuedCoursesBean>() }
    // The adapter wraps this same list instance, so clearing or adding to it and then calling
    // notifyDataSetChanged updates the rows.
    private val issuedCourseAdapter: TaskIssuedCoursesAdapter by lazy { TaskIssuedCoursesAdapter(issuedCoursesList) }

    private val page: PageBean by lazy { PageBean() }

    /**
     * 获取研修计划详情返回结果
     */
    override fun getPlanCourseListResult(list: List<IssuedCoursesBean>?) {
        // Page 1 means a refresh response: the old rows are dropped before adding. Any other page
        // is a load-more, so rows are appended.
        if (page.pageNo == 1) {
            refreshTaskIssuedCoursesLayout.finishRefresh()
            issuedCoursesList.clear()
        } else {
            refreshTaskIssuedCoursesLayout.finishLoadMore()
        }
        list?.apply {
            issuedCoursesList.addAll(list)
        }
        issuedCourseAdapter.notifyDataSetChanged()
        // A null list or a short page ends paging; with a pageSize of 10, a page of 7 items
        // disables further load-more.
        refreshTaskIssuedCoursesLayout.setNoMoreData(list == null || list.size < page.pageSize)
    }

    /**
     * 按选中的筛选项切换完成状态
     */
    private val radioGroupListener by lazy {
        // Each button id maps to one filter constant; any other id is ignored.
        RadioGroup.OnCheckedChangeListener { _, id ->
            when (id) {
                rbFirst.id -> {
                    filterCall(ALL)
                }
                rbSecond.id -> {
                    filterCall(NOT_STUDY)
                }
                rbThird.id -> {
                    filterCall(STUDYING)
                }
                rbForth.id -> {
                    filterCall(COMPLETED)
                }
            }
        }
    }

    fun filterCall(completeStatus: String) {
        this.completeStatus = completeStatus
        // This only shows the refresh header and does not fire onRefresh, so pullDownRefresh is
        // called directly to send one request.
        refreshTaskIssuedCoursesLayout.autoRefreshAnimationOnly()
        pullDownRefresh()
        rvTaskIssuedCoursesList.adapter = issuedCourseAdapter
    }

    private fun pullDownRefresh() {
        // Resetting to page 1 makes the result replace the list instead of appending to it.
        page.pageNo = 1
        mPresenter.getPlanCourseList(
                page,
                studyPlanId,
                completeStatus
        )
    }
}
