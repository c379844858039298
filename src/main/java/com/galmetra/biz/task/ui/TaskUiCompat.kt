/*
 * Extension shims for the Task screens. isHeaderWithEmptyEnable reads and writes the adapter's
 * headerWithEmptyEnable directly, and getUserName returns the bean's userName, so callers that use
 * those names reach the current members.
 */
package com.galmetra.biz.task.ui

import com.chad.library.adapter.base.BaseQuickAdapter
import com.galmetra.lib.base.bean.UserInfoBean

/**
 * BRVAH 2.x's name for 3.x's headerWithEmptyEnable (show the header while the empty view shows).
 */
var BaseQuickAdapter<*, *>.isHeaderWithEmptyEnable: Boolean
    get() = headerWithEmptyEnable
    set(value) {
        headerWithEmptyEnable = value
    }

/** The user's display name, under the Java getter name the Task screens call it by. */
fun UserInfoBean.getUserName(): String = userName
