/*
 * Serves discover requests from the main module over CC. onCall either answers directly with a
 * MobileAppUtil lookup wrapped in successWithNoKey, or hands off to open2AnyApp or
 * saveMaterialAppAndMobileApp. Those two helpers parse a no-key JSON param into MobileApp data
 * with Gson. Both reply success even when the param is empty and nothing is parsed. Unknown action
 * names get errorUnsupportedActionName.
 */
package com.galmetra.android.component

import android.app.Activity

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ObjectUtils
import com.google.gson.reflect.TypeToken
import com.galmetra.android.defaults.app.mapper.MobileApp
import com.galmetra.android.defaults.square.repository.MobileAppLocalDataSource
import com.galmetra.android.defaults.square.util.MobileAppUtil

/**
 * 描述：发现模块，为主模块提供能力组件
 *
 */
class BizDiscoverProvideComponent : IComponent {
    override fun getName(): String = "biz_discover_provide"

    override fun onCall(cc: CC): Boolean {
        val actionName = cc.actionName
        when (actionName) {
            "discover_request_savematerialinfo_and_mobileapp" -> {
                saveMaterialAppAndMobileApp(cc)
                return false
            }
            "discover_request_get_appdefault_icon" -> {
                // The icon lookup takes the single no-key String param, while the name lookup
                // below takes "appCode" and "appName" by key.
                CC.sendCCResult(
                    cc.callId,
                    CCResult.successWithNoKey(MobileAppUtil.getAppDefaultIcon(cc.getParamItemWithNoKey<String>()))
                )
                return false
            }
            "discover_request_get_appdefault_name" -> {
                CC.sendCCResult(
                    cc.callId,
                    CCResult.successWithNoKey(
                        MobileAppUtil.getAppDefaultName(
                            cc.getParamItem<String>("appCode"),
                            cc.getParamItem<String>("appName")
                        )
                    )
                )
                return false
            }
            "discover_request_open_app" -> {
                open2AnyApp(cc)
                return false
            }
        }
        CC.sendCCResult(cc.callId, CCResult.errorUnsupportedActionName())
        return false
    }

    private fun open2AnyApp(cc: CC) {
        // The no-key param defaults to "", so a missing value fails isNotEmpty and nothing is
        // opened.
        val jsonStr = cc.getParamItemWithNoKey("")
        if (ObjectUtils.isNotEmpty(jsonStr)) {
            // An anonymous TypeToken subclass keeps the generic type at runtime for Gson.
            val type = object : TypeToken<MobileApp>() {

            }.type
            MobileAppUtil.openApp(cc.context as Activity, GsonUtils.fromJson<MobileApp>(jsonStr, type), "SQUARE")
        }
        CC.sendCCResult(cc.callId, CCResult.success())
    }

    private fun saveMaterialAppAndMobileApp(cc: CC) {
        val jsonStr = cc.getParamItemWithNoKey("")
        if (ObjectUtils.isNotEmpty(jsonStr)) {
            // TypeToken keeps MutableList<MobileApp> past erasure, so Gson builds MobileApp
            // elements rather than raw maps.
            val type = object : TypeToken<MutableList<MobileApp>>() {

            }.type
            MobileAppUtil.saveMaterialInfo(GsonUtils.fromJson<MutableList<MobileApp>>(jsonStr, type))
            // The JSON is parsed a second time, so the local data source gets its own list,
            // separate from the one given to saveMaterialInfo.
            MobileAppLocalDataSource.saveMobileAppList(
                GsonUtils.fromJson<MutableList<MobileApp>>(
                    jsonStr,
                    type
                )
            )
        }
        CC.sendCCResult(cc.callId, CCResult.success())
    }

}
