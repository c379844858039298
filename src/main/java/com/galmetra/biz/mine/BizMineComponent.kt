/*
 * Serves the "biz_mine" component's actions: each action name in onCall leads to a handler that
 * opens a page, hands back a fragment, refreshes user info, uploads face info, runs sign-in or
 * reads the coin count. Every handler answers through CC.sendCCResult with the caller's callId.
 * onCall returns true for the three handlers whose result arrives later from a subscription, and
 * false for the rest.
 */
package com.galmetra.biz.mine

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import com.billy.cc.core.component.IComponentCallback
import com.galmetra.biz.mine.mvp.model.MineIndexModel
import com.galmetra.biz.mine.mvp.model.MineUserInfoModel
import com.galmetra.biz.mine.ui.MineCollectionsIndexActivity
import com.galmetra.biz.mine.ui.MineIndexFragment
import com.galmetra.biz.mine.ui.MineReleaseAndReplyActivity
import com.galmetra.biz.mine.ui.popup.MineSignInPopup
import com.galmetra.lib.base.GlobalData
import com.galmetra.lib.base.net.BaseResponse
import com.galmetra.lib.base.net.ResponseUtils
import com.galmetra.lib.base.rx.scheduler.SchedulerUtils
import com.galmetra.lib.base.utils.CCUtils
import io.reactivex.Observable

/**
 * 我的模块的组件接入点
 */
class BizMineComponent : IComponent {
    override fun getName() = "biz_mine"
    override fun onCall(cc: CC): Boolean {
        val actionName = cc.actionName
        val context = cc.context
        return when (actionName) {
            "mine_new_instance_mine_index_fragment" -> {
                CC.sendCCResult(cc.callId, CCResult.successWithNoKey(MineIndexFragment()))
                // Each branch returns from onCall itself, so the value of the when expression is
                // never used.
                return false
            }
            "action_mine_intent_mine_release_and_reply_activity" -> {
                intent2MineReleaseAndReply(cc, context)
                return false
            }
            "action_mine_intent_mine_collections_activity" -> {
                intent2MineCollectionsActivity(cc, context)
                return false
            }
            "mine_update_user_info" -> {
                // Returns false because updateUserInfo sends its success result before its fetch
                // completes.
                updateUserInfo(cc)
                return false
            }
            "mine_face_info_upload" -> {
                uploadFaceInfo(cc)
                // Returns true because the result is sent later from the async callback chain.
                return true
            }
            "mine_auto_sign_in" -> {
                autoSignIn(cc, context)
                return true
            }
            "mine_user_tbc_coin_count" -> {
                getUserStatisticsInfo4TbcCoin(cc)
                return true
            }
            else -> {
                CC.sendCCResult(cc.callId, CCResult.errorUnsupportedActionName())
                return false
            }
        }
    }

    /**
     * 签到任务自动执行
     */
    private fun autoSignIn(cc: CC, context: Context) {
        // When this check returns true, the method returns without sending a result itself.
        if (CCUtils.checkContextInstanceOfActivity(cc)) {
            return
        }
        MineIndexModel().saveSign()
                .subscribe({
                    // Not yet signed shows the sign-in popup with the response and reports
                    // success; already signed reports an error result.
                    if (!it.haveSign) {
                        val callId = cc.callId
                        MineSignInPopup(context, it).showPopupWindow()
                        CC.sendCCResult(callId, CCResult.successWithNoKey(Unit))
                    } else {
                        CC.sendCCResult(cc.callId, CCResult.error("已签到"))
                    }
                }, {
                    CC.sendCCResult(cc.callId, CCResult.error(it.message))
                }
                )
    }

    /**
     * 刷新用户信息
     */
    private fun updateUserInfo(cc: CC) {
        // The fetch runs without waiting: errors are dropped, the global user info changes only on
        // success, and the success result at the next step is sent either way.
        MineUserInfoModel().getUserBaseInfo()
                .subscribe({ GlobalData.getInstance().userInfo = it }, { })
        CC.sendCCResult(cc.callId, CCResult.success())
    }

    /**
     * 我的发布和回复页面
     */
    private fun intent2MineReleaseAndReply(cc: CC, context: Context) {
        if (CCUtils.checkContextInstanceOfActivity(cc)) {
            return
        }
        context.startActivity(Intent(context, MineReleaseAndReplyActivity::class.java))
        CC.sendCCResult(cc.callId, CCResult.success())
    }

    /**
     * 我的收藏页面
     */
    private fun intent2MineCollectionsActivity(cc: CC, context: Context) {
        if (CCUtils.checkContextInstanceOfActivity(cc)) {
            return
        }
        context.startActivity(Intent(context, MineCollectionsIndexActivity::class.java))
        CC.sendCCResult(cc.callId, CCResult.success())
    }

    /**
     * 上传人脸信息
     */
    private fun uploadFaceInfo(cc: CC) {
        // Forwards the caller's no-key parameter to the provider action, which hands back an
        // Observable of the upload response; UploadFaceInfoMapper turns it into refreshed user
        // info, which is stored globally and returned to the caller.
        CC.obtainBuilder("biz_mine_provide")
                .setActionName("mine_face_info_upload_provide")
                .setParamWithNoKey(cc.getParamItemWithNoKey(""))
                .build().callAsync(IComponentCallback { _, result ->
                    if (result.isSuccess) {
                        result.getDataItemWithNoKey<Observable<BaseResponse<Boolean>>>()
                                .flatMap(UploadFaceInfoMapper)
                                .subscribe({
                                    GlobalData.getInstance().userInfo = it
                                    CC.sendCCResult(cc.callId, CCResult.successWithNoKey(it))
                                }, {
                                    CC.sendCCResult(cc.callId, CCResult.error(it.message))
                                })
                    } else {
                        // A failed provider result goes back to the caller unchanged.
                        CC.sendCCResult(cc.callId, result)
                    }
                })
    }

    /**
     * 获取用户统计信息中的TBC币数量
     */
    @SuppressLint("CheckResult")
    private fun getUserStatisticsInfo4TbcCoin(cc: CC) {
        // With no logged-in user id an error result is sent, since onCall reported an asynchronous
        // result.
        GlobalData.getInstance().userInfo?.userId?.let {
            // A null coinAmount is reported as 0.
            MineIndexModel().getUserStatisticsInfo(it)
                    .compose(SchedulerUtils.ioToMain())
                    .compose(ResponseUtils.handleResult())
                    .subscribe({ statistics ->
                        CC.sendCCResult(cc.callId, CCResult.successWithNoKey(statistics.coinAmount ?: 0))
                    }, { error ->
                        CC.sendCCResult(cc.callId, CCResult.error(error.message))
                    })
        } ?: CC.sendCCResult(cc.callId, CCResult.error("未登录"))
    }
}
