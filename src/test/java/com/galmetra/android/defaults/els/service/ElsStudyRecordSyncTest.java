/*
 * Saves progress through ElsSaveStudyRecordUtil into local course, chapter and study-record
 * tables, and checks the study rate and step derived from it. It then opens the study-subject
 * page, which must queue exactly one job, and runs ElsSyncService's work directly to push the
 * records to the stub backend. Afterwards it reads what the backend holds and what remains on the
 * device. The database session is released after each test, alongside the server stop inherited
 * from the base class.
 */
package com.galmetra.android.defaults.els.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.GsonUtils;
import com.galmetra.android.defaults.app.core.db.DaoSessionUtil;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.mapper.ElsScoInfo;
import com.galmetra.android.defaults.els.ElsScreens;
import com.galmetra.android.defaults.els.repository.ElsCourseLocalDataSource;
import com.galmetra.android.defaults.els.repository.ElsCourseStudyRecordLocalDataSource;
import com.galmetra.android.defaults.els.repository.ElsScoStudyRecordLocalDataSource;
import com.galmetra.android.defaults.els.ui.ElsMainActivity;
import com.galmetra.android.defaults.els.util.ElsSaveStudyRecordUtil;
import com.galmetra.lib.base.utils.TbcSPUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Progress saved on the device per course kind, and its sync queued by the study-subject page. */
@RunWith(RobolectricTestRunner.class)
public class ElsStudyRecordSyncTest extends ElsScreens {

    @After
    public void release() {
        DaoSessionUtil.releaseDaoSession();
    }

    /**
     * minStudyTime is the total that saved time is measured against: 300,000 of 600,000 gives 50%.
     * Completing the COURSE_COURSE_STUDY step earns score 2 and leads on to the next entry in
     * allSteps, COURSE_EXAM.
     */
    private static void course(String id, double minStudyTime) {
        ElsCourseLocalDataSource.saveElsCourseInfo(GsonUtils.fromJson("{\"id\": \"" + id + "\", \"minStudyTime\": " + minStudyTime
                + ", \"stepToGetScore\": \"COURSE_COURSE_STUDY\", \"score\": 2, \"allSteps\": \"COURSE_COURSE_STUDY,COURSE_EXAM\"}", ElsCourseInfo.class));
    }

    /**
     * Only the ids, the address and the optional minimum time vary. A null minimum means the
     * chapter has no time floor of its own.
     */
    private static void sco(String scoId, String courseId, Long minStudyTime) {
        DaoSessionUtil.getDaoSession().getElsScoInfoDao().insertOrReplace(
                new ElsScoInfo(scoId, courseId, scoId, false, "1", "http://v/" + scoId, null, null, minStudyTime, "video", null));
    }

    /** Opens the study-subject page, checks the sync it queued and runs it. */
    private void syncFromTheSubjectPage() throws Exception {
        // The static enqueuer map persists across tests in the same process. Clearing it makes
        // this page create a new enqueuer, so the pending-job count reflects only this page's
        // request.
        java.lang.reflect.Field enqueuers = androidx.core.app.JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        enqueuers.setAccessible(true);
        ((java.util.Map<?, ?>) enqueuers.get(null)).clear(); // kept from an earlier test's application
        ElsMainActivity page = Robolectric.buildActivity(ElsMainActivity.class,
                new Intent().putExtra("title", "Subjects").putExtra("url", "http://h/index.do#/mySubject")).setup().get();
        JobScheduler jobs = (JobScheduler) page.getApplicationContext().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertEquals(1, jobs.getAllPendingJobs().size());
        // onHandleWork is called directly with an empty intent, so the sync runs synchronously
        // before the assertions.
        Robolectric.buildService(ElsSyncService.class).create().get().onHandleWork(new Intent());
    }

    /**
     * Returns the first uploaded record for the course, or null if none matches. It expects
     * studyRecords to exist in the backend data.
     */
    private JsonObject synced(String courseId) {
        for (JsonElement r : server.data().getAsJsonArray("studyRecords")) {
            if (courseId.equals(r.getAsJsonObject().get("courseId").getAsString())) {
                return r.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void oneScreenAndThreeScreenProgressIsSavedThenSyncedAndKept() throws Exception {
        start("\"myCourses\": [{\"userId\": \"u1\", \"courseId\": \"c1\", \"courseStatus\": \"SELECTED\"}]");
        course("c1", 600_000);
        ElsSaveStudyRecordUtil.saveOneScreenVideoStudyRecord("c1", 300_000);
        assertEquals(50f, ElsCourseStudyRecordLocalDataSource.getElsCourseStudyRecordByCourseId("c1").getStudyRate(), 0.01f);
        // 400,000 alone would give about 66.7%. Reaching 100 shows it is combined with the earlier
        // 300,000, and the rate stops at 100.
        ElsSaveStudyRecordUtil.saveAudioStudyRecord("c1", 400_000);
        assertEquals(100f, ElsCourseStudyRecordLocalDataSource.getElsCourseStudyRecordByCourseId("c1").getStudyRate(), 0.01f);

        sco("s1", "c2", null);
        sco("s2", "c2", null);
        ElsSaveStudyRecordUtil.saveThreenScreenStudyRecord("s1", "c2", 85, 100);
        ElsSaveStudyRecordUtil.saveThreenScreenStudyRecord("s2", "c2", 40, 100);
        // A later, lower position does not replace the saved 40. Of the two chapters, only s1 at
        // 85 of 100 counts as studied, so c2 is at 50%.
        ElsSaveStudyRecordUtil.saveThreenScreenStudyRecord("s2", "c2", 30, 100);
        assertEquals(Integer.valueOf(40), ElsScoStudyRecordLocalDataSource.getElsScoStudyRecordById("s2").getCurrentPosition());
        assertEquals(50f, ElsCourseStudyRecordLocalDataSource.getElsCourseStudyRecordByCourseId("c2").getStudyRate(), 0.01f);

        // The sync must send c1 at rate 100 with score 2 and step COURSE_EXAM, mark u1's selection
        // FINISHED, and send both chapter records for c2. The local records must stay afterwards.
        syncFromTheSubjectPage();
        JsonObject one = synced("c1");
        assertEquals(100, one.get("studyRate").getAsInt());
        assertEquals(2, one.get("score").getAsInt());
        assertEquals("COURSE_EXAM", one.get("currentStep").getAsString());
        assertEquals("FINISHED", server.data().getAsJsonArray("myCourses").get(0).getAsJsonObject().get("courseStatus").getAsString());
        assertEquals(2, synced("c2").getAsJsonArray("scoStudyRecords").size());
        assertEquals(100f, ElsCourseStudyRecordLocalDataSource.getElsCourseStudyRecordByCourseId("c1").getStudyRate(), 0.01f);
        assertEquals(Integer.valueOf(40), ElsScoStudyRecordLocalDataSource.getElsScoStudyRecordById("s2").getCurrentPosition());
    }

    @Test
    public void aCourseWhoseChaptersAreAllStudiedGoesToItsExamWhenItHasNoEvaluation() throws Exception {
        start("");
        // c4's allSteps has no evaluation step. Its single chapter at 90 of 100 completes the
        // study step, and the course moves to COURSE_EXAM.
        course("c4", 600_000);
        sco("s1", "c4", null);
        ElsSaveStudyRecordUtil.saveThreenScreenStudyRecord("s1", "c4", 90, 100);
        assertEquals("COURSE_EXAM", ElsCourseStudyRecordLocalDataSource.getElsCourseStudyRecordByCourseId("c4").getCurrentStep());
    }

    @Test
    public void twoScreenChaptersCountAgainstTheirMinimumTimeAndARefusedSyncKeepsTheRecords() throws Exception {
        start("");
        // s1's own minimum of 50 is met at position 50, so it is complete. s2 has no minimum and
        // 150 of 200 does not complete it, so one of two chapters gives 50%.
        sco("s1", "c3", 50L);
        sco("s2", "c3", null);
        ElsSaveStudyRecordUtil.saveTwoScreenVideoStudyRecord("s1", "c3", 50, 200);
        ElsSaveStudyRecordUtil.saveTwoScreenVideoStudyRecord("s2", "c3", 150, 200);
        assertEquals(Boolean.TRUE, ElsScoStudyRecordLocalDataSource.getElsScoStudyRecordById("s1").getStudyComplete());
        assertEquals(Boolean.FALSE, ElsScoStudyRecordLocalDataSource.getElsScoStudyRecordById("s2").getStudyComplete());
        assertEquals(50f, ElsCourseStudyRecordLocalDataSource.getElsCourseStudyRecordByCourseId("c3").getStudyRate(), 0.01f);

        // Replacing the session id with one the backend does not know makes it refuse the upload.
        // Nothing reaches studyRecords, and both chapter records stay on the device.
        TbcSPUtils.getSP().put("SESSIONID", "gone");
        syncFromTheSubjectPage();
        assertNull(server.data().get("studyRecords"));
        assertEquals(2, ElsScoStudyRecordLocalDataSource.getElsScoStudyRecordsByCourseId("c3").size());
    }
}
