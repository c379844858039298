/*
 * Checks MapStageDetailActivity against a road map p1 with two stages held in the StubServer. The
 * screen is opened with the PROJECT_ID, STAGE_ID and PROCESS extras, and the test waits until the
 * stage name shows. It then checks the row states, the dialogs, the promotion button and what the
 * screen writes back to the backend. map() varies only the first stage's apply status, forceOrder
 * and deadline, so one fixture covers applying, automatic level-up, expiry and preview. Rows are
 * read straight from each ListView's adapter, with no layout pass.
 */
package com.galmetra.android.defaults.older;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.exam.ui.ExamDetailActivity;
import com.galmetra.android.defaults.map.ui.MapStageDetailActivity;
import com.galmetra.lib.base.utils.TbcSPUtils;
import com.galmetra.stubs.server.StubServer;
import com.galmetra.testing.Backend;
import com.galmetra.testing.Toasts;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The learning-map stage detail, opened with the extras biz_web_provide's
 * child_open_study_map_stage_detail_provide puts (PROJECT_ID, STAGE_ID, PROCESS).
 */
@RunWith(RobolectricTestRunner.class)
public class MapStageDetailTest {

    /**
     * Ten days ahead: 10L*24*3600*1000 = 864,000,000 ms, worked out once when the class loads; the
     * long literal keeps the product from overflowing int.
     */
    private static final long FUTURE = System.currentTimeMillis() + 10L * 24 * 3600 * 1000;

    private StubServer server;

    @After
    public void stop() {
        server.close();
        TbcSPUtils.getSP().clear();
    }

    /**
     * In the fixture, s1 is CURRENT with a forced deadline, required courses c1 (STUDYING) and c2
     * (NOT_STARTED), a FINISHED elective c3 and exam e1. s2 is NOT_START, has completionTime 30
     * and CAN_LEVEL_UP. The users list holds the logged-in u1.
     */
    private static String map(String firstStatus, boolean forceOrder, long endDate) {
        return "\"roadMaps\": [{\"projectId\": \"p1\", \"projectName\": \"Onboarding\", \"users\": [\"u1\"], \"stages\": ["
                + "{\"stageId\": \"s1\", \"stageName\": \"Basics\", \"process\": \"CURRENT\", \"endDate\": " + endDate + ", \"forceTime\": true,"
                + " \"forceOrder\": " + forceOrder + ", \"applyStatus\": \"" + firstStatus + "\", \"strategy\": \"Start with safety\","
                + " \"stageMustCourseList\": [{\"courseId\": \"c1\", \"courseName\": \"Safety\", \"studyStatus\": \"STUDYING\"},"
                + " {\"courseId\": \"c2\", \"courseName\": \"Tools\", \"studyStatus\": \"NOT_STARTED\"}],"
                + " \"stageSelectiveCourseList\": [{\"courseId\": \"c3\", \"courseName\": \"History\", \"studyStatus\": \"FINISHED\"}],"
                + " \"stageExamList\": [{\"examId\": \"e1\", \"examName\": \"Basics exam\"}]},"
                + "{\"stageId\": \"s2\", \"stageName\": \"Advanced\", \"process\": \"NOT_START\", \"completionTime\": 30, \"applyStatus\": \"CAN_LEVEL_UP\"}]}]";
    }

    /**
     * A non-empty stage name marks that the backend data has loaded and bound.
     */
    private static MapStageDetailActivity open(String stageId, String process) throws InterruptedException {
        MapStageDetailActivity screen = Robolectric.buildActivity(MapStageDetailActivity.class, new Intent()
                .putExtra("PROJECT_ID", "p1").putExtra("STAGE_ID", stageId).putExtra("PROCESS", process)).setup().get();
        Backend.await(() -> !Older.text(screen, R.id.mStageNameTv).isEmpty());
        return screen;
    }

    /**
     * A null convertView makes the adapter build a new row on each call, so each call returns a
     * separate view, and clicking it runs whatever listener the adapter set on it.
     */
    private static View row(MapStageDetailActivity screen, int listId, int position) {
        ListView list = screen.findViewById(listId);
        return list.getAdapter().getView(position, null, list);
    }

    private static String state(View row) {
        return ((TextView) row.findViewById(R.id.map_stage_item_status)).getText().toString();
    }

    @Test
    public void aStageShowsItsStepsOpensThemAndAppliesForPromotion() throws Exception {
        server = Older.start(map("CAN_APPLY", true, FUTURE));
        MapStageDetailActivity screen = open("s1", "CURRENT");
        assertEquals("Basics", Older.text(screen, R.id.mStageNameTv));
        // A forced-time stage shows a must-finish-by prefix on its deadline text.
        assertTrue(Older.text(screen, R.id.mFinishTimeTv).startsWith("须在"));
        // The fixture has no knowledge list, so that section stays hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.map_stage_detail_knowledge_layout).getVisibility());
        assertEquals("学习中", state(row(screen, R.id.map_stage_detail_required_course_listview, 0)));
        // With forceOrder true, the not-started second required course shows the locked label.
        assertEquals("未解锁", state(row(screen, R.id.map_stage_detail_required_course_listview, 1)));

        row(screen, R.id.map_stage_detail_exam_listview, 0).performClick();
        Intent exam = shadowOf(screen).getNextStartedActivity();
        assertEquals(ExamDetailActivity.class.getName(), exam.getComponent().getClassName());
        assertEquals("e1", exam.getStringExtra("examId"));
        row(screen, R.id.map_stage_detail_required_course_listview, 1).performClick();
        row(screen, R.id.map_stage_detail_required_course_listview, 0).performClick();
        assertEquals("c1", shadowOf(screen).getNextStartedActivity().getStringExtra("courseId"));

        Older.tap(screen.findViewById(R.id.map_stage_detail_my_progress_btn));
        // The fixture has three courses, of which only c3 is FINISHED, matching the progress text.
        assertTrue(Older.dialogTexts().contains("已完成 1/3"));
        Older.tap(screen.findViewById(R.id.map_stage_detail_strategy_btn));
        assertTrue(Older.dialogTexts().contains("Start with safety"));

        Button action = screen.findViewById(R.id.map_stage_detail_action_btn);
        assertEquals("申请晋级", action.getText().toString());
        Older.tap(action);
        // Polls because the apply request goes to the backend first; the stored applyStatus
        // becomes IS_APPLYING.
        Backend.await(() -> "审核中".contentEquals(action.getText()));
        assertEquals("IS_APPLYING", stage(0).get("applyStatus").getAsString());
        // Tapping the required-course title collapses its list.
        Older.tap(screen.findViewById(R.id.map_stage_detail_required_course_title_layout));
        assertEquals(View.GONE, screen.findViewById(R.id.map_stage_detail_required_course_listview).getVisibility());
    }

    @Test
    public void aStageThatLevelsUpByItselfLeadsToTheNextOrGraduates() throws Exception {
        // CAN_LEVEL_UP with forceOrder false: opening the stage levels it up by itself, and the
        // backend moves s1 to FINISHED and s2 to CURRENT before the dialog shows.
        server = Older.start(map("CAN_LEVEL_UP", false, FUTURE));
        MapStageDetailActivity screen = open("s1", "CURRENT");
        Backend.await(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("FINISHED", stage(0).get("process").getAsString());
        assertEquals("CURRENT", stage(1).get("process").getAsString());
        // The dialog button loads s2, which has a completionTime instead of a forced deadline and
        // so shows the suggested-time prefix.
        Older.tapInDialog("进入下一阶段");
        Backend.await(() -> "Advanced".equals(Older.text(screen, R.id.mStageNameTv)));
        assertTrue(Older.text(screen, R.id.mFinishTimeTv).startsWith("建议在"));
        // s2 is also CAN_LEVEL_UP, so the graduation dialog follows and the backend sets s2's
        // applyStatus to NO_APPLY.
        Backend.await(() -> Older.dialogTexts().contains("恭喜你，已结业"));
        assertEquals("NO_APPLY", stage(1).get("applyStatus").getAsString());
    }

    @Test
    public void previewAndPassedDeadlinesKeepStepsShutAndFailuresShowTheirCause() throws Exception {
        // An endDate one second in the past makes the stage expired.
        server = Older.start(map("CAN_APPLY", false, System.currentTimeMillis() - 1000));
        MapStageDetailActivity expired = open("s1", "CURRENT");
        assertEquals("已过期", state(row(expired, R.id.map_stage_detail_elective_course_listview, 0)));
        // An expired course row shows a toast instead of opening the course.
        row(expired, R.id.map_stage_detail_elective_course_listview, 0).performClick();
        assertEquals("阶段已过期，课程不能再学习", Toasts.latest());

        // The lowercase process "not_start" opens the stage as a preview: the action button is
        // hidden and the exam row starts nothing.
        MapStageDetailActivity preview = open("s1", "not_start");
        assertEquals(View.GONE, preview.findViewById(R.id.map_stage_detail_action_btn).getVisibility());
        row(preview, R.id.map_stage_detail_exam_listview, 0).performClick();
        assertEquals(null, shadowOf(preview).getNextStartedActivity());

        // p9 is absent from the data, and the backend's error message reaches the user as a toast.
        Robolectric.buildActivity(MapStageDetailActivity.class, new Intent().putExtra("PROJECT_ID", "p9").putExtra("STAGE_ID", "s1")).setup();
        Backend.await(() -> "no such learning map".equals(Toasts.latest()));
    }

    /**
     * Reads the backend's live JSON, so writes made by the screen are visible right away.
     */
    private com.google.gson.JsonObject stage(int i) {
        return server.data().getAsJsonArray("roadMaps").get(0).getAsJsonObject().getAsJsonArray("stages").get(i).getAsJsonObject();
    }
}
