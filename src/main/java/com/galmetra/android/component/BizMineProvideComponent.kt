/*
 * Dispatches the Mine tab's CC actions by name in onCall. Fixed switches and local work answer at
 * once through send. Backend reads go through later, which subscribes and answers when the
 * response arrives, and screen actions start an intent built from the caller's context. The face
 * upload answers at once with an unsubscribed Observable and leaves the upload to the caller. The
 * companion builds the web-page intents that are also used from outside the component.
 */
package com.galmetra.android.component

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import com.galmetra.android.defaults.me.ui.MeMyTaskActivity
import com.blankj.utilcode.util.EncodeUtils
import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.GsonUtils
import com.galmetra.android.defaults.app.utils.LinkUtil
import com.galmetra.android.defaults.me.ui.MeFunctionWebViewActivity
import com.galmetra.android.defaults.me.util.MeUtil
import com.galmetra.android.defaults.square.util.MobileAppUtil
import com.galmetra.biz.mine.R
import com.galmetra.biz.mine.mvp.model.MineUserInfoModel
import com.galmetra.biz.mine.ui.MineIndexFragment
import com.galmetra.biz.mine.ui.MineSystemSettingsActivity
import com.galmetra.biz.mine.ui.MineUserInfoActivity
import com.galmetra.lib.base.GlobalData
import com.galmetra.lib.base.bean.EventStatisticsBean
import com.galmetra.lib.base.bean.UserInfoBean
import com.galmetra.lib.base.net.BaseResponse
import com.galmetra.lib.base.net.ResponseUtils
import com.galmetra.lib.base.net.RetrofitManager
import com.galmetra.lib.base.rx.scheduler.SchedulerUtils
import com.galmetra.lib.base.utils.CCUtils
import com.galmetra.lib.base.utils.EventStatisticsUtils
import com.galmetra.lib.base.utils.ResUtils
import com.galmetra.lib.base.utils.TbcSPUtils
import io.reactivex.Observable

/**
 * The "biz_mine_provide" component: what the Mine tab (biz.mine) and the JS bridge ask of the app
 * around it — feature switches, the sign state and unread counts from the backend, the screens its
 * entries open and the face image upload.
 */
class BizMineProvideComponent : IComponent {

    companion object {
        /** A Mine function's web page (MeUtil's link and title for the code), as MeMyTaskActivity opens the welfare page. */
        fun functionPage(context: Context, code: String): Intent =
            webPage(context, MeUtil.getFunctionTitle(code), LinkUtil.getFormatLink(MeUtil.getFunctionLink(code), "ME"))

        /**
         * Both builders end here, so every Mine web page is started with the same "title" and
         * "url" extras.
         */
        private fun webPage(context: Context, title: String, url: String): Intent =
            Intent(context, MeFunctionWebViewActivity::class.java).putExtra("title", title).putExtra("url", url)
    }

    /**
     * Made on the first backend action; the switch and screen actions never create it.
     */
    private val apiService: MineProvideApiService by lazy {
        RetrofitManager.createApiService(MineProvideApiService::class.java)
    }

    override fun getName() = "biz_mine_provide"

    override fun onCall(cc: CC): Boolean {
        return when (cc.actionName) {
            // switches: sign-in, levels and the my-course entry are on in this app
            "mine_sign_in_enable_provide", "mine_level_enable_provide", "mine_is_show_my_course_provide" ->
                send(cc, CCResult.successWithNoKey(true))
            "mine_have_sign_provide" -> later(cc, apiService.haveSign())
            "mine_unread_app_notice_count_provide" -> later(cc, apiService.getUnreadAppNoticeCount())
            "mine_unread_communication_notice_count_provide" -> later(cc, apiService.getUnreadCommunicationNoticeCount())
            "mine_update_user_info_provide" -> {
                // The user JSON comes as the call's keyless parameter, and "" means none was
                // passed.
                val json = cc.getParamItemWithNoKey<String>("")
                if (json.isEmpty()) {
                    send(cc, CCResult.error("no user info"))
                } else {
                    // The parsed bean replaces GlobalData's user at once; nothing here writes it
                    // to SP.
                    GlobalData.getInstance().userInfo = GsonUtils.fromJson(json, UserInfoBean::class.java)
                    send(cc, CCResult.success())
                }
            }
            "mine_click_user_info_provide" -> openUserInfo(cc)
            "mine_click_system_settings_provide" ->
                open(cc) { Intent(it, MineSystemSettingsActivity::class.java) }
            "mine_click_msg_notice_provide" -> openMessageCenter(cc)
            "mine_click_notice_provide" -> open(cc) { functionPage(it, "sign_center") }
            "mine_click_tbc_coin_provide" -> openPlain(cc, R.string.mine_provide_tbc_coin)
            "mine_click_learning_files_provide" -> open(cc) { functionPage(it, "my_learning_file") }
            "mine_click_offline_download_provide" -> openPlain(cc, R.string.mine_provide_offline_download)
            "mine_click_my_purchases_provide" -> open(cc) { functionPage(it, "guang_hua_fulishe") }
            "mine_click_novice_task_provide" -> open(cc) { Intent(it, MeMyTaskActivity::class.java) }
            "mine_click_change_language_provide" -> openPlain(cc, R.string.mine_provide_change_language)
            "provide_action_mine_open_online_service" -> open(cc) {
                // The page address is the call's keyless parameter, "" when none is passed.
                webPage(it, ResUtils.getString(R.string.mine_provide_online_service), cc.getParamItemWithNoKey<String>(""))
            }
            "mine_click_collection_only_analytics_provide" -> analytics(cc, "mine_my_collection")
            "mine_click_release_and_reply_only_analytics_provide" -> analytics(cc, "mine_release_and_reply")
            "mine_face_info_upload_provide" -> uploadFaceInfo(cc)
            else -> send(cc, CCResult.errorUnsupportedActionName())
        }
    }

    /**
     * Answers now; false tells CC that nothing follows.
     */
    private fun send(cc: CC, result: CCResult): Boolean {
        CC.sendCCResult(cc.callId, result)
        return false
    }

    /** The backend's answer as the call's one data item; a failed call gives its message. */
    private fun <T> later(cc: CC, request: Observable<BaseResponse<T>>): Boolean {
        // handleResult unwraps BaseResponse<T> into T, which becomes the result's keyless data,
        // for example an unread count of 3, or true for haveSign.
        request.compose(SchedulerUtils.ioToMain())
            .compose(ResponseUtils.handleResult())
            .subscribe({ CC.sendCCResult(cc.callId, CCResult.successWithNoKey(it)) },
                { CC.sendCCResult(cc.callId, CCResult.error(it.message)) })
        // True because the answer comes from the subscription.
        return true
    }

    /** Starts a screen from the caller's activity; without an activity the call fails. */
    private fun open(cc: CC, intent: (Context) -> Intent): Boolean {
        // When the check returns true, nothing starts and no result is sent here.
        if (CCUtils.checkContextInstanceOfActivity(cc)) return false
        cc.context.startActivity(intent(cc.context))
        return send(cc, CCResult.success())
    }

    /**
     * The title is looked up from resources; with no link, the plain page hides its link line.
     */
    private fun openPlain(cc: CC, title: Int, link: String? = null): Boolean =
        open(cc) { MinePlainPageActivity.intent(it, ResUtils.getString(title), link) }

    /** The message center's page, as the app code im_information_center opens it. */
    private fun openMessageCenter(cc: CC): Boolean {
        if (CCUtils.checkContextInstanceOfActivity(cc)) return false
        // The cast is reached only after the activity check has passed.
        MobileAppUtil.openDefaultApp(cc.context as Activity, "im_information_center",
            MobileAppUtil.getAppName("im_information_center"), "ME")
        return send(cc, CCResult.success())
    }

    /**
     * From the Mine tab the fragment is passed, and the screen is started for a result so the tab
     * reloads the user info when it comes back; from elsewhere it is started from the activity.
     */
    private fun openUserInfo(cc: CC): Boolean {
        // Any keyless parameter that is not a Fragment, including none, takes the activity path
        // below.
        val fragment = cc.getParamItemWithNoKey<Any>() as? Fragment
        if (fragment != null) {
            // The request code is MineIndexFragment's own, so its result handling can tell this
            // screen's return apart.
            fragment.startActivityForResult(Intent(fragment.requireContext(), MineUserInfoActivity::class.java),
                MineIndexFragment.REQUEST_CODE_MINE_INDEX_TO_DETAIL)
            return send(cc, CCResult.success())
        }
        return open(cc) { Intent(it, MineUserInfoActivity::class.java) }
    }

    private fun analytics(cc: CC, eventId: String): Boolean {
        // Only the event is recorded; nothing opens.
        EventStatisticsUtils.eventStatistics(EventStatisticsBean(eventId = eventId))
        return send(cc, CCResult.success())
    }

    /**
     * The face photo (its path is the call's parameter) is uploaded, then stored as the user's face
     * record, and once saved its Base64 is kept as the face that verification compares with; the
     * caller gets the save request to subscribe to.
     */
    private fun uploadFaceInfo(cc: CC): Boolean {
        // The path is the keyless parameter; "" fails the file check.
        val path = cc.getParamItemWithNoKey<String>("")
        if (!FileUtils.isFileExists(path)) {
            return send(cc, CCResult.error("no face image at $path"))
        }
        // Encoded once, before the request: the same text is both sent and, after a good save,
        // stored.
        val content = EncodeUtils.base64Encode2String(FileIOUtils.readFile2BytesByStream(path))
        // The upload's returned file id goes to saveFaceDetect, and bizResult == true also skips a
        // null result. Nothing runs until the caller subscribes.
        val save: Observable<BaseResponse<Boolean>> = apiService.uploadFaceImage(
            mapOf("fileName" to FileUtils.getFileName(path), "content" to content))
            .compose(SchedulerUtils.ioToMain())
            .compose(ResponseUtils.handleResult())
            .flatMap { MineUserInfoModel().saveFaceDetect(it) }
            .doOnNext { if (it.bizResult == true) TbcSPUtils.getSP().put(TbcSPUtils.Constant.FACE_IMAGE_BASE64, content) }
        // False although the work is still pending: the answer is the Observable itself, sent now.
        return send(cc, CCResult.successWithNoKey(save))
    }
}
