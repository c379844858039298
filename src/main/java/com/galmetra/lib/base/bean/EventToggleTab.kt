/*
 * Wraps a single TabInfoBean.TabType value, exposed read-only as tabType.
 */
package com.galmetra.lib.base.bean

class EventToggleTab(
    val tabType: TabInfoBean.TabType
)
