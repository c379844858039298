/*
 * Builds the app's main screen: a bottom navigation bar whose tabs are chosen by feature flags,
 * with each tab's fragment fetched from another component through a CC call. After the view is
 * built, startLoad asks the presenter for judge info and popup info. The presenter answers through
 * showAppUpdateDialog, showAutoSignInPopup and showPopularizePopup. Those three share the
 * appUpdateDialog and autoSignInPopup fields, so a later popup waits for an earlier one to close:
 * update dialog first, then auto sign-in, then popularize. EventBus handlers switch tabs, open the
 * community screen or start a re-login.
 */
package com.galmetra.biz.index.ui

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView

import androidx.fragment.app.Fragment

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.billy.cc.core.component.CC
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.StringUtils
import com.next.easynavigation.view.EasyNavigationBar
import com.galmetra.biz.index.R
import com.galmetra.biz.index.mvp.contract.IndexTabContract
import com.galmetra.biz.index.mvp.model.bean.AppVersionBean
import com.galmetra.biz.index.mvp.model.bean.PopUpInfoBean
import com.galmetra.biz.index.mvp.presenter.IndexTabPresenter
import com.galmetra.biz.index.ui.popup.IndexAddPopup
import com.galmetra.lib.base.base.BaseMvpActivity
import com.galmetra.lib.base.bean.EventIndex2Community
import com.galmetra.lib.base.bean.EventToggleTab
import com.galmetra.lib.base.bean.EventUserOfflineReLogin
import com.galmetra.lib.base.bean.PendingTransition
import com.galmetra.lib.base.bean.TabInfoBean
import com.galmetra.lib.base.utils.DialogUtils
import com.galmetra.lib.base.utils.FastClickUtil
import com.galmetra.lib.base.utils.FunctionName
import com.galmetra.lib.base.utils.FunctionReleaseUtils
import com.galmetra.lib.base.utils.ResUtils
import com.galmetra.lib.base.utils.StringFormatUtils
import com.galmetra.lib.base.utils.TbcSPUtils

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import razerdp.basepopup.BasePopupWindow

class IndexTabActivity : BaseMvpActivity<IndexTabPresenter>(), IndexTabContract.View {
    companion object {
        /**
         * 24 * 3600 * 1000 = 86,400,000 milliseconds, which still fits in an Int.
         */
        private const val ONE_DAY_TIMESTAMP = 24 * 3600 * 1000
    }

    /**
     * Kept after showing so that showPopularizePopup can queue its popup behind this one.
     */
    private var autoSignInPopup: BasePopupWindow? = null
    /**
     * Stays set after the dialog is shown; both popup methods check isShowing on it to decide
     * whether to wait for its dismissal.
     */
    private var appUpdateDialog: MaterialDialog? = null
    /**
     * List order is the navigation order, and click positions index straight into it. HOME appears
     * only when NEW_INDEX is off, and ADD only when it is on, so the two never appear together.
     * With NEW_INDEX on, the list is TASK, RESOURCES, ADD, DISCOVER, MINE. Each fragment is
     * created once, by a CC call, on first access.
     */
    private val tabInfoList by lazy {
        arrayListOf<TabInfoBean>().apply {
            // 未开放新首页且开放首页功能时才显示首页tab
            if (!FunctionReleaseUtils.isReleaseFunction(FunctionName.NEW_INDEX)) {
                if (FunctionReleaseUtils.isReleaseFunction(FunctionName.SHOW_HOME_PAGE)) {
                    // 首页
                    add(
                        TabInfoBean(
                            TabInfoBean.TabType.HOME,
                            ResUtils.getString(R.string.index_tab_home),
                            R.mipmap.biz_index_ic_home_normal,
                            R.mipmap.biz_index_ic_home_selected,
                            CC.obtainBuilder("biz_index_provide")
                                .setActionName("index_tab_home_provide")
                                .build().call().getDataItemWithNoKey()
                        )
                    )
                }
            }

            // 任务
            add(
                TabInfoBean(
                    TabInfoBean.TabType.TASK,
                    ResUtils.getString(R.string.index_tab_task),
                    R.mipmap.biz_index_ic_task_normal,
                    R.mipmap.biz_index_ic_task_selected,
                    CC.obtainBuilder("biz_task")
                        .setActionName("task_new_instance_task_index_fragment")
                        .build().call().getDataItemWithNoKey()
                )
            )
            // 资源
            add(
                TabInfoBean(
                    TabInfoBean.TabType.RESOURCES,
                    ResUtils.getString(R.string.index_tab_resources),
                    R.mipmap.biz_index_ic_resources_normal,
                    R.mipmap.biz_index_ic_resources_selected,
                    CC.obtainBuilder("biz_index_provide")
                        .setActionName("index_tab_resources_provide")
                        .build().call().getDataItemWithNoKey()
                )
            )

            // The ADD entry has an empty title and no fragment; initView relies on that empty
            // title to pick the centre-button mode.
            if (FunctionReleaseUtils.isReleaseFunction(FunctionName.NEW_INDEX)) {
                //添加
                add(
                    TabInfoBean(
                        TabInfoBean.TabType.ADD,
                        "",
                        R.mipmap.biz_index_ic_add,
                        R.mipmap.biz_index_ic_add
                    )
                )
            }

            // 发现
            add(
                TabInfoBean(
                    TabInfoBean.TabType.DISCOVER,
                    ResUtils.getString(R.string.index_tab_discover),
                    R.mipmap.biz_index_ic_discover_normal,
                    R.mipmap.biz_index_ic_discover_selected,
                    CC.obtainBuilder("biz_index_provide")
                        .setActionName("index_tab_discover_provide")
                        .build().call().getDataItemWithNoKey()
                )
            )


            // 我的
            add(
                TabInfoBean(
                    TabInfoBean.TabType.MINE,
                    ResUtils.getString(R.string.index_tab_user),
                    R.mipmap.biz_index_ic_user_normal,
                    R.mipmap.biz_index_ic_user_selected,
                    CC.obtainBuilder("biz_mine")
                        .setActionName("mine_new_instance_mine_index_fragment")
                        .build().call().getDataItemWithNoKey()
                )
            )
        }
    }

    /**
     * 添加功能的弹窗
     */
    private val addPopup: IndexAddPopup by lazy {
        // Built lazily, so the popup is only created the first time the ADD tab is tapped.
        IndexAddPopup(mContext)
    }

    override fun createPresenter() = IndexTabPresenter()

    override fun layoutId() = R.layout.biz_index_index_tab_activity

    /**
     * Splits tabInfoList into the parallel title and icon lists that EasyNavigationBar expects.
     * Tabs without a fragment (ADD) are left out of tabFragments, so that list can be one shorter
     * than the titles.
     */
    override fun initView() {
        val normalTabTitles = arrayListOf<String>()
        val normalTabIcons = arrayListOf<Int>()
        val selectTabIcons = arrayListOf<Int>()
        val tabFragments = arrayListOf<Fragment>()
        tabInfoList.forEach {
            //导航文字
            normalTabTitles.add(it.tabText)
            //导航默认状态图片
            normalTabIcons.add(it.normalIcon)
            //导航选中状态图片
            selectTabIcons.add(it.selectIcon)
            //导航对应的Fragment
            it.fragment?.let { fragment ->
                tabFragments.add(fragment)
            }
        }
        //初始化导航栏
        findViewById<EasyNavigationBar>(R.id.navIndexTab)
            .titleItems(normalTabTitles)
            .normalIconItems(normalTabIcons)
            .selectIconItems(selectTabIcons)
            .fragmentList(tabFragments)
            .mode(if (normalTabTitles.contains("")) 1 else 0)
            .fragmentManager(supportFragmentManager)
            .onTabClickListener(object : EasyNavigationBar.OnTabClickListener {
                // Returning true consumes the click, so the bar does not switch tabs. Returning
                // false lets the bar switch normally.
                override fun onTabClickEvent(view: View, position: Int): Boolean {
                    //埋点的事件id
                    val eventId = when (tabInfoList[position].type) {
                        // HOME gives an empty id, so no tracking call is made, but the short-video
                        // icon is still updated below.
                        TabInfoBean.TabType.HOME ->"" //首页不做埋点
                        TabInfoBean.TabType.TASK -> "index_event_collection_task_provide"
                        TabInfoBean.TabType.RESOURCES -> "index_event_collection_resources_provide"
                        TabInfoBean.TabType.DISCOVER -> "index_event_collection_discover_provide"
                        TabInfoBean.TabType.MINE -> "index_event_collection_mine_provide"
                        TabInfoBean.TabType.ADD -> {
                            // Repeated taps within FastClickUtil's window are swallowed without
                            // reopening the popup.
                            if (FastClickUtil.isFastClick()) {
                                return true
                            }
                            addPopup.showPopupWindow()
                            // Consuming the click also skips the short-video icon update below, so
                            // the icon keeps its state while the popup is shown.
                            return true
                        }
                        else -> null
                    }
                    // A null id, from a type not listed above, skips both tracking and the icon
                    // update.
                    eventId?.let {
                        if(eventId.isNotEmpty()) {
                            CC.obtainBuilder("biz_index_provide")
                                .setActionName(eventId).build().call()
                        }
                        // Position 0 is HOME when it exists and TASK otherwise. The short-video
                        // icon shows only there, and only when the "show_endless" preference is
                        // true; every other tab hides it.
                        if (position == 0) {
                            val showEndless =
                                TbcSPUtils.getSP().getBoolean("show_endless", false)
                            findViewById<ImageView>(R.id.ivNegativeScreenSVideo).visibility =
                                if (showEndless) View.VISIBLE else View.GONE
                        } else {
                            findViewById<ImageView>(R.id.ivNegativeScreenSVideo).visibility =
                                View.GONE
                        }
                    }
                    // The click was not consumed, so EasyNavigationBar performs its own tab
                    // switch.
                    return false
                }
            }).build()

        // Opens the endless-video component with slide-in-left and slide-out-right transitions.
        // The fast-click check prevents launching it twice.
        findViewById<ImageView>(R.id.ivNegativeScreenSVideo).setOnClickListener {
            if (FastClickUtil.isFastClick()) {
                return@setOnClickListener
            }
            //跳转短视频
            CC
                .obtainBuilder("biz_endless")
                .setActionName("endless_intent_endless_video")
                .setContext(mContext)
                .setParams(
                    mapOf(
                        "pending_transition_enter_anim" to PendingTransition.SLIDE_IN_LEFT,
                        "pending_transition_exit_anim" to PendingTransition.SLIDE_OUT_RIGHT
                    )
                )
                .build()
                .call()
        }
    }

    /**
     * Judge info is always loaded. Popup info is skipped only when the launching intent carries
     * FromSetting = true; a missing intent or extra still loads it.
     */
    override fun startLoad() {
        //加载判断信息
        mPresenter.loadJudgeInfo()
        //获取所有弹框信息
        if (intent?.getBooleanExtra("FromSetting", false) != true) {
            mPresenter.getAllPopUpInfo()
        }
        //开启检测服务
        CC.obtainBuilder("biz_index_provide")
            .setActionName("index_start_ck_job_service_provide")
            .setContext(mContext)
            .build().call()
        //开启推送
        CC.obtainBuilder("biz_index_provide")
            .setActionName("index_intent_push_message_provide")
            .setContext(mContext)
            .build().call()
    }

    /**
     * Returns without showing anything unless the server version is higher. Otherwise it builds a
     * two-colour message, with the title in gray_3 and the release notes in gray_6, and stores the
     * dialog in appUpdateDialog.
     */
    override fun showAppUpdateDialog(bean: AppVersionBean) {
        if (!isNewVersion(bean.version)) {
            return
        }
        val spanBuilder = SpanUtils().append(
            ResUtils.getString(
                R.string.biz_index_app_update_title,
                bean.version
            )
        )
            .setForegroundColor(ResUtils.getColor(R.color.gray_3))
            .append(ResUtils.getString(R.string.biz_index_app_update_desc, bean.releaseNotes))
            .setForegroundColor(ResUtils.getColor(R.color.gray_6))
            .create()
        appUpdateDialog = MaterialDialog(mContext).apply {
            title(R.string.biz_index_app_update)
            message(text = spanBuilder)
            // The positive button hands bean.url to any app that handles ACTION_VIEW for it.
            positiveButton(
                text = StringFormatUtils.formatColorCharSequence(
                    R.string.biz_index_app_update_sure,
                    R.color.blue_remind
                )
            ) {
                // 更新app
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(bean.url)
                    )
                )
            }
            // When an upgrade is forced, noAutoDismiss keeps the dialog open after the positive
            // button is pressed, and no cancel button is added, so the dialog cannot be closed.
            // When it is optional, the cancel button closes it.
            if (bean.forceUpgrade) {
                noAutoDismiss()
            } else {
                negativeButton(
                    text = StringFormatUtils.formatColorCharSequence(
                        R.string.cancel,
                        R.color.gray_9
                    )
                )
            }
            // Back-press and outside-touch dismissal are disabled in both modes; the only way out
            // is one of the buttons.
            cancelable(false)
            cancelOnTouchOutside(false)
            show()
        }
    }

    override fun showAutoSignInPopup(popupWindow: BasePopupWindow) {
        // The apply block runs before the field is assigned. The deferred lambda reads
        // autoSignInPopup later, at dismissal time, when the field already holds this popup.
        autoSignInPopup = popupWindow.apply {
            if (appUpdateDialog?.isShowing == true) {
                appUpdateDialog?.onDismiss {
                    autoSignInPopup?.showPopupWindow()
                }
            } else {
                showPopupWindow()
            }
        }
    }

    /**
     * Shows the popularize popup last in the chain. If the update dialog is showing and a sign-in
     * popup exists, it waits for the sign-in popup, which itself waits for the update dialog. If
     * only the update dialog is involved, it waits for that dialog. If only the sign-in popup is
     * showing, it waits for that popup. With nothing on screen, it shows at once.
     */
    override fun showPopularizePopup(bean: PopUpInfoBean) {
        val popularizePopupShower = PopularizePopupShower(this, bean)
        if (appUpdateDialog?.isShowing == true) {
            // Checks only that the sign-in popup exists, not whether it is showing, because while
            // the update dialog is open the sign-in popup is still waiting in its queue.
            if (autoSignInPopup != null) {
                //存在自动签到弹窗
                autoSignInPopup?.setOnDismissListener(PopularizeDismissListener(popularizePopupShower))
            } else {
                appUpdateDialog?.onDismiss {
                    popularizePopupShower.show()
                }
            }
        } else if (autoSignInPopup?.isShowing == true) {
            autoSignInPopup?.setOnDismissListener(PopularizeDismissListener(popularizePopupShower))
        } else {
            popularizePopupShower.show()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume: an empty "CURRENTUSER" preference sends the user to the login
        // screen again.
        if (StringUtils.isEmpty(TbcSPUtils.getSP().getString("CURRENTUSER", ""))) {
            CC.obtainBuilder("child_provide")
                .setActionName("child_intent_login_provide")
                .setContext(mContext)
                .build().call()
        }
    }

    /**
     * Replaces the default back behaviour (finishing the activity) with an exit confirmation
     * dialog.
     */
    override fun onBackPressedSupport() {
        DialogUtils.showAppExitDialog(mContext)
    }

    /**
     * 功能描述：安装版本与服务器一致拿出来的是版本号，安卓是版本名称即版本号*.*.*
     * 所以需要把版本名称截取出来
     */
    private fun isNewVersion(version: String): Boolean {
        try {
            // getMatches returns each run of digits as a separate item. For example, "V2.3.1"
            // gives 2, 3 and 1, and the app version name is split the same way.
            val serverVersion = RegexUtils.getMatches("[0-9]+(\\\\.[0-9]+)*", version)
            val currentAppVersion =
                RegexUtils.getMatches("[0-9]+(\\\\.[0-9]+)*", AppUtils.getAppVersionName())
            // Compares at most the first three parts. Example: server 2.3.1 against app 2.2.9.
            // Index 0 is equal (2 = 2), so it continues; at index 1, 3 > 2, so it returns true. If
            // every compared part is equal, the loop ends and the method returns false.
            serverVersion.forEachIndexed { index, cut ->
                if (index <= 2) {
                    //有三个版本号
                    //服务器完整版本号截取出来的一部分
                    val serverVersionValue = cut.toInt()
                    //安装完整版本号截取出来的一部分
                    val appVersionValue = currentAppVersion[index].toInt()
                    // return@forEachIndexed only moves on to the next part; the plain return below
                    // leaves isNewVersion immediately.
                    if (serverVersionValue == appVersionValue) {
                        //继续比较，因为服务器版本和安装版本上面一部分相等
                        return@forEachIndexed
                    } else {
                        //不相等时，服务器的版本大于安装的版本才需要更新
                        return serverVersionValue > appVersionValue
                    }
                }
            }
        } catch (e: Exception) {
            // Any failure, such as an app version with fewer parts (index out of range) or a digit
            // run too long for Int, lands here and yields false, so no update dialog is shown.
            e.printStackTrace()
        }
        return false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventChangeTab(eventToggleTab: EventToggleTab) {
        // 添加按钮不占导航位置，不计入下标
        var index = 0
        // Example: for TASK, RESOURCES, ADD, DISCOVER, MINE, a DISCOVER event selects index 3. If
        // no tab matches the type, nothing is selected.
        tabInfoList.forEach { t ->
            if (t.type == eventToggleTab.tabType) {
                findViewById<EasyNavigationBar>(R.id.navIndexTab)
                    .selectTab(index)
                // Non-local return from the inline forEach; it ends onEventChangeTab once the
                // matching tab is selected.
                return
            }
            if (t.type != TabInfoBean.TabType.ADD) {
                index++
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventIndex2Community(event: EventIndex2Community) {
        //跳转到社区
        CC.obtainBuilder("biz_index_provide")
            .setActionName("index_intent_community_provide")
            .setContext(mContext)
            .build().call()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventUserOfflineReLogin(event: EventUserOfflineReLogin) {
        // Several offline events arriving close together open the login screen only once.
        if (FastClickUtil.isFastClick()) {
            return
        }
        CC.obtainBuilder("child_provide")
            .setActionName("child_intent_login_provide")
            .setContext(mContext)
            .build().call()
    }

    override fun useEventBus() = true
}
