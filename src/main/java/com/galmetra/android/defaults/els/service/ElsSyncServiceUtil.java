/*
 * Queues course study-record sync work for ElsSyncService through JobIntentService, passing the
 * caller's intent along unchanged.
 */
package com.galmetra.android.defaults.els.service;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

/**
 * Starts the course study-record sync service.
 */
public class ElsSyncServiceUtil {

    /**
     * JobIntentService expects the same job id for all work enqueued for one service class.
     */
    private static final int JOB_ID = 1189;

    /** Queues the intent's sync work (one course by its extras, or all) for ElsSyncService. */
    public static void startService(Context context, Intent intent) {
        JobIntentService.enqueueWork(context, ElsSyncService.class, JOB_ID, intent);
    }
}
