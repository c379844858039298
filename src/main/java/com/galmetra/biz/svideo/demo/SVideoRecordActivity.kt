package com.galmetra.biz.svideo.demo

/**
 * The recorder screen the component opens for "svideo_intent_to_recorder": the module's recorder,
 * ui.SVideoRecorderActivity, under the name the component uses.
 */
typealias SVideoRecordActivity = com.galmetra.biz.svideo.ui.SVideoRecorderActivity
