package com.galmetra.biz.mine.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.afollestad.materialdialogs.MaterialDialog
import com.billy.cc.core.component.CC
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SpanUtils
import com.gyf.immersionbar.ImmersionBar
import com.galmetra.biz.mine.R
import com.galmetra.biz.mine.mvp.contract.MineIndexContract
import com.galmetra.biz.mine.mvp.model.bean.SignInInfoBean
import com.galmetra.biz.mine.mvp.model.bean.UserStatisticsBean
import com.galmetra.biz.mine.mvp.presenter.MineIndexPresenter
import com.galmetra.biz.mine.ui.popup.MineSignInPopup
import com.galmetra.lib.base.GlobalData
import com.galmetra.lib.base.base.BaseMvpFragment
import com.galmetra.lib.base.bean.UserInfoBean
import com.galmetra.lib.base.constant.WebBizConstant
import com.galmetra.lib.base.glide.ImageLoaderUtils
import com.galmetra.lib.base.utils.DateUtils
import com.galmetra.lib.base.utils.FunctionName
import com.galmetra.lib.base.utils.FunctionReleaseUtils
import com.galmetra.lib.base.utils.LanguageUtils
import com.galmetra.lib.base.utils.ResUtils
import com.galmetra.lib.base.utils.StringFormatUtils
import com.galmetra.lib.base.utils.TbcSPUtils
import com.galmetra.lib.base.utils.WebUrlUtils

import java.text.DecimalFormat

import q.rorbin.badgeview.Badge
import q.rorbin.badgeview.QBadgeView

/**
 * 个人中心首页
 */
class MineIndexFragment : BaseMvpFragment<MineIndexPresenter>(), MineIndexContract.View {

    private var communicationEnable = false  //是否启用消息中心通信功能
    private var signInEnable = false  //是否启用签到功能
    private var unreadAppNoticeCount = 0  //消息通知未读系统消息和活动消息数量
    private var unreadCommunicationNoticeCount = 0  //消息通知未读互动消息数量

    /**
     * Built on first use because it needs the fragment's view; touching it before the view exists,
     * or after onDestroyView, makes view!! throw.
     */
    private val badgeMsgNotice: Badge by lazy {  //消息通知红点标记
        QBadgeView(mContext)
            .bindTarget(view!!.findViewById<ImageView>(R.id.ivMineIndexMsgNotice))
            .setGravityOffset(12F, true)
            .setBadgePadding(3F, true)
    }

    /**
     * Only registered when communicationEnable is true, so the unregister in onDestroyView checks
     * the same flag to keep the pair balanced.
     */
    private var unreadCommunicationNoticeBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            intent?.run {
                // A broadcast without the extra counts as zero unread messages, which can clear
                // the dot if there are no app notices either.
                unreadCommunicationNoticeCount = getIntExtra("UNREAD_COUNT", 0)
                updateMsgNoticeBadge()
            }
        }
    }

    override fun createPresenter(): MineIndexPresenter = MineIndexPresenter()

    override fun layoutId(): Int = R.layout.biz_mine_index_fragment

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .titleBar(view!!.findViewById<LinearLayout>(R.id.llRelative))
            .statusBarDarkFont(true)
            .init()
    }

    override fun initData() {
        communicationEnable = FunctionReleaseUtils.isReleaseFunction(FunctionName.COMMUNICATION)
        // Falls back to false when the provider returns no value, so sign-in stays off unless it
        // is enabled explicitly.
        signInEnable = (CC.obtainBuilder("biz_mine_provide").setActionName("mine_sign_in_enable_provide").build().call()
            .getDataItemWithNoKey<Boolean>(false))
    }

    override fun initView() {
        view!!.findViewById<ImageView>(R.id.ivMineIndexMsgNotice).setOnClickListener {  //点击消息通知
            CC.obtainBuilder("biz_mine_provide").setActionName("mine_click_msg_notice_provide")
                .setContext(mContext)
                .build()
                .call()
        }
        view!!.findViewById<ConstraintLayout>(R.id.clMineIndexUserInfo).setOnClickListener {  //点击个人信息
            CC.obtainBuilder("biz_mine_provide").setActionName("mine_click_user_info_provide")
                .setContext(mContext)
                .setParamWithNoKey(this)
                .build()
                .call()
        }
        view!!.findViewById<Button>(R.id.btnMineIndexSignIn).setOnClickListener {  //点击签到 或 已签到
            val btn = view!!.findViewById(R.id.btnMineIndexSignIn) as Button
            // The selected state, set only by getUserHaveSignResult, marks that the user has
            // signed in; a second tap then opens the notice page instead of signing again.
            if (btn.isSelected) {  //已签到
                CC.obtainBuilder("biz_mine_provide").setActionName("mine_click_notice_provide")
                    .setContext(mContext)
                    .build()
                    .call()
            } else {
                mPresenter.saveSign()
            }
        }

        view!!.findViewById<LinearLayout>(R.id.llMineIndexTbcCoin).setOnClickListener {  //点击 tbc 币
            CC.obtainBuilder("biz_mine_provide").setActionName("mine_click_tbc_coin_provide")
                .setContext(mContext)
                .build()
                .call()
        }

        // The course entry is shown and wired only when the provider says so; a missing answer
        // hides it.
        if (CC.obtainBuilder("biz_mine_provide").setActionName("mine_is_show_my_course_provide").build().call()
                .getDataItemWithNoKey<Boolean>(false)){
            view!!.findViewById<LinearLayout>(R.id.llMineIndexMyCourse).setOnClickListener {  //点击我的课程
                CC.obtainBuilder("name_course").setActionName("action_course_intent_my_course_activity")
                    .setContext(mContext)
                    .build()
                    .call()
            }
            view!!.findViewById<LinearLayout>(R.id.llMineIndexMyCourse).visibility = View.VISIBLE
        } else {
            view!!.findViewById<LinearLayout>(R.id.llMineIndexMyCourse).visibility = View.GONE
        }

        view!!.findViewById<LinearLayout>(R.id.llMineIndexLearningFiles).setOnClickListener {  //点击学习档案

            // The flag is read on each click, so a change after initView still picks the web page
            // or the fallback action.
            if (FunctionReleaseUtils.isReleaseFunction(FunctionName.LEARNING_FILE)) {
                CC.obtainBuilder("biz_web").setActionName("web_intent_to_tbc_web_activity")
                    .setContext(mContext)
                    .addParam("web_intent_data", Bundle().apply {
                        putString("web_intent_data_title", ResUtils.getString(R.string.biz_mine_learning_files))
                        putInt("web_intent_data_type", WebBizConstant.WebJSBridgeType.LEARNING_FILE.value)
                        putString("web_intent_data_url", WebUrlUtils.getLearningFileURL())
                    })
                    .build()
                    .call()
            } else {
                CC.obtainBuilder("biz_mine_provide").setActionName("mine_click_learning_files_provide")
                    .setContext(mContext)
                    .build()
                    .call()
            }

        }

        view!!.findViewById<LinearLayout>(R.id.llMineIndexCertification).setOnClickListener {  //点击证书认证
            CC.obtainBuilder("biz_web").setActionName("web_intent_to_tbc_web_activity")
                .setContext(mContext)
                .addParam("web_intent_data", Bundle().apply {
                    putString("web_intent_data_title", ResUtils.getString(R.string.biz_mine_certification))
                    putInt("web_intent_data_type", WebBizConstant.WebJSBridgeType.CERTIFICATION.value)
                    putString("web_intent_data_url", WebUrlUtils.getCertificationURL())
                })
                .build()
                .call()
        }

        if (FunctionReleaseUtils.isReleaseFunction(FunctionName.AUTH_CENTER)) {
            view!!.findViewById<LinearLayout>(R.id.llMineIndexAuthCenter).setOnClickListener {  //点击授权中心
                CC.obtainBuilder("biz_web").setActionName("web_intent_to_tbc_web_activity")
                    .setContext(mContext)
                    .addParam("web_intent_data", Bundle().apply {
                        putString("web_intent_data_title", ResUtils.getString(R.string.app_auth_center))
                        putInt("web_intent_data_type", WebBizConstant.WebJSBridgeType.AUTH_CENTER.value)
                        putString("web_intent_data_url", WebUrlUtils.getAuthCenterURL())
                    })
                    .build()
                    .call()
            }
        }
        // Hidden whatever the feature flag says, so the listener above never becomes reachable
        // while this line stays.
        view!!.findViewById<LinearLayout>(R.id.llMineIndexAuthCenter).setVisibility(View.GONE)

        if (FunctionReleaseUtils.isReleaseFunction(FunctionName.WORK_CENTER)) {
            view!!.findViewById<LinearLayout>(R.id.llMineIndexWorkCenter).setOnClickListener {  //点击工作中心
                CC.obtainBuilder("biz_web").setActionName("web_intent_to_tbc_web_activity")
                    .setContext(mContext)
                    .addParam("web_intent_data", Bundle().apply {
                        putString("web_intent_data_title", ResUtils.getString(R.string.app_work_center))
                        putInt("web_intent_data_type", WebBizConstant.WebJSBridgeType.WORK_CENTER.value)
                        putString("web_intent_data_url", WebUrlUtils.getWorkCenterURL())
                    })
                    .build()
                    .call()
            }
        }
        // Hidden whatever the feature flag says, so the listener above never becomes reachable
        // while this line stays.
        view!!.findViewById<LinearLayout>(R.id.llMineIndexWorkCenter).setVisibility(View.GONE)

        view!!.findViewById<LinearLayout>(R.id.llMineIndexMyCollection).setOnClickListener {  //点击我的收藏
            // This call only records the click; the screen is opened directly by the next line.
            CC.obtainBuilder("biz_mine_provide").setActionName("mine_click_collection_only_analytics_provide").build().call()
            mContext.startActivity(Intent(mContext, MineCollectionsIndexActivity::class.java))
        }

        view!!.findViewById<LinearLayout>(R.id.llMineIndexOfflineDownload).setOnClickListener {  //点击离线下载
            CC.obtainBuilder("biz_mine_provide").setActionName("mine_click_offline_download_provide")
                .setContext(mContext)
                .build()
                .call()
        }

        view!!.findViewById<LinearLayout>(R.id.llMineIndexReleaseAndReply).setOnClickListener {  //点击我的发布和我的回复
            // This call only records the click; the screen is opened directly by the next line.
            CC.obtainBuilder("biz_mine_provide").setActionName("mine_click_release_and_reply_only_analytics_provide").build().call()
            mContext.startActivity(Intent(mContext, MineReleaseAndReplyActivity::class.java))
        }

        // Reads a stored flag with false as default, so purchases stay hidden until it has been
        // saved as true.
        if (TbcSPUtils.getSP().getBoolean("SHOWFULISHE", false)) {
            view!!.findViewById<LinearLayout>(R.id.llMineIndexMyPurchases).setOnClickListener {  //点击 我的购买
                CC.obtainBuilder("biz_mine_provide").setActionName("mine_click_my_purchases_provide")
                    .setContext(mContext)
                    .build()
                    .call()
            }
            view!!.findViewById<LinearLayout>(R.id.llMineIndexMyPurchases).visibility = View.VISIBLE
        } else {
            view!!.findViewById<LinearLayout>(R.id.llMineIndexMyPurchases).visibility = View.GONE
        }

        if (FunctionReleaseUtils.isReleaseFunction(FunctionName.TBC_COIN)) {
            view!!.findViewById<LinearLayout>(R.id.llMineIndexNoviceTask).setOnClickListener {  //点击新手任务
                CC.obtainBuilder("biz_mine_provide").setActionName("mine_click_novice_task_provide")
                    .setContext(mContext)
                    .build()
                    .call()
            }
            view!!.findViewById<LinearLayout>(R.id.llMineIndexNoviceTask).visibility = View.VISIBLE
        } else {
            view!!.findViewById<LinearLayout>(R.id.llMineIndexNoviceTask).visibility = View.GONE
        }

        val systemLanguage = LanguageUtils.getSystemLanguage()
        // A stored language wins; the system language is used only when nothing is stored.
        val language = TbcSPUtils.getSP().getString("language", systemLanguage);
        // Any stored language tag containing "en" hides online service, whether or not the feature
        // is released.
        if (language.contains("en")||!FunctionReleaseUtils.isReleaseFunction(FunctionName.ONLINE_SERVICE)){
            view!!.findViewById<LinearLayout>(R.id.llMineIndexOnlineService).visibility = View.GONE
        } else {
            view!!.findViewById<LinearLayout>(R.id.llMineIndexOnlineService).setOnClickListener {  //点击在线客服
                mPresenter.getOnlineServiceLink()
            }
            view!!.findViewById<LinearLayout>(R.id.llMineIndexOnlineService).visibility = View.VISIBLE
        }

        view!!.findViewById<LinearLayout>(R.id.llMineIndexSystemSettings).setOnClickListener {  //点击系统设置
            CC.obtainBuilder("biz_mine_provide").setActionName("mine_click_system_settings_provide")
                .setContext(mContext)
                .build()
                .call()
        }
    }

    override fun startLoad() {
        // The receiver is registered and the count fetched only when communication is enabled, so
        // with it off the badge reflects app notices alone.
        if (communicationEnable) {
            val intentFilter = IntentFilter("unread_count_broadcast")
            LocalBroadcastManager.getInstance(mContext)
                .registerReceiver(unreadCommunicationNoticeBroadcastReceiver, intentFilter)
            mPresenter.getUnreadCommunicationNoticeCount(this)
        }
    }

    override fun getUserBaseInfoResult(userInfoBean: UserInfoBean) {
        ImageLoaderUtils.loadImageCircle(mContext, view!!.findViewById(R.id.ivMineIndexAvatar),
            userInfoBean.faceUrl, R.drawable.ic_avatar_default)
        ImageLoaderUtils.loadImage(mContext, view!!.findViewById(R.id.ivMineIndexAvatarBg),
            userInfoBean.frameUrl)
        view!!.findViewById<TextView>(R.id.tvMineIndexUserName).text = userInfoBean.userName
        view!!.findViewById<TextView>(R.id.tvMineIndexOrganize).text = userInfoBean.organizeName

        // Stored globally before the other modules are told, so the user id used by
        // getUserStatisticsInfo comes from here.
        GlobalData.getInstance().userInfo = userInfoBean

        //更新用户基本信息给其他模块
        CC.obtainBuilder("biz_mine_provide").setActionName("mine_update_user_info_provide")
            .setParamWithNoKey(GsonUtils.toJson(userInfoBean))
            .build()
            .call()
    }

    override fun getUserStatisticsInfoResult(userStatisticsBean: UserStatisticsBean) {
        val levelEnable = CC.obtainBuilder("biz_mine_provide").setActionName("mine_level_enable_provide").build().call()
                .getDataItemWithNoKey<Boolean>(false)
        val level = userStatisticsBean.levelNumber  //级别
        // -1 means no level, so the label is hidden even when levels are enabled.
        if (levelEnable && -1 != level) {  //显示级别显示到UI上
            view!!.findViewById<TextView>(R.id.tvMineIndexLevel).apply {
                visibility = View.VISIBLE
                text = getString(R.string.biz_mine_what_level, level)
            }
        } else {
            view!!.findViewById<TextView>(R.id.tvMineIndexLevel).visibility = View.GONE
        }

        //显示学习维度到UI上
        view!!.findViewById<LinearLayout>(R.id.llMineIndexStatisticsLayout).setOnClickListener(object : View.OnClickListener {

            // Built on the first click and kept for later clicks, so the date in it reflects the
            // bean from when this listener was set.
            val messageSpan: SpannableStringBuilder by lazy {  //dialog内容提示

                SpanUtils()
                    .append(ResUtils.getString(R.string.biz_mine_score_tips_1)).setForegroundColor(ResUtils.getColor(R.color.black))
                    .append(ResUtils.getString(R.string.biz_mine_score_tips_11, DateUtils.transferLongToDate("yyyy-MM-dd",  userStatisticsBean.allTime?:0))).setForegroundColor(ResUtils.getColor(R.color.gray_6))
                    .append(ResUtils.getString(R.string.biz_mine_score_tips_2)).setForegroundColor(ResUtils.getColor(R.color.black))
                    .append(ResUtils.getString(R.string.biz_mine_score_tips_22)).setForegroundColor(ResUtils.getColor(R.color.gray_6))
                    .append(ResUtils.getString(R.string.biz_mine_score_tips_3)).setForegroundColor(ResUtils.getColor(R.color.black))
                    .append(ResUtils.getString(R.string.biz_mine_score_tips_33)).setForegroundColor(ResUtils.getColor(R.color.gray_6))
                    .append(ResUtils.getString(R.string.biz_mine_score_tips_4)).setForegroundColor(ResUtils.getColor(R.color.black))
                    .append(ResUtils.getString(R.string.biz_mine_score_tips_44)).setForegroundColor(ResUtils.getColor(R.color.gray_6))
                    .append(ResUtils.getString(R.string.biz_mine_score_tips_5)).setForegroundColor(ResUtils.getColor(R.color.black))
                    .append(ResUtils.getString(R.string.biz_mine_score_tips_55)).setForegroundColor(ResUtils.getColor(R.color.gray_6))
                    .append(ResUtils.getString(R.string.biz_mine_score_tips_6)).setForegroundColor(ResUtils.getColor(R.color.black))
                    .append(ResUtils.getString(R.string.biz_mine_score_tips_66)).setForegroundColor(ResUtils.getColor(R.color.gray_6))
                    .append(ResUtils.getString(R.string.biz_mine_score_tips_7)).setForegroundColor(ResUtils.getColor(R.color.black))
                    .append(ResUtils.getString(R.string.biz_mine_score_tips_78)).setForegroundColor(ResUtils.getColor(R.color.gray_6))
                    .create()
            }

            override fun onClick(v: View) {
                // Without allTime the dialog is not shown at all, even though the text above would
                // fall back to 0.
                if (userStatisticsBean.allTime == null) return
                MaterialDialog(mContext).show {
                    title(R.string.biz_mine_score_tips_title)
                    message(text = messageSpan)
                    positiveButton(text = StringFormatUtils.formatColorCharSequence(R.string.okay, R.color.red_remind))
                }
            }
        })
        // One decimal with at least one integer digit, e.g. 12.345 shows as 12.3 and 0.06 as 0.1.
        val decimalFormat = DecimalFormat("#0.0")
        userStatisticsBean.studyScore?.let {  //学习积分
            view!!.findViewById<LinearLayout>(R.id.llMineIndexCredits).apply {
                visibility = View.VISIBLE
            }
            view!!.findViewById<TextView>(R.id.tvMineIndexCredits).text = decimalFormat.format(it)
        } ?: view!!.findViewById<LinearLayout>(R.id.llMineIndexCredits).apply {
            visibility = View.GONE
        }
        userStatisticsBean.finishPeriod?.let {  //完成学时
            view!!.findViewById<LinearLayout>(R.id.llMineIndexFinishPeriod).apply {
                visibility = View.VISIBLE
            }
            view!!.findViewById<TextView>(R.id.tvMineIndexFinishPeriod).text = decimalFormat.format(it)
        } ?: view!!.findViewById<LinearLayout>(R.id.llMineIndexFinishPeriod).apply {
            visibility = View.GONE
        }
        userStatisticsBean.learnTime?.let {  //学习时长
            view!!.findViewById<LinearLayout>(R.id.llMineIndexLearnPeriod).apply {
                visibility = View.VISIBLE
            }
            view!!.findViewById<TextView>(R.id.tvMineIndexLearnPeriod).text = decimalFormat.format(it)
        } ?: view!!.findViewById<LinearLayout>(R.id.llMineIndexLearnPeriod).apply {
            visibility = View.GONE
        }
        userStatisticsBean.creditCanUse?.let {  //可用积分
            view!!.findViewById<LinearLayout>(R.id.llMineIndexAvailableIntegral).apply {
                visibility = View.VISIBLE
            }
            view!!.findViewById<TextView>(R.id.tvMineIndexAvailableIntegral).text = decimalFormat.format(it)
        } ?: view!!.findViewById<LinearLayout>(R.id.llMineIndexAvailableIntegral).apply {
            visibility = View.GONE
        }
        userStatisticsBean.creditTotal?.let {  //总积分
            view!!.findViewById<LinearLayout>(R.id.llMineIndexTotalIntegral).apply {
                visibility = View.VISIBLE
            }
            view!!.findViewById<TextView>(R.id.tvMineIndexTotalIntegral).text = decimalFormat.format(it)
        } ?: view!!.findViewById<LinearLayout>(R.id.llMineIndexTotalIntegral).apply {
            visibility = View.GONE
        }
        // The coin row needs both the feature flag and a value; the row's click listener from
        // initView does nothing while the row is hidden.
        if (FunctionReleaseUtils.isReleaseFunction(FunctionName.TBC_COIN)
            && null != userStatisticsBean.coinAmount) {  //tbc 币
            view!!.findViewById<LinearLayout>(R.id.llMineIndexTbcCoin).apply {
                visibility = View.VISIBLE
            }
            view!!.findViewById<TextView>(R.id.tvMineIndexTbcCoin).text = userStatisticsBean.coinAmount.toString()
        } else {
            view!!.findViewById<LinearLayout>(R.id.llMineIndexTbcCoin).apply {
                visibility = View.GONE
            }
        }
    }

    override fun saveSignResult(signInInfoBean: SignInInfoBean) {  //签到成功
        // The popup and the button change happen only when the result says the user had not signed
        // before, so a repeated sign-in shows nothing.
        if (!signInInfoBean.haveSign) {
            MineSignInPopup(mContext, signInInfoBean).showPopupWindow()  //显示签到Popup
            // Reuses the state update so the button becomes selected and the next tap opens the
            // notice page.
            getUserHaveSignResult(true)  //更新签到状态
        }
    }

    override fun getUnreadCommunicationNoticeCountResult(count: Int) {
        unreadCommunicationNoticeCount = count
        updateMsgNoticeBadge()
    }

    override fun getUnreadAppNoticeCountResult(count: Int) {
        unreadAppNoticeCount = count
        updateMsgNoticeBadge()
    }

    override fun getUserHaveSignResult(haveSign: Boolean) {
        view!!.findViewById<Button>(R.id.btnMineIndexSignIn).apply {  //签到按钮UI更新
            visibility = View.VISIBLE
            if (haveSign) {
                text = getString(R.string.biz_mine_signed_in)
                isSelected = true
            } else {
                text = getString(R.string.biz_mine_sign_in)
                isSelected = false
            }
        }
    }

    override fun getOnlineServiceLinkResult(link: String) {
        CC.obtainBuilder("biz_mine_provide").setActionName("provide_action_mine_open_online_service")
            .setParamWithNoKey(link)
            .setContext(mContext)
            .build()
            .call()
    }

    private fun updateMsgNoticeBadge() {
        // A badge number of -1 shows a plain dot with no count, 0 hides it; the two unread counts
        // are summed only to decide whether any dot is shown, e.g. 0 + 3 gives a dot, 0 + 0 hides
        // it.
        badgeMsgNotice.badgeNumber = if (unreadCommunicationNoticeCount+unreadAppNoticeCount > 0) -1 else 0
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        initImmersionBar()
        mPresenter.getUserBaseInfo()
        mPresenter.getUnreadAppNoticeCount(this)
        // On first show there may be no stored user yet; an empty id is sent in that case.
        mPresenter.getUserStatisticsInfo(GlobalData.getInstance().userInfo?.userId?:"")

        //是否要显示签到功能
        if (signInEnable && !(view!!.findViewById<Button>(R.id.btnMineIndexSignIn).isSelected)) {
            mPresenter.getUserHaveSign(this)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the user detail screen's result triggers a refresh, since its edits can change name
        // or avatar.
        if (requestCode == REQUEST_CODE_MINE_INDEX_TO_DETAIL) {
            mPresenter.getUserBaseInfo()  // 重新获取个人信息
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Must match the condition used in startLoad; unregistering a receiver that was never
        // registered is avoided by this check.
        if (communicationEnable) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(unreadCommunicationNoticeBroadcastReceiver)
        }
    }

    companion object {
        /**
         * Detail screens opened from here must use this code for onActivityResult to reload the
         * user info.
         */
        const val REQUEST_CODE_MINE_INDEX_TO_DETAIL = 0X96  //跳转用户详情请求码
    }

}
