package com.galmetra.lib.base.bean

/**
 * Asks the study-log job to upload the stored logs now instead of waiting for its timer.
 */
class EventStudyLogUploadNow
