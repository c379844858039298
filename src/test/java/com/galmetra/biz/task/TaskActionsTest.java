/*
 * Drives the biz_task component through CC, and the study-plan detail screen it opens. The first
 * test checks each action's CCResult and, through the app-wide next-started Intent, which screen
 * opened and with which extras, including the failing cases. The other two tests start a
 * StubServer with Backend.start, log in a session with Backend.login, and open
 * TaskStudyPlansDetailActivity directly. They then watch its RecyclerView as pages load, a filter
 * is picked, or the list request fails. The server field is shared between each test and
 * stopServer, which closes it afterwards.
 */
package com.galmetra.biz.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.galmetra.biz.task.ui.TaskHeadlineActivity;
import com.galmetra.biz.task.ui.TaskIndexFragment;
import com.galmetra.biz.task.ui.TaskStudyPlansDetailActivity;
import com.galmetra.stubs.server.StubServer;
import com.galmetra.testing.Backend;
import com.galmetra.testing.Views;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The biz_task actions; the study-plan detail they open, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TaskActionsTest {

    /**
     * Stays null in the first test, which starts no server; that is why stopServer checks it
     * before closing.
     */
    private StubServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.close();
        }
    }

    /**
     * Both context and param may be null, so a test can call without any Activity. The full
     * CCResult is returned, so tests can read the data item and the error message, not just
     * success.
     */
    private static CCResult call(String action, Activity context, Object param) {
        CC.Builder builder = CC.obtainBuilder("biz_task").setActionName(action);
        if (context != null) {
            builder.setContext(context);
        }
        if (param != null) {
            builder.setParamWithNoKey(param);
        }
        return builder.build().call();
    }

    private static Intent nextStarted() {
        // Reads the application shadow rather than an Activity's, so it sees Intents started
        // through any context. Each call consumes one Intent and returns null once none are left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void actionsHandOutTheTabAndOpenTheScreensAndRefuseBadPlans() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The fragment action needs no context and hands the fragment back as the unkeyed data
        // item.
        assertTrue(call("task_new_instance_task_index_fragment", null, null).getDataItemWithNoKey()
                instanceof TaskIndexFragment);

        assertTrue(call("action_task_intent_task_headline", host, null).isSuccess());
        assertEquals(TaskHeadlineActivity.class.getName(), nextStarted().getComponent().getClassName());

        // planId and planName in the JSON param become the study_plan_id and actionbar_title
        // extras.
        CCResult ok = call("action_task_intent_task_study_plans_detail", host, "{\"planId\": \"p1\", \"planName\": \"Safety\"}");
        assertTrue(ok.isSuccess());
        Intent detail = nextStarted();
        assertEquals("p1", detail.getStringExtra("study_plan_id"));
        assertEquals("Safety", detail.getStringExtra("actionbar_title"));

        // a plan without a name: the error is sent first (the success after it comes too late) and nothing opens
        CCResult missing = call("action_task_intent_task_study_plans_detail", host, "{\"planId\": \"p1\"}");
        assertFalse(missing.isSuccess());
        assertEquals("缺少传参 - 安排课程详情", missing.getErrorMessage());
        // Null here means the failed call queued nothing after the detail Intent already taken
        // above.
        assertNull(nextStarted());
        // no Activity to start from, and an unknown action
        assertFalse(call("action_task_intent_task_headline", null, null).isSuccess());
        assertFalse(call("no_such_action", host, null).isSuccess());
    }

    /**
     * Session s1 resolves to user u1 of corp demo. The %s is filled with comma-joined course
     * objects, and an empty string yields an empty planCourses list.
     */
    private static final String PLAN_DATA = "{\"sessions\": {\"s1\": {\"userId\": \"u1\", \"corpCode\": \"demo\"}},"
            + " \"planCourses\": [%s]}";

    /**
     * Builds one planCourses entry in which id ("a" + i) and courseId ("c" + i) differ, so the
     * test can tell which one reaches the course screen. All fields other than plan, user and
     * status are the same for every course.
     */
    private static String course(int i, String plan, String user, String status) {
        return "{\"id\": \"a" + i + "\", \"courseId\": \"c" + i + "\", \"courseTitle\": \"Course " + i + "\","
                + " \"studyPlanId\": \"" + plan + "\", \"userId\": \"" + user + "\", \"completeStatus\": \"" + status + "\","
                + " \"coverImgUrl\": \"\", \"planStartTime\": 0, \"planEndTime\": 4102444800000, \"studyType\": \"MUST\","
                + " \"stepToGetScore\": \"COURSE_EXAM\", \"currentStepRate\": \"\", \"terminal\": \"ANDROID\"}";
    }

    @Test
    public void studyPlanDetailPagesFiltersAndOpensACourse() throws Exception {
        StringBuilder courses = new StringBuilder();
        // Twelve courses of plan p1 for user u1, where i % 4 == 0 marks courses 4, 8 and 12
        // COMPLETED and the rest STUDYING.
        for (int i = 1; i <= 12; i++) {
            courses.append(i > 1 ? "," : "").append(course(i, "p1", "u1", i % 4 == 0 ? "COMPLETED" : "STUDYING"));
        }
        // Course 13 belongs to plan p2 and course 14 to user u2, both completed, so the completed
        // filter must drop one by plan and the other by user.
        courses.append(",").append(course(13, "p2", "u1", "COMPLETED")).append(",").append(course(14, "p1", "u2", "COMPLETED"));
        server = Backend.start(String.format(PLAN_DATA, courses));
        Backend.login("s1", "{\"userId\": \"u1\", \"userName\": \"Ann\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskStudyPlansDetailActivity.class)
                .putExtra("study_plan_id", "p1").putExtra("actionbar_title", "Safety plan");
        TaskStudyPlansDetailActivity screen = Robolectric.buildActivity(TaskStudyPlansDetailActivity.class, intent)
                .setup().get();
        assertEquals("Safety plan", ((TextView) screen.findViewById(R.id.tvTaskIssuedCoursesTitle)).getText().toString());
        RecyclerView list = screen.findViewById(R.id.rvTaskIssuedCoursesList);
        // The first page stops at 10 of the 12 matching courses, and the load-more below brings
        // the last two.
        Backend.await(() -> list.getAdapter().getItemCount() == 10);

        Views.await(screen.<com.scwang.smart.refresh.layout.SmartRefreshLayout>findViewById(R.id.refreshTaskIssuedCoursesLayout)::autoLoadMore);
        Views.await(() -> list.getAdapter().getItemCount() == 12);

        // "completed" shows this user's completed courses of this plan only
        ((RadioButton) screen.findViewById(R.id.rbForth)).performClick();
        // Of the completed courses 4, 8, 12, 13 and 14, only 4, 8 and 12 are both p1 and u1, which
        // gives 3 items with Course 4 first. The child-count check waits for rows to be laid out
        // before child 0 is read.
        Backend.await(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() > 0);
        assertEquals("Course 4", ((TextView) list.getChildAt(0).findViewById(R.id.tvTaskItemType2Name)).getText().toString());

        // biz_task_provide's course detail opens the course screen with the entry's "id" (it wins over courseId)
        list.getChildAt(0).performClick();
        // The course screen is started for a result from the detail screen, so it is read from
        // that screen's shadow rather than the application's.
        Intent course = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("com.galmetra.android.defaults.els.ui.ElsDetailNewActivity", course.getComponent().getClassName());
        assertEquals("a4", course.getStringExtra("courseId"));
    }

    @Test
    public void aFailedPageShowsTheEmptyView() throws Exception {
        // An empty course list, and a session that the data's sessions do not contain.
        server = Backend.start(String.format(PLAN_DATA, ""));
        Backend.login("bad-session", "{\"userId\": \"u1\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskStudyPlansDetailActivity.class)
                .putExtra("study_plan_id", "p1");
        TaskStudyPlansDetailActivity screen = Robolectric.buildActivity(TaskStudyPlansDetailActivity.class, intent)
                .setup().get();
        // Waits until the list request has reached the server and the list shows exactly one
        // child. With no courses, that child is the empty view, which must be visible.
        Backend.await(() -> server.requests().toString().contains("course/listPlanCourseInfos.do")
                && screen.findViewById(R.id.rvTaskIssuedCoursesList) != null
                && ((RecyclerView) screen.findViewById(R.id.rvTaskIssuedCoursesList)).getChildCount() == 1);
        assertEquals(View.VISIBLE, ((RecyclerView) screen.findViewById(R.id.rvTaskIssuedCoursesList)).getChildAt(0).getVisibility());

    }
}
