/*
 * Binds each MobileAppBean to an icon and a name in the app square grid, starting from the global
 * app list. Both the fallback icon and the display name come from synchronous calls to
 * biz_discover_provide, made on every bind.
 */
package com.galmetra.discover.ui

import android.widget.ImageView
import android.widget.TextView

import com.billy.cc.core.component.CC
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmetra.discover.R
import com.galmetra.lib.base.GlobalData
import com.galmetra.lib.base.bean.MobileAppBean
import com.galmetra.lib.base.glide.ImageLoaderUtils

class AppSquareAdapter : BaseQuickAdapter<MobileAppBean, BaseViewHolder>(
    R.layout.biz_discover_app_square_items,
    GlobalData.getInstance().allMobileAppList
) {

    /**
     * App codes whose provider name is shown even when it is empty.
     */
    companion object {

        //个人成长档案
        const val ELS_MY_ROAD_MAP: String = "els_my_road_map"

        //课程直播
        const val LIVE_USER: String = "live_user"

        //我的课程(合并)
        const val ELS_MOBILE_MY_COURSE: String = "els_mobile_my_course"

        //我的课程(合并)
        const val UP_MY_COURSE: String = "up_my_course"

    }

    override fun convert(helper: BaseViewHolder, item: MobileAppBean) {
        // The unnamed result must be a Number or the cast throws; its int value is passed to the
        // loader as the default image argument.
        val imageDefault = CC.obtainBuilder("biz_discover_provide")
                .setActionName("discover_request_get_appdefault_icon")
                .setContext(context)
                .setParamWithNoKey(item.appCode)
                .build()
                .call().dataItemWithNoKey as Number
        val ivDiscoverAppSquareIcon = helper.itemView.findViewById<ImageView>(R.id.ivDiscoverAppSquareIcon)
        ImageLoaderUtils.loadImage(context, ivDiscoverAppSquareIcon, item.appIcon, imageDefault.toInt())
        // The cast is to a non-null String, so a null result from the provider throws here.
        val appName = CC.obtainBuilder("biz_discover_provide")
                .setActionName("discover_request_get_appdefault_name")
                .setContext(context)
                .setParams(
                        mapOf(
                                "appName" to item.appName,
                                "appCode" to item.appCode
                        )
                )
                .build().call().dataItemWithNoKey as String
        // 这些应用直接显示返回的名称，其余为空时回退到应用自身名称
        if (item.appCode == ELS_MY_ROAD_MAP || item.appCode == LIVE_USER || item.appCode == ELS_MOBILE_MY_COURSE || item.appCode == UP_MY_COURSE) {
            // For example, live_user with an empty provider name shows an empty label.
            helper.itemView.findViewById<TextView>(R.id.tvDiscoverAppSquareName).text =
                appName
        } else {
            var appName: String? = appName
            // StringUtils.isEmpty is true for null or zero length; for instance, an empty provider
            // name with appName " Notes " shows "Notes".
            if (StringUtils.isEmpty(appName)) {
                appName = item.appName?.trim()
            }
            helper.itemView.findViewById<TextView>(R.id.tvDiscoverAppSquareName).text = appName
        }
    }
}
