package com.galmetra.lib.base.bean

/**
 * Data passed through the JS bridge by the home page to open a url or a module. type: 0 opens
 * a module by name, 1 a default app module, anything else a banner.
 */
data class HomeJSBridgeDataBean(
    val url: String? = null,
    val title: String? = null,
    val useJSBridge: Boolean? = null,
    val type: Int? = null,
    val name: String? = null,
    val detailId: String? = null,
    val detailObject: Any? = null
)
