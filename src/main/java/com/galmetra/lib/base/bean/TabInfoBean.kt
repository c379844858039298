/*
 * Holds what the main navigation bar needs for one tab: its kind from TabType, the label, the
 * normal and selected icon resources, and an optional fragment.
 */
package com.galmetra.lib.base.bean

import androidx.fragment.app.Fragment

/**
 * One tab of the main navigation bar. The ADD tab has no fragment; it opens a popup.
 */
data class TabInfoBean(
    val type: TabType,
    val tabText: String,//导航文字
    val normalIcon: Int,//默认状态图片
    val selectIcon: Int,//选中状态图片
    val fragment: Fragment? = null,//对应的Fragment
) {

    enum class TabType {
        HOME,
        TASK,
        RESOURCES,
        ADD,
        DISCOVER,
        MINE
    }
}
