package com.galmetra.lib.base.bean

/**
 * Data passed through the JS bridge to save an image, given inline as BASE64 (the JSON key is
 * upper case) or as a url; BASE64 wins when both are present.
 */
data class SaveImageJSBridgeDataBean(
    val name: String? = null,
    val BASE64: String? = null,
    val url: String? = null
)
