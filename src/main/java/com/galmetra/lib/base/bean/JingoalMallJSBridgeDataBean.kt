/*
 * Immutable pair of a numeric company id and a login name.
 */
package com.galmetra.lib.base.bean

data class JingoalMallJSBridgeDataBean(
    val companyId: Long,
    val loginName: String
)
