package com.galmetra.lib.base.bean

/**
 * Asks the open course screens to close.
 */
class EventFinishCourseAct
