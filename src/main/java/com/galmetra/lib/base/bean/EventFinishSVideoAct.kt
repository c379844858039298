package com.galmetra.lib.base.bean

/**
 * Asks the open short-video screens to close.
 */
class EventFinishSVideoAct
