package com.galmetra.lib.base.bean

/**
 * Asks the main tab screen to open the community.
 */
class EventIndex2Community
