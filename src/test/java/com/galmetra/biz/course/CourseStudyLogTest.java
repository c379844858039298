/*
 * Exercises the study-log path of the name_course component end to end. A CC save call puts a log
 * in the Room database reached through AppRemoteDatabase, and a second CC call queues
 * CourseStudyLogJobService with the JobScheduler. The job, run here by hand, uploads the stored
 * logs to the StubServer and then deletes them. Three helpers read the three points of that path:
 * the CC call result, the local row count and the server's studyLogs array. Each test starts its
 * own server, and stop() destroys the service only if a test created it.
 */
package com.galmetra.biz.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.billy.cc.core.component.CC;
import com.galmetra.biz.course.service.CourseStudyLogJobService;
import com.galmetra.lib.base.bean.EventStudyLogUploadNow;
import com.galmetra.lib.base.dao.AppRemoteDatabase;
import com.galmetra.stubs.server.StubServer;
import com.galmetra.testing.Backend;
import com.galmetra.testing.Views;
import com.google.gson.JsonElement;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Method;

/** Study logs stored in the user's Room database, then uploaded by CourseStudyLogJobService. */
@RunWith(RobolectricTestRunner.class)
public class CourseStudyLogTest {

    /**
     * Assigned by each test before anything else; stop() closes it unconditionally, so a test that
     * never assigns it fails in teardown with a NullPointerException.
     */
    private StubServer server;
    /**
     * Set only by runQueuedJob, so it stays null in any test that never runs the job, which is why
     * stop() checks it.
     */
    private ServiceController<CourseStudyLogJobService> service;

    @After
    public void stop() {
        if (service != null) {
            service.destroy();
        }
        server.close();
    }

    /**
     * Returns only whether the CC action accepted the call. The row may not be stored yet, so
     * tests poll stored() afterwards instead of asserting on it at once.
     */
    private static boolean save(String courseId, String eventType) {
        return CC.obtainBuilder("name_course").setActionName("action_course_save_study_log")
                .setParamWithNoKey(String.format("{\"courseId\": \"%s\", \"courseTitle\": \"Budgets\", \"eventType\": \"%s\","
                        + " \"eventTime\": \"2026-12-14 10:00:00\"}", courseId, eventType))
                .build().call().isSuccess();
    }

    /**
     * Counts every stored row, whatever its user or course.
     */
    private static int stored() {
        return AppRemoteDatabase.Companion.getInstance().getCourseStudyLogDao().queryAllCourseStudyLog().size();
    }

    private int uploaded() {
        // The studyLogs key is absent until the first upload reaches the server, so null is read
        // as zero uploads.
        JsonElement logs = server.data().get("studyLogs");
        return logs == null ? 0 : logs.getAsJsonArray().size();
    }

    /** The job the CC action queued, run as the system would. */
    private void runQueuedJob() throws Exception {
        // create() runs the service's onCreate, and the controller is kept so stop() can destroy
        // the service afterwards.
        service = Robolectric.buildService(CourseStudyLogJobService.class).create();
        // getDeclaredMethod finds only a method declared on CourseStudyLogJobService itself, so
        // moving the onHandleWork override to a superclass makes this throw NoSuchMethodException.
        Method work = CourseStudyLogJobService.class.getDeclaredMethod("onHandleWork", Intent.class);
        work.setAccessible(true);
        // The reflective call runs the work synchronously on the test thread, with an empty
        // Intent.
        work.invoke(service.get(), new Intent());
    }

    @Test
    public void savedLogsAreStoredThenUploadedAndDeletedByTheJob() throws Exception {
        // The server knows session s1 as user u1 of corp demo, so uploads under this login are
        // accepted.
        server = Backend.start("{\"sessions\": {\"s1\": {\"userId\": \"u1\", \"corpCode\": \"demo\"}}}");
        Backend.login("s1", "{\"userId\": \"u1\", \"corpCode\": \"demo\"}");
        assertTrue(save("k1", "PLAY"));
        // The call with an empty courseId still reports success, yet the next wait expects one
        // row, so that log is not kept.
        assertTrue(save("", "PLAY"));
        // Exactly one row means k1 was stored and the empty-course log was not.
        Views.await(() -> stored() == 1);

        // A started bare Activity gives the CC call a context to schedule from.
        Activity course = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(CC.obtainBuilder("name_course").setActionName("action_course_start_course_study_log_job_service")
                .setContext(course).build().call().isSuccess());
        JobScheduler jobs = (JobScheduler) RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Reads the first pending job only, so this assumes the action queued one job for this
        // service.
        assertEquals(CourseStudyLogJobService.class.getName(), jobs.getAllPendingJobs().get(0).getService().getClassName());

        // Robolectric's scheduler only records the job, so the queued work is run directly.
        runQueuedJob();
        // Both conditions together show the upload happened and was followed by deletion of the
        // local row.
        Views.await(() -> uploaded() == 1 && stored() == 0);
        assertEquals("k1", server.data().getAsJsonArray("studyLogs").get(0).getAsJsonObject().get("courseId").getAsString());
        // The saved JSON carries no userId, so u1 here comes from the logged-in session.
        assertEquals("u1", server.data().getAsJsonArray("studyLogs").get(0).getAsJsonObject().get("userId").getAsString());

        // A log saved later goes up at once when asked for.
        assertTrue(save("k2", "PAUSE"));
        Views.await(() -> stored() == 1);
        // No job is run again here, so the posted event on its own must cause the upload.
        EventBus.getDefault().post(new EventStudyLogUploadNow());
        // The server's array keeps earlier uploads, so 2 means k1 from before plus k2 now.
        Views.await(() -> uploaded() == 2 && stored() == 0);
    }

    @Test
    public void withoutASessionOrWhenTheUploadFailsTheLogsStay() throws Exception {
        // An empty sessions map means the server will refuse any session the client sends.
        server = Backend.start("{\"sessions\": {}}");
        // The client still holds session s1, so it attempts the upload and gets a refusal.
        Backend.login("s1", "{\"userId\": \"u2\", \"corpCode\": \"demo\"}");
        assertTrue(save("k1", "PLAY"));
        Views.await(() -> stored() == 1);
        runQueuedJob();
        // Waiting for the request proves the upload was attempted before checking that the row
        // survived.
        Views.await(() -> server.requests().toString().contains("course/batchSaveStudyLog.do"));
        // Gives any deletion that might follow the failed upload time to run before the assertion.
        Views.runFor(500);
        assertEquals(1, stored());

        // An empty session stands for a user with no login.
        Backend.login("", "{\"userId\": \"u2\", \"corpCode\": \"demo\"}");
        EventBus.getDefault().post(new EventStudyLogUploadNow());
        Views.runFor(500);
        // Still one request, so with no session the upload is skipped without contacting the
        // server.
        assertEquals(1, server.requests().size());
        assertEquals(1, stored());
    }
}
