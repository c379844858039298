/*
 * Sends a user-action statistics bean as JSON to another component over the CC bus.
 */
package com.galmetra.lib.base.utils

import com.billy.cc.core.component.CC
import com.blankj.utilcode.util.GsonUtils
import com.galmetra.lib.base.bean.EventStatisticsBean

/**
 * 一个小功能的统计
 */
object EventStatisticsUtils {

    /**
     * 一些用户操作
     */
    fun eventStatistics(bean: EventStatisticsBean) {
        // The bean goes as an unkeyed JSON string, and the call's result is ignored.
        CC.obtainBuilder("child_provide")
            .setActionName("child_event_statistics_provide")
            .setParamWithNoKey(GsonUtils.toJson(bean))
            .build()
            .call()
    }
}
