/*
 * Runs study-record syncing as queued background work: each intent selects either a sync of one
 * course, using the course id and completion flag from its extras, or a sync of all courses. The
 * work runs under a lock on the service class, so two syncs never overlap within this process.
 */
package com.galmetra.android.defaults.els.service;

import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.galmetra.android.defaults.els.util.ElsSyncUtil;

public class ElsSyncService extends JobIntentService {

    public static final String SINGLESYNC = "singleSync";
    public static final String COURSEID = "courseId";

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        // Returns without syncing when the job was stopped before this work item began.
        if (isStopped()) {
            return;
        }
        synchronized (ElsSyncService.class) {
            boolean singleSync = intent.getBooleanExtra(SINGLESYNC,false);
            boolean isComplete = intent.getBooleanExtra("isComplete",false);
            // Missing boolean extras read as false, so an intent without flags triggers the full
            // sync.
            if (singleSync){
                ElsSyncUtil.syncSingleCourseStudyRecord(null,intent.getStringExtra(COURSEID),isComplete);
            } else {
                ElsSyncUtil.syncAllCourseStudyRecord();
            }
        }
    }

    @Override
    public boolean onStopCurrentWork() {
        return super.onStopCurrentWork();
    }
}
