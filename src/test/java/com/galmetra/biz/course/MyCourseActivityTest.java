/*
 * Tests MyCourseActivity, whose three pages list arranged study plans, study maps and self-chosen
 * courses from one shared data set. Each page is a fragment that ViewPager2 may not have created
 * yet, so the list helpers return an empty list until the fragment's view exists. Rows are read
 * from the adapter data through Views.rows and mapped to their names, which lets every assertion
 * compare plain name lists. The tests also cover the CC action that opens the screen, the shared
 * search box, the radio filters, a map sort kept in shared preferences, and what each page shows
 * when the session is refused.
 */
package com.galmetra.biz.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponent;
import com.galmetra.biz.course.mvp.model.bean.CourseArrangeBean;
import com.galmetra.biz.course.mvp.model.bean.CourseInfo;
import com.galmetra.biz.course.mvp.model.bean.CourseMapIndexBean;
import com.galmetra.biz.course.ui.MyCourseActivity;
import com.galmetra.biz.course.ui.fragment.CourseArrangeListFragment;
import com.galmetra.biz.course.ui.fragment.CourseMapIndexFragment;
import com.galmetra.biz.course.ui.fragment.CourseSelfChooseListFragment;
import com.galmetra.lib.base.utils.TbcSPUtils;
import com.galmetra.stubs.server.StubServer;
import com.galmetra.testing.Backend;
import com.galmetra.testing.Views;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/** My courses with arranged plans, study maps, self-chosen courses; its name_course opener. */
@RunWith(RobolectricTestRunner.class)
public class MyCourseActivityTest {

    /**
     * Server data for every test that uses open(). Only s1 is a valid session. P4 and C4 belong to
     * u2, so a u1 screen never lists them. Maps R1, R2 and R3 have studyCount 1, 9 and 5 and
     * complete "100", "40" and "0". Courses C1 and C2 are SELF while C3 is ASSIGN, so the
     * self-chosen page shows only C1 and C2.
     */
    private static final String DATA = "{\"sessions\": {\"s1\": {\"userId\": \"u1\", \"corpCode\": \"demo\"}},"
            + "\"studyPlans\": ["
            + plan("P1", "Java basics", true, "u1") + "," + plan("P2", "Sales plan", false, "u1") + ","
            + plan("P3", "Java advanced", false, "u1") + "," + plan("P4", "Java other", false, "u2") + "],"
            + "\"roadMaps\": ["
            + map("R1", "Java map", "100", 3, 1) + "," + map("R2", "Sales map", "40", 2, 9) + "," + map("R3", "Ops map", "0", 1, 5) + "],"
            + "\"myCourses\": ["
            + course("C1", "Java intro", "SELF", "STUDY", "u1") + "," + course("C2", "Sales talk", "SELF", "NOT_STARTED", "u1") + ","
            + course("C3", "Java ops", "ASSIGN", "STUDY", "u1") + "," + course("C4", "Java other", "SELF", "STUDY", "u2") + "]}";

    private StubServer server;

    @After
    public void stopServer() {
        server.close();
    }

    /**
     * Builds one plan. Every plan has two must courses with one unfinished and zero dates, so only
     * id, name, completed and userId differ between them.
     */
    private static String plan(String id, String name, boolean completed, String user) {
        return String.format("{\"planId\": \"%s\", \"planName\": \"%s\", \"completed\": %b, \"userId\": \"%s\","
                + " \"totalMustCourses\": 2, \"unfinishedMustCourses\": 1, \"startDate\": 0, \"endDate\": 0}", id, name, completed, user);
    }

    /**
     * Builds one map owned by u1. complete is written as a quoted string, and studyCount is what
     * the hot sort orders by.
     */
    private static String map(String id, String name, String complete, long createTime, int studyCount) {
        return String.format("{\"projectId\": \"%s\", \"projectName\": \"%s\", \"complete\": \"%s\", \"createTime\": %d,"
                + " \"studyCount\": %d, \"userId\": \"u1\", \"totalStage\": 3, \"currentStageName\": \"Stage 1\","
                + " \"currentStageDeadline\": \"2026-12-31\", \"mobileMapTemplate\": \"space_walk\"}", id, name, complete, createTime, studyCount);
    }

    /**
     * Builds one course record. getWay decides whether it counts as self-chosen.
     */
    private static String course(String id, String name, String getWay, String status, String user) {
        return String.format("{\"courseId\": \"%s\", \"courseName\": \"%s\", \"getWay\": \"%s\", \"courseStatus\": \"%s\","
                + " \"userId\": \"%s\", \"courseStudyType\": \"SELF\", \"couserImage\": \"\", \"terminal\": \"ANDROID\"}", id, name, getWay, status, user);
    }

    /**
     * Starts a new server on DATA and overwrites the field, so a test that already started one
     * must close it first. The session string decides whether the server accepts the login: s1 is
     * known, anything else is refused.
     */
    private MyCourseActivity open(String session, Intent intent) throws Exception {
        server = Backend.start(DATA);
        Backend.login(session, "{\"userId\": \"u1\", \"corpCode\": \"demo\"}");
        return Robolectric.buildActivity(MyCourseActivity.class, intent).setup().get();
    }

    /**
     * Returns null while the fragment or its view is not yet created, which the list helpers below
     * turn into an empty list.
     */
    private static View tab(MyCourseActivity activity, Class<? extends Fragment> type) {
        Fragment f = Views.fragment(activity, type::isInstance);
        return f == null ? null : f.getView();
    }

    /** A tap on the tab's title. */
    private static void showTab(MyCourseActivity activity, int index) {
        // Takes the index-th TextView under the indicator, so this assumes the tab titles are its
        // only TextViews and that they appear in tab order.
        Views.all(activity.findViewById(R.id.indicatorMyCourseTab), TextView.class).get(index).performClick();
        // Lets the page switch and the new fragment's first load run before the caller reads its
        // rows.
        Views.runFor(500);
    }

    @SuppressWarnings("unchecked")
    private static List<String> plans(MyCourseActivity a) {
        View v = tab(a, CourseArrangeListFragment.class);
        // The cast is unchecked: Views.rows hands back the adapter's data, and this page holds
        // CourseArrangeBean rows.
        return v == null ? List.of() : ((List<CourseArrangeBean>) Views.rows(v, R.id.rcCourseMyFragment)).stream()
                .map(CourseArrangeBean::getPlanName).collect(Collectors.toList());
    }

    @SuppressWarnings("unchecked")
    private static List<String> maps(MyCourseActivity a) {
        View v = tab(a, CourseMapIndexFragment.class);
        return v == null ? List.of() : ((List<CourseMapIndexBean>) Views.rows(v, R.id.rcCourseMyFragment)).stream()
                .map(CourseMapIndexBean::getProjectName).collect(Collectors.toList());
    }

    @SuppressWarnings("unchecked")
    private static List<String> selfChosen(MyCourseActivity a) {
        View v = tab(a, CourseSelfChooseListFragment.class);
        return v == null ? List.of() : ((List<CourseInfo>) Views.rows(v, R.id.rcCourseMyFragment)).stream()
                .map(CourseInfo::getCourseName).collect(Collectors.toList());
    }

    @Test
    public void ccOpensTheChosenTabAndTheSearchBoxFiltersEveryTab() throws Exception {
        server = Backend.start("{}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The no-key param 2 is the tab to open, which the screen later shows as page index 2.
        assertTrue(CC.obtainBuilder("name_course").setActionName("action_course_intent_my_course_activity")
                .setContext(host).setParamWithNoKey(2).build().call().isSuccess());
        // The started intent is kept and reused at open() so the screen is built with the same
        // extras.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(MyCourseActivity.class.getName(), intent.getComponent().getClassName());
        // Without a tab the screen opens on its first one.
        assertTrue(CC.obtainBuilder("name_course").setActionName("action_course_intent_my_course_activity")
                .setContext(host).build().call().isSuccess());
        // A call without a tab starts an intent with no SELECT_TYPE extra.
        assertTrue(!shadowOf(host).getNextStartedActivity().hasExtra("SELECT_TYPE"));
        // Closed here because open() below starts its own server on DATA.
        server.close();

        MyCourseActivity screen = open("s1", intent);
        // Page 2 is the self-chosen tab requested through CC.
        assertEquals(2, ((ViewPager2) screen.findViewById(R.id.viewPagerWithFragment)).getCurrentItem());
        // C1 and C2 are u1's SELF courses. C3 is ASSIGN and C4 belongs to u2.
        Views.await(() -> selfChosen(screen).equals(List.of("Java intro", "Sales talk")));

        EditText search = screen.findViewById(R.id.etMyCourseActivity);
        search.requestFocus();
        search.setText("Java");
        // The search runs on the IME search action rather than on each text change.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // One search filters all three pages, including those not on screen. "Java" keeps C1, P1,
        // P3 and R1, and u2's records were never listed to begin with.
        Views.await(() -> selfChosen(screen).equals(List.of("Java intro"))
                && plans(screen).equals(List.of("Java basics", "Java advanced")) && maps(screen).equals(List.of("Java map")));
        // After the search, the plan page's map label is gone.
        assertEquals(View.GONE, tab(screen, CourseArrangeListFragment.class).findViewById(R.id.rlCourseMyMapLabel).getVisibility());

        // Cancel clears the box and brings back the unfiltered lists: 2 courses, 3 plans, 3 maps.
        screen.findViewById(R.id.tvMyCourseActivityCancel).performClick();
        Views.await(() -> selfChosen(screen).size() == 2 && plans(screen).size() == 3 && maps(screen).size() == 3);
        assertEquals("", search.getText().toString());
    }

    @Test
    public void planStatusAndMapFinishedFiltersWithTheKeptMapSort() throws Exception {
        // Written before the screen opens, so the map page reads sort type 1 when it is created.
        // The label check below shows this is the hot sort.
        TbcSPUtils.getSP().put(CourseMapIndexFragment.SP_COURSE_MAP_SORT_TYPE, 1);
        List<String> planDetails = new ArrayList<>();
        // A fake biz_task component records each action and its param, so the plan tap can be
        // checked without opening the task screen.
        CC.registerComponent(new IComponent() {
            @Override
            public String getName() {
                return "biz_task";
            }

            @Override
            public boolean onCall(CC cc) {
                planDetails.add(cc.getActionName() + " " + cc.getParamItemWithNoKey());
                CC.sendCCResult(cc.getCallId(), CCResult.success());
                // Returning false tells CC the result was already sent synchronously on the line
                // above.
                return false;
            }
        });
        MyCourseActivity screen = open("s1", new Intent());
        // Three plans: P1 to P3, since P4 belongs to u2.
        Views.await(() -> plans(screen).size() == 3);

        View plansTab = tab(screen, CourseArrangeListFragment.class);
        ((RadioButton) plansTab.findViewById(R.id.rbMySecond)).performClick();
        // The second radio keeps completed plans, and only P1 is completed.
        Views.await(() -> plans(screen).equals(List.of("Java basics")));
        ((RadioButton) plansTab.findViewById(R.id.rbMyThird)).performClick();
        // The third radio keeps unfinished plans, in data order: P2, then P3.
        Views.await(() -> plans(screen).equals(List.of("Sales plan", "Java advanced")));
        ((ViewGroup) plansTab.findViewById(R.id.rcCourseMyFragment)).getChildAt(0).performClick();
        // The tap on the first row of the unfinished list opened P2 through biz_task exactly once.
        assertEquals(1, planDetails.size());
        // The recorded text is the failure message, and the param starts with P2's JSON.
        assertTrue(planDetails.get(0), planDetails.get(0).startsWith("action_task_intent_task_study_plans_detail {\"planId\":\"P2\""));

        // The hot sort kept from last time: most studied first.
        showTab(screen, 1);
        // Waits for all three maps before checking their order.
        Views.await(() -> maps(screen).size() == 3);
        View mapsTab = tab(screen, CourseMapIndexFragment.class);
        // The label shows the sort kept from the stored preference.
        assertEquals("最热的", ((TextView) mapsTab.findViewById(R.id.tvCourseMapSortName)).getText().toString());
        // Ordered by studyCount descending: R2 with 9, R3 with 5, R1 with 1.
        assertEquals(List.of("Sales map", "Ops map", "Java map"), maps(screen));
        ((RadioButton) mapsTab.findViewById(R.id.rbMySecond)).performClick();
        // The second radio keeps finished maps, and only R1 has complete "100".
        Views.await(() -> maps(screen).equals(List.of("Java map")));
        ((RadioButton) mapsTab.findViewById(R.id.rbMyThird)).performClick();
        // The third radio keeps the rest, still in hot order: R2 (9), then R3 (5).
        Views.await(() -> maps(screen).equals(List.of("Sales map", "Ops map")));

    }

    @Test
    public void failedCallsLeaveEveryTabEmptyWithAMessage() throws Exception {
        // "expired" is not among DATA's sessions, so every call the screen makes is refused.
        MyCourseActivity screen = open("expired", new Intent());
        Views.await(() -> "session is not valid".equals(com.galmetra.testing.Toasts.latest()));
        showTab(screen, 1);
        showTab(screen, 2);
        // One request per page: the first page on open, then pages 1 and 2 as they are shown.
        Views.await(() -> server.requests().size() == 3);
        // Leaves time for any late result to change a list before the checks.
        Views.runFor(500);
        assertEquals(List.of(), plans(screen));
        assertEquals(List.of(), maps(screen));
        assertEquals(List.of(), selfChosen(screen));
        // The same refusal message is still the latest toast after all three pages failed.
        assertEquals("session is not valid", com.galmetra.testing.Toasts.latest());
    }
}
