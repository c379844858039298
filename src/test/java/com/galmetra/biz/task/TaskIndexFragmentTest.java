/*
 * Checks the Task tab of IndexTabActivity, loading from a StubServer filled with DATA and a
 * logged-in session. The mobile_app_list preference, written before the activity starts, decides
 * which app-backed modules may appear, while the backend data decides which of them have content
 * for the user. Tests read module types and contents from the TaskModuleAdapter, click rows and
 * header entries, and check started Intents on the application shadow or actions captured by a
 * RecordingComponent registered as name_course. openTaskTab assigns server, which stopServer
 * closes, so each test calls it exactly once.
 */
package com.galmetra.biz.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galmetra.biz.index.ui.IndexTabActivity;
import com.galmetra.biz.task.mvp.model.bean.TaskModuleBean;
import com.galmetra.biz.task.ui.TaskIndexFragment;
import com.galmetra.biz.task.ui.TaskStudyPlansDetailActivity;
import com.galmetra.biz.task.ui.adapter.TaskModuleAdapter;
import com.galmetra.biz.task.ui.widget.TaskTextSwitcherView;
import com.galmetra.lib.base.utils.TbcSPUtils;
import com.galmetra.stubs.server.StubServer;
import com.galmetra.testing.Backend;
import com.galmetra.testing.Views;
import com.galmetra.testing.RecordingComponent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The Task tab of the main tab screen, its pull-to-refresh load and where its items lead. */
@RunWith(RobolectricTestRunner.class)
public class TaskIndexFragmentTest {

    /**
     * Session s1 is user u1 and s2 is user u2. User u1 has two open TMS_PROJECT tasks and one
     * completed TAM_ACTIVITY, and every project, plan and optional course also belongs to u1. User
     * u2 has only one open TAM_ACTIVITY. The string ends in the closing brace that the second test
     * strips off so it can append more arrays.
     */
    private static final String DATA = 
            "{\"sessions\": {\"s1\": {\"userId\": \"u1\", \"corpCode\": \"demo\"}, \"s2\": {\"userId\": \"u2\", \"corpCode\": \"demo\"}},"
            + " \"headlineNews\": ["
            + "   {\"contentId\": \"n1\", \"channelId\": \"c1\", \"channelName\": \"Corp\", \"title\": \"Old news\", \"releaseDate\": 1},"
            + "   {\"contentId\": \"n2\", \"channelId\": \"c1\", \"channelName\": \"Corp\", \"title\": \"Fresh news\", \"releaseDate\": 2}],"
            + " \"pendingTasks\": ["
            + "   {\"userId\": \"u1\", \"kind\": \"TMS_PROJECT\", \"completed\": false},"
            + "   {\"userId\": \"u1\", \"kind\": \"TMS_PROJECT\", \"completed\": false},"
            + "   {\"userId\": \"u1\", \"kind\": \"TAM_ACTIVITY\", \"completed\": true},"
            + "   {\"userId\": \"u2\", \"kind\": \"TAM_ACTIVITY\", \"completed\": false}],"
            + " \"mixH5Projects\": [{\"userId\": \"u1\", \"id\": \"m1\", \"projectName\": \"Onboarding\", \"projectCode\": \"P1\","
            + "   \"startTime\": 0, \"endTime\": 0, \"status\": \"LIVING\", \"type\": \"joined\"}],"
            + " \"studyPlans\": ["
            + "   {\"userId\": \"u1\", \"planId\": \"p1\", \"planName\": \"Safety plan\", \"startDate\": 0, \"endDate\": 4102444800000,"
            + "    \"totalMustCourses\": 3, \"unfinishedMustCourses\": 1, \"totalSelectiveCourses\": 2,"
            + "    \"unfinishedSelectiveCourses\": 2, \"completed\": false},"
            + "   {\"userId\": \"u1\", \"planId\": \"p2\", \"planName\": \"Done plan\", \"endDate\": 4102444800000, \"completed\": true},"
            + "   {\"userId\": \"u1\", \"planId\": \"p3\", \"planName\": \"Expired plan\", \"endDate\": 1, \"completed\": false}],"
            + " \"optionalCourses\": [{\"userId\": \"u1\", \"courseId\": \"c9\", \"courseName\": \"Excel basics\","
            + "   \"courseStudyType\": \"SELF\", \"couserImage\": \"\", \"finishCondition\": \"COURSE_COURSE_STUDY\","
            + "   \"currentStep\": \"COURSE_COURSE_STUDY\", \"currentStepRate\": \"40\"}]}";

    private StubServer server;

    @After
    public void stopServer() {
        server.close();
    }

    private TaskIndexFragment openTaskTab(String session, String apps) throws Exception {
        return openTaskTab(DATA, session, apps);
    }

    /**
     * The order matters: server, login and preference must all be in place before the activity is
     * built, so that its first load sees them. The logged-in user is u1 for s1 and u2 for any
     * other session. Fails the test with AssertionError if the activity holds no
     * TaskIndexFragment.
     */
    private TaskIndexFragment openTaskTab(String data, String session, String apps) throws Exception {
        server = Backend.start(data);
        Backend.login(session, "{\"userId\": \"" + (session.equals("s1") ? "u1" : "u2") + "\", \"userName\": \"Ann\"}");
        TbcSPUtils.getSP().put("mobile_app_list", apps);
        IndexTabActivity activity = Robolectric.buildActivity(IndexTabActivity.class).setup().get();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof TaskIndexFragment) {
                return (TaskIndexFragment) f;
            }
        }
        throw new AssertionError("no Task tab");
    }

    private static List<String> moduleTypes(TaskModuleAdapter adapter) {
        // Types are collected in adapter order, so the assertions also check the order of the
        // modules.
        List<String> types = new ArrayList<>();
        for (TaskModuleBean module : adapter.getData()) {
            types.add(module.getType());
        }
        return types;
    }

    /** The row of the module list whose title reads the text. */
    private static View moduleRow(RecyclerView list, String title) {
        // Only laid-out children are searched, so callers scroll or wait first. Rows without the
        // title view are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.tvTaskModuleItemIconAndName);
            if (name != null && title.contentEquals(name.getText())) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void refreshShowsTickerCountsAndEnabledModulesInOrderAndItemsLeadOn() throws Exception {
        RecordingComponent course = RecordingComponent.register("name_course");
        // the exam app is on, but the user has no exam: no exam module
        TaskIndexFragment tab = openTaskTab("s1", "[{\"appCode\": \"mix_h5\"}, {\"appCode\": \"ems_my_exam\"}]");
        View root = tab.requireView();
        RecyclerView list = root.findViewById(R.id.rvTaskIndexTaskList);
        TaskModuleAdapter adapter = (TaskModuleAdapter) list.getAdapter();
        Backend.await(() -> adapter.getData().size() == 3);
        // mix_h5 leads, followed by the two course modules. The issued module holds one plan: of
        // u1's three plans, p2 is completed and p3 has endDate 1, which leaves p1.
        assertEquals(Arrays.asList("mix_h5", "issued_course", "optional_course"), moduleTypes(adapter));
        assertEquals(1, adapter.getData().get(1).getData().size());

        TaskTextSwitcherView ticker = root.findViewById(R.id.tsvTaskIndexHeadlineNews);
        Backend.await(() -> !ticker.isEmpty());
        // The ticker shows the item with the larger releaseDate, 2 against 1.
        assertEquals("Fresh news", ((TextView) ticker.getCurrentView()).getText().toString());
        TextView offline = root.findViewById(R.id.tvBelowTextTaskIndexOfflineCourses);
        // The count 2 comes from u1's two incomplete TMS_PROJECT tasks. The activity text shows
        // the empty wording because u1's only TAM_ACTIVITY is completed and u2's does not count
        // for u1.
        assertEquals("2 项待完成", offline.getText().toString());
        assertEquals("暂无待办", ((TextView) root.findViewById(R.id.tvBelowTextIndexActivity)).getText().toString());

        // pull to refresh asks for the counts and the modules again
        int before = server.requests().size();
        Views.await(root.<com.scwang.smart.refresh.layout.SmartRefreshLayout>findViewById(R.id.refreshTaskIndexLayout)::autoRefresh);
        Views.await(() -> server.requests().size() >= before + 4);

        // an issued plan opens its detail; "more" of optional courses opens my courses on tab 2
        Backend.await(() -> list.getChildCount() > 2);
        // This row's inner list holds the plans, and its first entry, p1, opens the detail screen
        // with the plan's id and name.
        RecyclerView plans = moduleRow(list, "安排课程").findViewById(R.id.rvTaskModuleItemList);
        plans.getChildAt(0).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TaskStudyPlansDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("p1", next.getStringExtra("study_plan_id"));
        assertEquals("Safety plan", next.getStringExtra("actionbar_title"));
        // Scrolls to the last module so the optional-course row is laid out before moduleRow
        // searches for it.
        list.scrollToPosition(adapter.getItemCount() - 1);
        Backend.await(() -> moduleRow(list, "选学课程") != null);
        moduleRow(list, "选学课程").findViewById(R.id.tvTaskModuleItemMore).performClick();
        assertEquals(Arrays.asList("action_course_intent_my_course_activity"), course.actions);
        assertEquals(2, course.params.get(0));
    }

    @Test
    public void enabledTaskAppsShowTheProvidersTopListsFromTheBackend() throws Exception {
        // Drops DATA's final brace, appends four arrays and closes it again. The second entry of
        // each array is one u1 must not see: q2 is already joined by u1, o2 is at progress 100,
        // and r2 is for u2. That is why each of the four modules holds exactly one item.
        String data = DATA.substring(0, DATA.length() - 1)
                + ", \"exams\": [{\"examId\": \"e1\", \"examTitle\": \"Fire drill quiz\"}],"
                + " \"surveys\": [{\"surveyId\": \"q1\", \"surveyName\": \"Canteen\", \"users\": [\"u1\"]},"
                + "   {\"surveyId\": \"q2\", \"surveyName\": \"Answered\", \"users\": [\"u1\"], \"joinedBy\": [\"u1\"]}],"
                + " \"oemProjects\": [{\"projectId\": \"o1\", \"projectName\": \"360 review\", \"users\": [\"u1\"], \"progress\": 50},"
                + "   {\"projectId\": \"o2\", \"projectName\": \"Done\", \"users\": [\"u1\"], \"progress\": 100}],"
                + " \"roadMaps\": [{\"projectId\": \"r1\", \"projectName\": \"Sales path\", \"users\": [\"u1\"]},"
                + "   {\"projectId\": \"r2\", \"projectName\": \"Not mine\", \"users\": [\"u2\"]}]}";
        // mix_h5 is left out of the app list, so its module does not appear even though DATA has a
        // project for u1.
        TaskIndexFragment tab = openTaskTab(data, "s1", "[{\"appCode\": \"ems_my_exam\"}, {\"appCode\": \"qsm_user\"},"
                + " {\"appCode\": \"oem_user\"}, {\"appCode\": \"els_my_road_map\"}]");
        TaskModuleAdapter adapter = (TaskModuleAdapter) ((RecyclerView) tab.requireView()
                .findViewById(R.id.rvTaskIndexTaskList)).getAdapter();
        Backend.await(() -> adapter.getData().size() == 6);
        // App modules come first in this fixed order, and the two course modules follow them.
        assertEquals(Arrays.asList("exam", "survey", "evaluation", "study_map", "issued_course", "optional_course"),
                moduleTypes(adapter));
        assertEquals("Fire drill quiz", ((com.galmetra.biz.task.mvp.model.bean.OldTaskExamBean)
                adapter.getData().get(0).getData().get(0)).getExamName());
        assertEquals(Arrays.asList("Canteen", "360 review", "Sales path"), Arrays.asList(
                ((com.galmetra.biz.task.mvp.model.bean.OldTaskSurveyBean) adapter.getData().get(1).getData().get(0)).getSurveyName(),
                ((com.galmetra.biz.task.mvp.model.bean.OldTaskEvaluationBean) adapter.getData().get(2).getData().get(0)).getProjectName(),
                ((com.galmetra.biz.task.mvp.model.bean.OldTaskStudyMapBean) adapter.getData().get(3).getData().get(0)).getProjectName()));
        for (int i = 0; i < 4; i++) {
            assertEquals(1, adapter.getData().get(i).getData().size());
        }
    }

    @Test
    public void theHeaderEntriesOpenScanSearchHeadlinesAndActivities() throws Exception {
        // Needed for the scan entry, the first of the four opened below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        View root = openTaskTab("s1", "[]").requireView();
        // Each entry is clicked in turn and must start exactly one screen, and the class names are
        // collected in click order.
        int[] entries = {R.id.ivTaskIndexTitleScan, R.id.ivTaskIndexTitleSearch, R.id.llTaskIndexHeadlineNews, R.id.clTaskIndexActivity};
        List<String> opened = new ArrayList<>();
        for (int id : entries) {
            com.galmetra.testing.TapGuard.reset();
            root.findViewById(id).performClick();
            Backend.await(() -> true);
            opened.add(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        }
        assertEquals(Arrays.asList("com.galmetra.android.defaults.qrc.ui.QRCodeMainActivity",
                "com.galmetra.android.defaults.search.ui.SearchMainActivity",
                "com.galmetra.biz.task.ui.TaskHeadlineActivity",
                "com.galmetra.android.defaults.tam.ui.TamMainFragment"), opened);
    }

    @Test
    public void aUserWithNothingPendingSeesTheEmptyViewWhichOpensTheCourseCenter() throws Exception {
        RecordingComponent course = RecordingComponent.register("name_course");
        // User u2's only data is an open TAM_ACTIVITY, so no module gets any content and the empty
        // view appears.
        TaskIndexFragment tab = openTaskTab("s2", "[]");
        View root = tab.requireView();
        // Waiting for the optional-course request ensures the empty state reflects a finished
        // load, not the initial layout.
        Backend.await(() -> server.requests().toString().contains("course/ownerChooseCourseList.do")
                && root.findViewById(R.id.btnTaskIndexEmptySeeRecommend) != null);
        assertTrue(((TaskModuleAdapter) ((RecyclerView) root.findViewById(R.id.rvTaskIndexTaskList))
                .getAdapter()).getData().isEmpty());
        com.galmetra.testing.TapGuard.reset();
        root.findViewById(R.id.btnTaskIndexEmptySeeRecommend).performClick();
        // The recommend button calls name_course's index action and no other.
        assertEquals(Arrays.asList("action_course_intent_index_activity"), course.actions);
    }
}
