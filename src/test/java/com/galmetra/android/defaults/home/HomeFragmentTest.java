/*
 * Seeds the stub backend with apps, headlines, today's tasks, a course, three ranks in different
 * states, a micro course and a notice. It sets preference flags, opens IndexTabActivity and takes
 * the HomeFragment it shows. Each block loads asynchronously, so the tests wait on visibility and
 * text before they assert or click. Clicks are checked through the next intent started from the
 * host activity, and some targets are built from that intent to check what they show. The
 * controller is kept so a test can pause and resume the activity. Server data is edited mid-test
 * to change what the next load returns.
 */
package com.galmetra.android.defaults.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.dis.ui.DisRankListActivity;
import com.galmetra.android.defaults.home.ui.HomeFragment;
import com.galmetra.android.defaults.tmc.ui.TmcCourseMultitaskAndDetailsActivity;
import com.galmetra.android.defaults.tmc.ui.TmcCourseSummaryActivity;
import com.galmetra.biz.index.ui.IndexTabActivity;
import com.galmetra.biz.task.ui.TaskHeadlineActivity;
import com.galmetra.biz.task.ui.TaskIndexFragment;
import com.galmetra.lib.base.utils.TbcSPUtils;
import com.galmetra.stubs.server.StubServer;
import com.galmetra.testing.Backend;
import com.galmetra.testing.MainTabs;
import com.galmetra.testing.Toasts;
import com.galmetra.testing.Views;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The older home tab under its flags, on the data the backend stand-in is given. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * open fills the %s with task records. The apps include one for another corpCode, and the
     * ranks cover enabled, missing and under-construction states. The two headlines differ only in
     * releaseDate, so their order can be checked.
     */
    private static final String DATA = "{\"sessions\": {\"s1\": {\"userId\": \"u1\", \"corpCode\": \"demo\"}},"
            + "\"appVersions\": [{\"appId\": \"sampleapp\", \"terminal\": \"ANDROID\", \"version\": \"1.0.0\"}],"
            + "\"mobileApps\": [{\"corpCode\": \"demo\", \"appCode\": \"km_user\", \"appName\": \"Library\", \"common\": true},"
            + " {\"corpCode\": \"demo\", \"appCode\": \"qa_wenda\", \"appName\": \"Q&A\"},"
            + " {\"corpCode\": \"other\", \"appCode\": \"wb_user\", \"appName\": \"Theirs\", \"common\": true}],"
            + "\"headlineNews\": [{\"contentId\": \"h1\", \"title\": \"Old news\", \"releaseDate\": 1},"
            + " {\"contentId\": \"h2\", \"title\": \"Quarterly results\", \"releaseDate\": 2}],"
            + "\"todayTasks\": [%s],"
            + "\"courses\": [{\"id\": \"c1\", \"courseTitle\": \"Java basics\", \"publishDate\": 5}],"
            + "\"ranks\": [{\"rankId\": \"r1\", \"rankName\": \"Active\", \"rankStatus\": \"ENABLE\", \"userName\": \"Ann\", \"order\": 1},"
            + " {\"rankId\": \"r2\", \"rankName\": \"Scholar\", \"rankStatus\": \"NOT_EXIST\", \"order\": 2},"
            + " {\"rankId\": \"r3\", \"rankName\": \"Rich\", \"rankStatus\": \"UNDER_CONSTRUCTION\", \"order\": 3}],"
            + "\"microCourses\": [{\"id\": \"c9\", \"courseTitle\": \"Selling\", \"taskCount\": 3, \"completeTaskCount\": 1}],"
            + "\"notices\": [{\"userId\": \"u1\"}]}";
    /**
     * u1 has four tasks, one of them completed; the last task belongs to u2. The three uncompleted
     * tasks for u1 are Exam A, Survey and Map.
     */
    private static final String TASKS = "{\"userId\": \"u1\", \"taskName\": \"Exam A\", \"taskType\": \"EMS_EXAM\", \"resourceId\": \"e1\"},"
            + "{\"userId\": \"u1\", \"taskName\": \"Done\", \"taskType\": \"COURSE\", \"resourceId\": \"c1\", \"completed\": true},"
            + "{\"userId\": \"u1\", \"taskName\": \"Survey\", \"taskType\": \"QSM_SURVEY\", \"resourceId\": \"s1\"},"
            + "{\"userId\": \"u1\", \"taskName\": \"Map\", \"taskType\": \"ROAD_MAP\", \"resourceId\": \"m1\"},"
            + "{\"userId\": \"u2\", \"taskName\": \"Not mine\", \"taskType\": \"EMS_EXAM\", \"resourceId\": \"e2\"}";

    private StubServer server;
    /**
     * Kept so a test can pause and resume the same activity.
     */
    private ActivityController<IndexTabActivity> controller;

    @After
    public void stop() {
        server.close();
    }

    /**
     * Backend data and preferences are set before the activity is built, so the home tab finds
     * them when it is created. cloud_setting holds two banners: a LINK and a MICRO_COURSE that
     * points at c9.
     */
    private HomeFragment open(String tasks) throws Exception {
        server = Backend.start(String.format(DATA, tasks));
        Backend.login("s1", "{\"userId\": \"u1\", \"corpCode\": \"demo\"}");
        TbcSPUtils.getSP().put("show_home_page", true);
        TbcSPUtils.getSP().put("SHOWRANKING", true);
        TbcSPUtils.getSP().put("mobile_app_list", "[{\"appCode\": \"up_my_course\", \"appName\": \"Courses\"}]");
        TbcSPUtils.getSP().put("cloud_setting", "{\"helpUrl\": \"\", \"popularizeList\": ["
                + "{\"sourceType\": \"LINK\", \"linkTitle\": \"Spring\", \"linkUrl\": \"http://x.test/spring\", \"imagePath\": \"http://x.test/a.png\"},"
                + "{\"sourceType\": \"MICRO_COURSE\", \"linkTitle\": \"Selling\", \"resourceId\": \"c9\", \"imagePath\": \"http://x.test/b.png\"}]}");
        controller = Robolectric.buildActivity(IndexTabActivity.class).setup();
        IndexTabActivity index = controller.get();
        return MainTabs.shown(index, HomeFragment.class);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Nothing lays out the RecyclerView here, so it is measured and laid out in a 1000×2000 box
     * before asking for a position. A position outside that box returns null.
     */
    private static View row(View root, int listId, int position) {
        RecyclerView list = root.findViewById(listId);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static Intent next(HomeFragment home) {
        return shadowOf(home.getActivity()).getNextStartedActivity();
    }

    @Test
    public void homeTabShowsTheBlocksAndEachEntryReachesItsTarget() throws Exception {
        HomeFragment home = open(TASKS);
        View root = home.getView();
        // The blocks load independently, so the test waits until every one of them has arrived
        // before asserting.
        Backend.await(() -> root.findViewById(R.id.home_today_task_layout).getVisibility() == View.VISIBLE
                && root.findViewById(R.id.home_msg_notice_point).getVisibility() == View.VISIBLE
                && "Ann".contentEquals(((TextView) root.findViewById(R.id.home_active_name)).getText())
                && root.findViewById(R.id.home_latest_courses_layout).getVisibility() == View.VISIBLE
                && ((RecyclerView) root.findViewById(R.id.home_common_model_listview)).getAdapter() != null
                && root.findViewById(R.id.home_daily_headline_layout).getVisibility() == View.VISIBLE);
        // Only one common entry is listed, although three apps are seeded.
        assertEquals(1, ((RecyclerView) root.findViewById(R.id.home_common_model_listview)).getAdapter().getItemCount());
        // The count shows u1's three uncompleted tasks: the completed task and u2's task are left
        // out.
        assertEquals("3", text(root, R.id.home_today_task_uncompleted_count_tv));
        assertEquals(3, ((RecyclerView) root.findViewById(R.id.home_today_task_listview)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, root.findViewById(R.id.home_today_task_read_more_btn).getVisibility());
        // The latest-courses row is itself the TextView holding the course title.
        assertEquals("Java basics", ((TextView) row(root, R.id.home_latest_courses_listview, 0)).getText().toString());
        // The wheel's first child is the headline with the higher releaseDate (2 over 1).
        assertEquals("Quarterly results", ((TextView) ((android.view.ViewGroup) root.findViewById(
                R.id.home_daily_headline_content_wheel)).getChildAt(0)).getText().toString());
        // The NOT_EXIST rank shows a placeholder name, and the under-construction rank hides its
        // face image.
        assertEquals("暂无用户", text(root, R.id.home_super_scholar_name));
        assertEquals(View.GONE, root.findViewById(R.id.home_rich_redneck_face_img).getVisibility());
        ViewPager banners = root.findViewById(R.id.home_extension_bar_pager);
        assertEquals("two banners padded for endless scrolling", 4, banners.getAdapter().getCount());
        // Item 1 is the first real banner, right after the leading pad.
        assertEquals(1, banners.getCurrentItem());

        root.findViewById(R.id.home_daily_headline_layout).performClick();
        assertEquals(TaskHeadlineActivity.class.getName(), next(home).getComponent().getClassName());
        root.findViewById(R.id.home_msg_notice_btn).performClick();
        assertTrue(next(home).getStringExtra("url").contains("#/myMsg"));
        row(root, R.id.home_today_task_listview, 0).performClick();
        Intent exam = next(home);
        assertEquals(AppWebViewActivity.class.getName(), exam.getComponent().getClassName());
        assertTrue(exam.getStringExtra("url"), exam.getStringExtra("url").contains("/myExam/examTrans/e1"));
        root.findViewById(R.id.home_rich_redneck_list_layout).performClick();
        // The under-construction rank shows a toast instead of starting an activity.
        assertEquals("榜单建设中", Toasts.latest());
        root.findViewById(R.id.home_active_list_layout).performClick();
        Intent rank = next(home);
        assertEquals("r1", rank.getStringExtra(HomeFragment.RANKID));
        assertEquals("Active", rank.getStringExtra(HomeFragment.RANKNAME));
        // The rank list built from that intent shows the rank name as its title.
        assertEquals("Active", text(Robolectric.buildActivity(DisRankListActivity.class, rank).setup().get().getWindow().getDecorView(), R.id.dis_title));
        // Pending child-fragment transactions are run so the pager's children exist before the
        // click.
        home.getChildFragmentManager().executePendingTransactions();
        banners.getChildAt(0).performClick();
        Intent banner = next(home);
        // Only the start is checked, since the started url may carry more after the link.
        assertTrue(banner.getStringExtra("url").startsWith("http://x.test/spring"));
        assertEquals("Spring", banner.getStringExtra("title"));
    }

    @Test
    public void aMicroCourseBannerOpensTheSummaryWhichRunsTheTinyCourseFlow() throws Exception {
        HomeFragment home = open(TASKS);
        home.getChildFragmentManager().executePendingTransactions();
        View banner = null;
        // Keeps the last image described as Selling. If there is none, banner stays null and the
        // click below throws.
        for (ImageView page : Views.all(home.getView().findViewById(R.id.home_extension_bar_pager), ImageView.class)) {
            banner = "Selling".contentEquals(page.getContentDescription()) ? page : banner;
        }
        banner.performClick();
        TmcCourseSummaryActivity summary = Robolectric.buildActivity(TmcCourseSummaryActivity.class, next(home)).setup().get();
        // The summary finishes itself once it has loaded the micro course and started the course
        // screen.
        Backend.await(summary::isFinishing);
        Intent course = shadowOf(summary).getNextStartedActivity();
        assertEquals(TmcCourseMultitaskAndDetailsActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("Selling", text(Robolectric.buildActivity(TmcCourseMultitaskAndDetailsActivity.class, course).setup()
                .get().getWindow().getDecorView(), R.id.home_plain_page_title));

        // With microCourses removed, the lookup for c9 fails: the summary shows the error toast
        // and stays open.
        server.data().remove("microCourses");
        banner.performClick();
        TmcCourseSummaryActivity unknown = Robolectric.buildActivity(TmcCourseSummaryActivity.class, next(home)).setup().get();
        Backend.await(() -> "no micro course c9".equals(Toasts.latest()));
        assertFalse(unknown.isFinishing());
    }

    @Test
    public void backFromATaskTodaysTasksReloadAndMoreTasksOpensTheTaskTab() throws Exception {
        HomeFragment home = open(TASKS);
        View root = home.getView();
        Backend.await(() -> root.findViewById(R.id.home_today_task_layout).getVisibility() == View.VISIBLE);
        // Opening a task and then removing all tasks makes the reload on resume find none, which
        // hides the block.
        row(root, R.id.home_today_task_listview, 0).performClick();
        server.data().remove("todayTasks");
        controller.pause().resume();
        Backend.await(() -> root.findViewById(R.id.home_today_task_layout).getVisibility() == View.GONE);

        // Read-more must switch the main tabs to the task tab, which MainTabs.shown checks.
        root.findViewById(R.id.home_today_task_read_more_btn).performClick();
        MainTabs.shown(controller.get(), TaskIndexFragment.class);
    }
}
