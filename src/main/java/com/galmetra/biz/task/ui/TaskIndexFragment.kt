/*
 * Builds a task home screen. It has a collapsing title bar and a pull-to-refresh list of task
 * modules. The list header holds a headline switcher and a strip of three project notice tiles,
 * and the list also has a footer and an empty view. startLoad asks the presenter for headlines,
 * uncompleted counts and all tasks. Each result callback ends the refresh, updates its own part of
 * the header or list, and then rechecks the headline row, because the three responses can arrive
 * in any order. Taps are routed through CC calls by component and action name, or through an
 * Intent for study plans. The title icons and status bar font follow how far the app bar is
 * collapsed.
 */
package com.galmetra.biz.task.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager

import com.billy.cc.core.component.CC
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SizeUtils
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.reflect.TypeToken
import com.gyf.immersionbar.ImmersionBar
import com.galmetra.biz.task.R
import com.galmetra.biz.task.mvp.contract.TaskIndexContract
import com.galmetra.biz.task.mvp.model.bean.HeadlineNewsBean
import com.galmetra.biz.task.mvp.model.bean.StudyPlansBean
import com.galmetra.biz.task.mvp.model.bean.TaskModuleBean
import com.galmetra.biz.task.mvp.model.bean.UnCompleteCountMapBean
import com.galmetra.biz.task.mvp.presenter.TaskIndexPresenter
import com.galmetra.biz.task.ui.adapter.TaskModuleAdapter
import com.galmetra.lib.base.GlobalData
import com.galmetra.lib.base.base.BaseMvpFragment
import com.galmetra.lib.base.bean.MobileAppBean
import com.galmetra.lib.base.intent2TbcWeb
import com.galmetra.lib.base.utils.DateUtils
import com.galmetra.lib.base.utils.FastClickUtil
import com.galmetra.lib.base.utils.FunctionName
import com.galmetra.lib.base.utils.FunctionReleaseUtils
import com.galmetra.lib.base.utils.ResUtils
import com.galmetra.lib.base.utils.TbcSPUtils
import com.galmetra.lib.base.utils.WebUrlUtils
import com.galmetra.lib.base.weiget.RecycleViewDivider

import kotlinx.android.synthetic.main.biz_task_index_fragment.*
import kotlinx.android.synthetic.main.biz_task_index_fragment_header_view.*
import kotlinx.android.synthetic.main.biz_task_index_fragment_header_view.view.*
import kotlinx.android.synthetic.main.biz_task_index_fragment_empty_view.view.*

class TaskIndexFragment : BaseMvpFragment<TaskIndexPresenter>(), TaskIndexContract.View {

    // getMobileAppName matches these keys against appCode in the cached app list, so each notice
    // tile can show the server-side name instead of the local string.
    companion object {
        private const val QLF_MANAGE = "qlf_manage"
        private const val TAM_ACTIVITY_MANAGE = "tam_activity_manage"
        private const val TMS_MY_TMS = "tms_my_tms"
    }

    // The lookup runs once, on first access, and the same reference is reused after that by
    // initView and the collapsed title in setTitleLayoutAndScrollEffect.
    private val userInfo by lazy { GlobalData.getInstance().getUserInfo() }
    // Inflated with no parent on first access, which needs mContext to be set. It is the single
    // header given to the adapter, and every result callback writes into this same instance.
    private val headerView by lazy { View.inflate(mContext, R.layout.biz_task_index_fragment_header_view, null) }
    private val taskModuleAdapter by lazy { TaskModuleAdapter() }
    // Stays null until the first getAllTaskResult. Until then updateHeadlineNewsVisibility returns
    // at once, so the headline row keeps the GONE state set in initView.
    private var lastTaskList: List<TaskModuleBean>? = null

    override fun createPresenter() = TaskIndexPresenter()

    override fun layoutId() = R.layout.biz_task_index_fragment

    // viewLine is GONE only while the app bar counts as expanded (see
    // setTitleLayoutAndScrollEffect). So the dark status bar font is used only in the collapsed
    // state, which is the same rule onOffsetChanged applies.
    override fun initImmersionBar() {
        if (viewLine.visibility == View.GONE) {
            changeStatusBarMode(false)
        } else {
            changeStatusBarMode(true)
        }
    }

    // Re-applies the status bar mode each time the fragment becomes visible, so the font matches
    // the current collapse state again.
    override fun onSupportVisible() {
        super.onSupportVisible()
        initImmersionBar()
    }

    override fun initView() {
        // The offset listener is attached before any other view setup. Its first offset change
        // decides the title icons and the status bar font.
        setTitleLayoutAndScrollEffect()

        // The empty-string fallback keeps the welcome format string rendering when there is no
        // user info.
        val userName = userInfo?.getUserName() ?: ""
        tvTaskIndexTitleUser.text = ResUtils.getString(R.string.biz_task_welcome_username, userName)

        tvTaskIndexTitleDate.text = ResUtils.getString(R.string.biz_task_welcome_date, DateUtils.getCurrentDate())

        ivTaskIndexTitleScan.setOnClickListener {
            CC.obtainBuilder("biz_task_provide")
                .setActionName("task_click_scan_provide")
                .setContext(mContext)
                .build()
                .call()
        }
        ivTaskIndexTitleSearch.setOnClickListener {
            CC.obtainBuilder("biz_task_provide")
                .setActionName("task_click_search_provide")
                .setContext(mContext)
                .build()
                .call()
        }

        ivTaskIndexTitleUgc.setOnClickListener {
            CC.obtainBuilder("biz_index")
                .setActionName("index_intent_ugc_popup")
                .setContext(mContext)
                .build()
                .call()
        }

        // The UGC button is hidden only when none of the three functions is released. Any one of
        // them keeps it visible.
        if (!FunctionReleaseUtils.isReleaseFunction(FunctionName.ENABLE_NEW_QA)
            && !FunctionReleaseUtils.isReleaseFunction(FunctionName.COMMUNITY)
            && !FunctionReleaseUtils.isReleaseFunction(FunctionName.ENABLE_CREATE_LIVE)) {
            ivTaskIndexTitleUgc.visibility = View.GONE
        }

        // 刷新与加载
        refreshTaskIndexLayout.setEnableLoadMore(false)
        // Pull-to-refresh reloads only the counts and the task list. Headlines are requested once,
        // in startLoad.
        refreshTaskIndexLayout.setOnRefreshListener {
            refreshLayout()
        }

        // 头部
        with(headerView) {
            // Both header sections start hidden. getHeadlineNewsResult,
            // getUnCompleteCountMapResult and updateHeadlineNewsVisibility decide later whether
            // they show.
            llTaskIndexHeadlineNews.visibility = View.GONE
            llTaskIndexHeadlineNews.setOnClickListener {
                CC.obtainBuilder("biz_task_provide")
                    .setActionName("task_click_headline_news_provide")
                    .setContext(mContext)
                    .build()
                    .call()
            }
            bslTaskIndexProjectNotice.visibility = View.GONE
            // The tile views are reached through the notice strip. Their listeners fire only while
            // the tile is enabled, and getUnCompleteCountMapResult disables a tile whose count is
            // zero or less.
            bslTaskIndexProjectNotice.clTaskIndexOfflineCourses.setOnClickListener {
                CC.obtainBuilder("biz_task_provide")
                    .setActionName("task_click_offline_courses_provide")
                    .setContext(mContext)
                    .build()
                    .call()
            }

            bslTaskIndexProjectNotice.clTaskIndexActivity.setOnClickListener {
                CC.obtainBuilder("biz_task_provide")
                    .setActionName("task_click_activity_provide")
                    .setContext(mContext)
                    .build()
                    .call()
            }

            // Opens the auth center page. Its title is the cached app name for QLF_MANAGE, or the
            // local string when no cached name matches.
            bslTaskIndexProjectNotice.clTaskIndexAuthCenter.setOnClickListener {
                mContext.intent2TbcWeb(
                    getMobileAppName(QLF_MANAGE, ResUtils.getString(R.string.app_auth_center)),
                    WebUrlUtils.getAuthCenterURL()
                )
            }
        }

        rvTaskIndexTaskList.layoutManager = LinearLayoutManager(mContext)
        // Puts a 10dp gap, converted to pixels, between module cards.
        rvTaskIndexTaskList.addItemDecoration(RecycleViewDivider(SizeUtils.dp2px(10f)))
        rvTaskIndexTaskList.apply {
            // The header, footer and empty view are attached before the adapter is set. With
            // isHeaderWithEmptyEnable the header stays visible when there are no tasks, so the
            // headline row and notice tiles remain reachable above the empty view.
            taskModuleAdapter.addHeaderView(headerView)
            val footerView = View.inflate(mContext, R.layout.biz_task_index_fragment_footer_view, null)
            taskModuleAdapter.addFooterView(footerView)
            val emptyView = View.inflate(mContext, R.layout.biz_task_index_fragment_empty_view, null)
            emptyView.btnTaskIndexEmptySeeRecommend.setOnClickListener {
                // A tap that FastClickUtil reports as too quick after the last one is dropped,
                // which avoids opening the recommend screen twice.
                if (FastClickUtil.isFastClick()) {
                    return@setOnClickListener
                }
                CC.obtainBuilder("name_course")
                    .setActionName("action_course_intent_index_activity")
                    .setContext(activity)
                    .build()
                    .call()
            }
            taskModuleAdapter.setEmptyView(emptyView)
            taskModuleAdapter.isHeaderWithEmptyEnable = true
            // Handles the "more" link of each module. evaluation, survey, exam, study_map and
            // mix_h5 open a module by its module_name through biz_home_provide. The two course
            // types open the my-course screen with a number. Any other type does nothing.
            taskModuleAdapter.setOnItemChildClickListener { _, view, position ->
                if (view.id == R.id.tvTaskModuleItemMore) {
                    when (taskModuleAdapter.getItem(position).type) {
                        "evaluation" -> {
                            CC.obtainBuilder("biz_home_provide")
                                .setActionName("home_open_default_app_module_provide")
                                .setContext(this@TaskIndexFragment.context)
                                .addParam("module_name", "oem_user")
                                .build()
                                .call()
                        }

                        "survey" -> {
                            CC.obtainBuilder("biz_home_provide")
                                .setActionName("home_open_default_app_module_provide")
                                .setContext(this@TaskIndexFragment.context)
                                .addParam("module_name", "qsm_user")
                                .build()
                                .call()
                        }
                        "optional_course" -> {
                            // Passes 2 to the my-course screen. issued_course passes 0.
                            fromItemsMoreToMyCourseActivity(2)
                        }
                        "exam" -> {
                            CC.obtainBuilder("biz_home_provide")
                                .setActionName("home_open_default_app_module_provide")
                                .setContext(this@TaskIndexFragment.context)
                                .addParam("module_name", "ems_my_exam")
                                .build()
                                .call()
                        }
                        "study_map" -> {
                            CC.obtainBuilder("biz_home_provide")
                                .setActionName("home_open_default_app_module_provide")
                                .setContext(this@TaskIndexFragment.context)
                                .addParam("module_name", "els_my_road_map")
                                .build()
                                .call()
                        }
                        "mix_h5" -> {
                            CC.obtainBuilder("biz_home_provide")
                                .setActionName("home_open_default_app_module_provide")
                                .setContext(this@TaskIndexFragment.context)
                                .addParam("module_name", "mix_h5")
                                .build()
                                .call()
                        }
                        "issued_course" -> {
                            fromItemsMoreToMyCourseActivity(0)
                        }
                    }
                }
            }
            // Handles taps on a single task. Most types send the tapped bean as JSON, as an
            // unnamed param, to a detail action. mix_h5 and unknown types have no branch, so their
            // item taps do nothing.
            taskModuleAdapter.setOnTaskItemClickListener { itemType, data ->
                when (itemType) {
                    "evaluation" -> {
                        CC.obtainBuilder("biz_task_provide")
                            .setActionName("task_click_evaluation_detail_provide")
                            .setContext(mContext)
                            .setParamWithNoKey(GsonUtils.toJson(data))
                            .build()
                            .call()
                    }
                    "survey" -> {
                        CC.obtainBuilder("biz_task_provide")
                            .setActionName("task_click_survey_detail_provide")
                            .setContext(mContext)
                            .setParamWithNoKey(GsonUtils.toJson(data))
                            .build()
                            .call()
                    }
                    "issued_course" -> {
                        // A study plan detail opens only when data is a StudyPlansBean. Any other
                        // data under this type is ignored.
                        if (data is StudyPlansBean) {
                            val context = mContext
                            val intent = Intent(context, TaskStudyPlansDetailActivity::class.java).apply {
                                putExtra("study_plan_id", data.planId)
                                putExtra("actionbar_title", data.planName)
                            }
                            context.startActivity(intent)
                        }
                    }
                    "exam" -> {
                        CC.obtainBuilder("biz_task_provide")
                            .setActionName("task_click_exam_detail_provide")
                            .setContext(mContext)
                            .setParamWithNoKey(GsonUtils.toJson(data))
                            .build()
                            .call()
                    }
                    "optional_course" -> {
                        CC.obtainBuilder("biz_task_provide")
                            .setActionName("task_click_course_detail_provide")
                            .setContext(mContext)
                            .setParamWithNoKey(GsonUtils.toJson(data))
                            .build()
                            .call()
                    }
                    "study_map" -> {
                        CC.obtainBuilder("biz_task_provide")
                            .setActionName("task_click_study_map_detail_provide")
                            .setContext(mContext)
                            .setParamWithNoKey(GsonUtils.toJson(data))
                            .build()
                            .call()
                    }
                }
            }

            adapter = taskModuleAdapter
        }
    }

    // The number is passed as an unnamed param: 0 comes from the issued_course "more" link and 2
    // from optional_course.
    internal fun fromItemsMoreToMyCourseActivity(from: Int) {
        CC.obtainBuilder("name_course")
            .setActionName("action_course_intent_my_course_activity")
            .setContext(context)
            .setParamWithNoKey(from)
            .build()
            .call()
    }

    // Headlines are requested first, then the counts and tasks. The callbacks may still arrive in
    // any order, which is why each of them rechecks the headline row.
    override fun startLoad() {
        mPresenter.getHeadlineNews()
        refreshLayout()
    }

    // Shared by startLoad and the pull-to-refresh listener.
    private fun refreshLayout() {
        mPresenter.getUnCompleteCountMap()
        mPresenter.getAllTask()
    }

    override fun getHeadlineNewsResult(headlineNewsList: List<HeadlineNewsBean>) {
        // finishRefresh is called by every result callback. Whichever response arrives first ends
        // the refresh indicator, even if the others are still pending.
        refreshTaskIndexLayout.finishRefresh()
        val list = ArrayList<String>()
        // Only the titles go to the switcher. The rest of each bean is dropped.
        headlineNewsList.forEach {
            list.add(it.title)
        }
        headerView.apply {
            // The switcher is given the titles in their original order; an empty list leaves it
            // with no text, which updateHeadlineNewsVisibility then checks with isEmpty().
            tsvTaskIndexHeadlineNews.setTextData(list)
            tsvTaskIndexHeadlineNews.startSwitcher()
        }
        updateHeadlineNewsVisibility()
    }

    // Hides the notice strip when every counted value is zero. QLF_PROJECT counts only when
    // AUTH_CENTER is released. For example, with TMS_PROJECT 0, TAM_ACTIVITY 0 and QLF_PROJECT 3,
    // the strip is GONE if AUTH_CENTER is not released and VISIBLE if it is.
    override fun getUnCompleteCountMapResult(unCompleteCountMapBean: UnCompleteCountMapBean) {
        refreshTaskIndexLayout.finishRefresh()
        headerView.apply {
            if (if (!FunctionReleaseUtils.isReleaseFunction(FunctionName.AUTH_CENTER)) {
                unCompleteCountMapBean.TMS_PROJECT == 0 && unCompleteCountMapBean.TAM_ACTIVITY == 0
            } else {
                unCompleteCountMapBean.TMS_PROJECT == 0 && unCompleteCountMapBean.TAM_ACTIVITY == 0 && unCompleteCountMapBean.QLF_PROJECT == 0
            }
            ) {
                bslTaskIndexProjectNotice.visibility = View.GONE
            } else {
                bslTaskIndexProjectNotice.visibility = View.VISIBLE

                bslTaskIndexProjectNotice.apply {
                    // Tile titles come from the cached app list, falling back to the local
                    // strings.
                    tvUpperTextTaskIndexOfflineCourses.text = getMobileAppName(TMS_MY_TMS, ResUtils.getString(R.string.biz_task_face_to_face))
                    tvUpperTextIndexActivity.text = getMobileAppName(TAM_ACTIVITY_MANAGE, ResUtils.getString(R.string.biz_task_activity))
                    tvUpperTextIndexAuthCenter.text = getMobileAppName(QLF_MANAGE, ResUtils.getString(R.string.app_auth_center))
                    tvBelowTextTaskIndexOfflineCourses.apply {
                        // With a positive count, the text gets a red dot on the left, an arrow on
                        // the right and the count in its format string. Otherwise it gets only the
                        // arrow and the zero text. The drawable slots are left, top, right,
                        // bottom.
                        if (unCompleteCountMapBean.TMS_PROJECT > 0) {
                            setCompoundDrawablesWithIntrinsicBounds(
                                ResUtils.getDrawable(R.drawable.biz_task_reddot),
                                null,
                                ResUtils.getDrawable(R.drawable.biz_task_ic_arrow),
                                null
                            )
                            text = ResUtils.getString(
                                R.string.biz_task_numbers, unCompleteCountMapBean.TMS_PROJECT
                            )
                        } else {
                            setCompoundDrawablesWithIntrinsicBounds(
                                null,
                                null,
                                ResUtils.getDrawable(R.drawable.biz_task_ic_arrow),
                                null
                            )
                            text = ResUtils.getString(R.string.biz_task_zero_number)
                        }
                    }
                    tvBelowTextIndexActivity.apply {
                        if (unCompleteCountMapBean.TAM_ACTIVITY > 0) {
                            setCompoundDrawablesWithIntrinsicBounds(
                                ResUtils.getDrawable(R.drawable.biz_task_reddot),
                                null,
                                ResUtils.getDrawable(R.drawable.biz_task_ic_arrow),
                                null
                            )
                            text = ResUtils.getString(R.string.biz_task_numbers, unCompleteCountMapBean.TAM_ACTIVITY)
                        } else {
                            setCompoundDrawablesWithIntrinsicBounds(
                                null,
                                null,
                                ResUtils.getDrawable(R.drawable.biz_task_ic_arrow),
                                null
                            )
                            text = ResUtils.getString(R.string.biz_task_zero_number)
                        }
                    }
                    tvBelowTextIndexAuthCenter.apply {
                        if (unCompleteCountMapBean.QLF_PROJECT > 0) {
                            setCompoundDrawablesWithIntrinsicBounds(
                                ResUtils.getDrawable(R.drawable.biz_task_reddot),
                                null,
                                ResUtils.getDrawable(R.drawable.biz_task_ic_arrow),
                                null
                            )
                            // Unlike the other two tiles, the auth center text does not include
                            // its count; only the red dot reflects it.
                            text = ResUtils.getString(R.string.biz_task_auth_center_numbers)
                        } else {
                            setCompoundDrawablesWithIntrinsicBounds(
                                null,
                                null,
                                ResUtils.getDrawable(R.drawable.biz_task_ic_arrow),
                                null
                            )
                            text = ResUtils.getString(R.string.biz_task_zero_number)
                        }
                    }
                    clTaskIndexOfflineCourses.apply {
                        // A tile is enabled only when its count is above zero. Zero or negative
                        // counts dim it to alpha 255 / 5 * 2 = 102 (integer arithmetic), and
                        // positive counts restore the default 255.
                        isEnabled = unCompleteCountMapBean.TMS_PROJECT > 0
                        if (unCompleteCountMapBean.TMS_PROJECT <= 0) {
                            changeTextAndImageAlpha(clTaskIndexOfflineCourses, 255 / 5 * 2)
                        } else {
                            changeTextAndImageAlpha(clTaskIndexOfflineCourses)
                        }
                    }
                    clTaskIndexActivity.apply {
                        isEnabled = unCompleteCountMapBean.TAM_ACTIVITY > 0
                        if (unCompleteCountMapBean.TAM_ACTIVITY <= 0) {
                            changeTextAndImageAlpha(clTaskIndexActivity, 255 / 5 * 2)
                        } else {
                            changeTextAndImageAlpha(clTaskIndexActivity)
                        }
                    }
                    clTaskIndexAuthCenter.apply {
                        isEnabled = unCompleteCountMapBean.QLF_PROJECT > 0
                        if (unCompleteCountMapBean.QLF_PROJECT <= 0) {
                            changeTextAndImageAlpha(clTaskIndexAuthCenter, 255 / 5 * 2)
                        } else {
                            changeTextAndImageAlpha(clTaskIndexAuthCenter)
                        }
                    }
                    // Runs after the enable and dim steps. The auth tile is shown only when
                    // AUTH_CENTER is released, whatever its count.
                    clTaskIndexAuthCenter.visibility = if (FunctionReleaseUtils.isReleaseFunction(FunctionName.AUTH_CENTER)) View.VISIBLE else View.GONE
                }
            }
        }
        // setSeekbar runs on every counts result, whether the strip ended up hidden or shown.
        bslTaskIndexProjectNotice.setSeekbar()
        // The notice visibility may have just changed, so the headline row is rechecked.
        updateHeadlineNewsVisibility()
    }

    // Casts the first two children to TextView. It fades the left drawable of child 0, the right
    // drawable of child 1, and the text color of both. With alpha 102 both texts become argb(102,
    // 51, 51, 51). The default 255 is fully opaque.
    private fun changeTextAndImageAlpha(parent: ConstraintLayout, alpha: Int = 255) {
        (parent.getChildAt(0) as TextView).compoundDrawables[0].alpha = alpha
        (parent.getChildAt(1) as TextView).compoundDrawables[2].alpha = alpha
        (parent.getChildAt(1) as TextView).setTextColor(Color.argb(alpha, 51, 51, 51))
        (parent.getChildAt(0) as TextView).setTextColor(Color.argb(alpha, 51, 51, 51))
    }

    // The adapter receives the new list through its diff update. The list is kept so the headline
    // row check can test for emptiness.
    override fun getAllTaskResult(taskList: List<TaskModuleBean>) {
        refreshTaskIndexLayout.finishRefresh()
        taskModuleAdapter.notifyDataSetChangedWithNewDiffData(taskList)
        lastTaskList = taskList
        updateHeadlineNewsVisibility()
    }

    private fun updateHeadlineNewsVisibility() {
        // Returns until the first task result has arrived, so headline or count results that come
        // earlier leave the row as it is.
        val taskList = lastTaskList ?: return
        headerView.apply {
            // The headline row is hidden only when all three are empty: the task list, the project
            // notice (which must already be GONE) and the headline switcher. The notice's
            // visibility comes from getUnCompleteCountMapResult, so this is rechecked whenever
            // any of the three responses arrives.
            if (taskList.isEmpty() && View.GONE == bslTaskIndexProjectNotice.visibility && tsvTaskIndexHeadlineNews.isEmpty()) {
                llTaskIndexHeadlineNews.visibility = View.GONE
            } else {
                llTaskIndexHeadlineNews.visibility = View.VISIBLE
            }
        }
    }

    // Switches the title bar between an expanded style and a collapsed style as the app bar
    // scrolls.
    private fun setTitleLayoutAndScrollEffect() {
        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            // Holds the last offset seen by this one listener. A repeated identical offset returns
            // early, so icons and the status bar are not reset for no change.
            private var lastVerticalOffset = 0
            @SuppressLint("ResourceType")
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                if (lastVerticalOffset == verticalOffset) {
                    return
                }
                lastVerticalOffset = verticalOffset
                //展开状态
                val isExpanded = Math.abs(verticalOffset) < appBarLayout.totalScrollRange / 4
                if (isExpanded) {
                    // The expanded style has no divider, an empty title and white icons. The
                    // collapsed style shows the divider, the welcome title and the dark icons.
                    viewLine.visibility = View.GONE
                    tvTitle.text = ""

                    ivTaskIndexTitleScan.setImageDrawable(ResUtils.getDrawable(R.drawable.biz_task_ic_scan_white))
                    ivTaskIndexTitleSearch.setImageDrawable(ResUtils.getDrawable(R.drawable.biz_task_ic_search_white))
                    ivTaskIndexTitleUgc.setImageDrawable(ResUtils.getDrawable(R.drawable.biz_task_ic_add_white))
                } else {
                    viewLine.visibility = View.VISIBLE
                    tvTitle.text = ResUtils.getString(R.string.biz_task_welcome_username, userInfo?.getUserName() ?: "")

                    ivTaskIndexTitleScan.setImageDrawable(ResUtils.getDrawable(R.drawable.biz_task_ic_scan))
                    ivTaskIndexTitleSearch.setImageDrawable(ResUtils.getDrawable(R.drawable.biz_task_ic_search))
                    ivTaskIndexTitleUgc.setImageDrawable(ResUtils.getDrawable(R.drawable.biz_task_ic_add))
                }
                // The collapsed state uses the dark status bar font. viewLine has just been set to
                // match, so initImmersionBar reaches the same result later.
                changeStatusBarMode(!isExpanded)
            }
        })
    }

    // ImmersionBar is bound to this fragment with the toolbar as its title bar. init() applies the
    // settings, so it must stay the last call.
    private fun changeStatusBarMode(isDarkFont: Boolean) {
        ImmersionBar.with(this).apply {
            titleBar(toolbar)
            statusBarDarkFont(isDarkFont)
            init()
        }
    }

    // Reads and parses the cached JSON under mobile_app_list on every call. If parsing yields
    // null, the local name is returned. The first entry whose appCode matches wins, and a null
    // appName falls back to the local name. For example, with a cached entry for
    // tam_activity_manage named Events, the activity tile shows Events.
    private fun getMobileAppName(appCode: String, localLanguageName: String): String {
        val type = object : TypeToken<List<MobileAppBean>>() {}.type
        val listMobileAppBean =
            GsonUtils.fromJson<List<MobileAppBean>>(
                TbcSPUtils.getSP().getString("mobile_app_list"),
                type
            )
                ?: return localLanguageName
        listMobileAppBean.forEach {
            if (appCode == it.appCode) {
                // When the cached name equals the local one, the local string is returned.
                // Otherwise the cached name is used, or the local name if the cached name is null.
                return if (localLanguageName == it.appName) {
                    localLanguageName
                } else {
                    it.appName ?: localLanguageName
                }
            }
        }
        // Reached when no cached entry has this appCode, including when the list is empty.
        return localLanguageName
    }
}
