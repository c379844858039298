package com.galmetra.lib.base.bean

/**
 * Data passed through the JS bridge to show pictures full screen. The field names must match
 * ChildProvideComponent.ViewBigPictureData, which parses the same JSON again.
 */
data class ViewBigPictureJSBridgeDataBean(
    val images: List<String> = emptyList(),
    val canSave: Boolean = false,
    val position: Int = 0
)
