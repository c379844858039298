package com.galmetra.lib.base.bean

/**
 * Data passed through the JS bridge. type 0 is a knowledge item, 1 a course; a missing type
 * stays -1 and matches neither.
 */
data class DownloadResourcesJSBridgeDataBean(
    val type: Int = -1,
    val resId: String = ""
)
