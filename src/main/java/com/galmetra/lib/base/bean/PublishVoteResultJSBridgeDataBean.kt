/*
 * Three mutable vote fields that default to empty strings, so it can be built with no arguments.
 */
package com.galmetra.lib.base.bean

data class PublishVoteResultJSBridgeDataBean(
    var voteId: String = "",
    var voteType: String = "",
    var actMatId: String = ""
)
