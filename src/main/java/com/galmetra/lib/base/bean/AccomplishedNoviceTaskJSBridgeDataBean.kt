/*
 * Holds a mutable task type and app code, both defaulting to empty strings.
 */
package com.galmetra.lib.base.bean

data class AccomplishedNoviceTaskJSBridgeDataBean(
    var taskType:String = "",
    var appCode:String =""
)
