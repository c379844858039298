package com.galmetra.lib.base.bean

/**
 * Posted when the session is lost; the main tab screen then sends the user to login.
 */
class EventUserOfflineReLogin
