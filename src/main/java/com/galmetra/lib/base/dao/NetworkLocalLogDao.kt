package com.galmetra.lib.base.dao

import androidx.room.Dao

/** Logged network requests (table network_local_log); no member is called yet. */
@Dao
interface NetworkLocalLogDao
