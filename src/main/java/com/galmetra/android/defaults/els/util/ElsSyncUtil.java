/*
 * One entry point serves two paths. With a context, the course id and flag go to a service as
 * intent extras and the call returns at once. Without one, the course's local record and its SCO
 * records are read, packed into one request and sent synchronously on the calling thread.
 * syncAllCourseStudyRecord walks every stored course through that second path.
 */
package com.galmetra.android.defaults.els.util;

import android.content.Context;
import android.content.Intent;

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.ElsCourseStudyRecord;
import com.galmetra.android.defaults.app.mapper.ElsScoStudyRecord;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.defaults.els.repository.ElsCourseStudyRecordLocalDataSource;
import com.galmetra.android.defaults.els.repository.ElsScoStudyRecordLocalDataSource;
import com.galmetra.android.defaults.els.service.ElsSyncService;
import com.galmetra.android.defaults.els.service.ElsSyncServiceUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends the study records kept on the device to the server. The device keeps them after the server
 * took them: the detail resumes chapters and marks them studied from them, and the next sync sends
 * them again, as they are. Given a context, a course's sync is queued for ElsSyncService, which makes the
 * call on its own thread (passing no context).
 */
public class ElsSyncUtil {

    public static void syncSingleCourseStudyRecord(Context context, String courseId, boolean isComplete) {
        if (context != null) {
            ElsSyncServiceUtil.startService(context, new Intent().putExtra(ElsSyncService.SINGLESYNC, true)
                    .putExtra(ElsSyncService.COURSEID, courseId).putExtra("isComplete", isComplete));
            // Nothing is read from the local stores here; the extras carry only the id and the
            // flag.
            return;
        }
        ElsCourseStudyRecord record = ElsCourseStudyRecordLocalDataSource.getElsCourseStudyRecordByCourseId(courseId);
        List<ElsScoStudyRecord> scoRecords = ElsScoStudyRecordLocalDataSource.getElsScoStudyRecordsByCourseId(courseId);
        // A course with neither kind of record sends nothing. A course record alone, or SCO
        // records alone, is still sent, with the other field null or empty.
        if (record == null && scoRecords.isEmpty()) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("courseId", courseId);
        params.put("courseStudyRecord", record);
        params.put("scoStudyRecords", scoRecords);
        params.put("isComplete", isComplete);
        try {
            // execute() blocks, so this path must run off the main thread.
            ResponseModel<Boolean> response = ServiceManager.getCallService(ElsService.class)
                    .syncCourseStudyRecord(params).execute().body();
            // A failed answer is only logged, and the local records stay as they are either way.
            if (response == null || response.getCode() != ResponseModel.CODE_SUCCESS) {
                LogUtil.debug("ElsSyncUtil", response == null ? "no answer" : response.getMsg());
            }
        } catch (Exception e) {
            LogUtil.error("ElsSyncUtil", e);
        }
    }

    public static void syncAllCourseStudyRecord() {
        for (ElsCourseStudyRecord record : ElsCourseStudyRecordLocalDataSource.getAll()) {
            // Passes a null context, so each course is sent in turn on this thread, always with
            // isComplete false.
            syncSingleCourseStudyRecord(null, record.getCourseId(), false);
        }
    }
}
