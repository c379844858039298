/*
 * Tests the course center, its category sort screen and the name_course action that opens the
 * center, all against data from Backend.start. CATEGORIES and start seed the categories, fourteen
 * courses and one banner, then log in with the session the test passes. openCenter builds
 * CourseIndexActivity and waits for its tabs. page finds a category's list fragment by its
 * categoryId argument, and titles reads the course titles bound in it. The tests cover tab order,
 * paging by ten, filtering by category, the sort upload and the failure path.
 */
package com.galmetra.biz.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.galmetra.biz.course.mvp.model.bean.CourseListBean;
import com.galmetra.biz.course.mvp.model.bean.CourseIndicatorBean;
import com.galmetra.biz.course.ui.CourseIndexActivity;
import com.galmetra.biz.course.ui.CourseIndexSortActivity;
import com.galmetra.biz.course.ui.adapter.CourseIndexSortRcAdapter;
import com.galmetra.biz.course.ui.fragment.CourseIndexListFragment;
import com.galmetra.stubs.server.StubServer;
import com.galmetra.testing.Backend;
import com.galmetra.testing.Views;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.stream.Collectors;

/** Course center, category sort, the name_course opener of the center. */
@RunWith(RobolectricTestRunner.class)
public class CourseIndexActivityTest {

    /**
     * Seeds three recommend categories, two selected ones (c1, c2), an unselected c3, and c1a as a
     * child of c1. The center shows the recommend and selected ones plus a trailing title of
     * full-width spaces, which makes 6 tabs.
     */
    static final String CATEGORIES = "\"categories\": ["
            + "{\"categoryId\": \"hot\", \"categoryName\": \"Hot\", \"recommend\": true},"
            + "{\"categoryId\": \"excellent\", \"categoryName\": \"Excellent\", \"recommend\": true},"
            + "{\"categoryId\": \"latest\", \"categoryName\": \"Latest\", \"recommend\": true},"
            + "{\"categoryId\": \"c1\", \"categoryName\": \"Management\", \"selected\": true},"
            + "{\"categoryId\": \"c2\", \"categoryName\": \"Tech\", \"selected\": true},"
            + "{\"categoryId\": \"c3\", \"categoryName\": \"Sales\"},"
            + "{\"categoryId\": \"c1a\", \"categoryName\": \"Leadership\", \"parentId\": \"c1\"}]";

    /**
     * Assigned only in start, which every test must call before stopServer runs.
     */
    private StubServer server;

    @After
    public void stopServer() {
        server.close();
    }

    /** 12 Tech courses (t1 newest), a Management and a Leadership course; m1 the most selected, l1 excellent. */
    private void start(String session) throws Exception {
        // Tech i gets publishDate 1000 - i and selectCount i, so t1 (999) is newest and t12 (988)
        // oldest. t12 is also the most selected Tech course.
        StringBuilder courses = new StringBuilder();
        for (int i = 1; i <= 12; i++) {
            courses.append(course("t" + i, "Tech " + i, "c2", 1000 - i, i, false)).append(',');
        }
        // m1 has the highest selectCount (99), and l1 is the only excellent course and belongs to
        // child category c1a.
        courses.append(course("m1", "Manage 1", "c1", 500, 99, false)).append(',');
        courses.append(course("l1", "Lead 1", "c1a", 400, 50, true));
        server = Backend.start("{\"sessions\": {\"s1\": {\"userId\": \"u1\", \"corpCode\": \"demo\"}},"
                + CATEGORIES + ", \"courses\": [" + courses + "],"
                + "\"courseBanners\": [{\"id\": \"b1\", \"title\": \"New\", \"type\": \"COURSE\", \"originalImg\": \"\","
                + " \"originalImgId\": \"\", \"browseNum\": 3}]}");
        // "s1" matches the seeded session. Passing any other session, such as "expired", makes the
        // center's server calls fail.
        Backend.login(session, "{\"userId\": \"u1\", \"corpCode\": \"demo\"}");
    }

    /**
     * Only the id, title, category, date, count and excellent flag vary; %b writes true or false
     * into the JSON.
     */
    private static String course(String id, String title, String category, long publishDate, int selectCount, boolean excellent) {
        return String.format("{\"id\": \"%s\", \"courseTitle\": \"%s\", \"categoryId\": \"%s\", \"publishDate\": %d,"
                + " \"selectCount\": %d, \"excellent\": %b, \"coursePeriod\": 1.5, \"score\": 2.0, \"coverImgUrl\": \"\","
                + " \"courseStatus\": \"NOT_SELECTED\", \"terminal\": \"PC,ANDROID\"}", id, title, category, publishDate, selectCount, excellent);
    }

    /**
     * Returns tab titles in view order from every SimplePagerTitleView in the indicator.
     */
    static List<String> tabs(Activity activity) {
        return Views.all(activity.findViewById(R.id.indicatorCourseIndex), SimplePagerTitleView.class).stream()
                .map(t -> t.getText().toString()).collect(Collectors.toList());
    }

    private static CourseIndexListFragment page(CourseIndexActivity activity, String categoryId) {
        // Returns null until a fragment for that category is attached, which is why the waits
        // check page(...) != null before reading titles.
        Fragment f = Views.fragment(activity, x -> x instanceof CourseIndexListFragment
                && categoryId.equals(x.requireArguments().getString("categoryId")));
        return (CourseIndexListFragment) f;
    }

    @SuppressWarnings("unchecked")
    private static List<String> titles(CourseIndexListFragment page) {
        return ((List<CourseListBean.CourseListDetail>) Views.rows(page.requireView(), R.id.rcCourseIndexFragment))
                .stream().map(CourseListBean.CourseListDetail::getCourseTitle).collect(Collectors.toList());
    }

    private CourseIndexActivity openCenter(Intent intent) throws Exception {
        CourseIndexActivity center = Robolectric.buildActivity(CourseIndexActivity.class, intent).setup().get();
        Views.await(() -> tabs(center).size() == 6);
        return center;
    }

    @Test
    public void ccOpensTheCenterAtTheChosenCategoryWhoseCoursesLoadTenAPage() throws Exception {
        start("s1");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CCResult result = CC.obtainBuilder("name_course").setActionName("action_course_intent_index_activity")
                .setContext(host).setParamWithNoKey("c2").build().call();
        assertTrue(result.isSuccess());
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(CourseIndexActivity.class.getName(), intent.getComponent().getClassName());

        CourseIndexActivity center = openCenter(intent);
        assertEquals(List.of("Hot", "Excellent", "Latest", "Management", "Tech", "　　"), tabs(center));
        // Tech sits at index 4, after Hot, Excellent, Latest and Management.
        assertEquals(4, ((ViewPager2) center.findViewById(R.id.vpCourseIndex)).getCurrentItem());
        Views.await(() -> center.findViewById(R.id.bannerCourseIndex).getVisibility() == View.VISIBLE);
        Views.await(() -> page(center, "c2") != null && titles(page(center, "c2")).size() == 10);
        // Courses are listed newest first, so t1 leads the first page of 10.
        assertEquals("Tech 1", titles(page(center, "c2")).get(0));

        // Loading more on the c2 page adds the last two, ending with the oldest, t12.
        Views.await(page(center, "c2").requireView().<com.scwang.smart.refresh.layout.SmartRefreshLayout>findViewById(R.id.refreshCourseIndexFragment)::autoLoadMore);
        Views.await(() -> titles(page(center, "c2")).size() == 12);
        assertEquals("Tech 12", titles(page(center, "c2")).get(11));
    }

    @Test
    public void hotExcellentAndSubCategoryPagesListTheirOwnCourses() throws Exception {
        start("s1");
        CourseIndexActivity center = openCenter(new Intent());
        Views.await(() -> page(center, "hot") != null && titles(page(center, "hot")).size() == 10);
        // Hot orders by selectCount: m1 (99), then l1 (50), then t12 (12).
        assertEquals(List.of("Manage 1", "Lead 1", "Tech 12"), titles(page(center, "hot")).subList(0, 3));

        Views.all(center.findViewById(R.id.indicatorCourseIndex), SimplePagerTitleView.class).get(1).performClick();
        Views.await(() -> page(center, "excellent") != null && titles(page(center, "excellent")).size() == 1);
        // Only l1 has the excellent flag.
        assertEquals(List.of("Lead 1"), titles(page(center, "excellent")));

        Views.all(center.findViewById(R.id.indicatorCourseIndex), SimplePagerTitleView.class).get(3).performClick();
        // The Management page includes its child category's course, so it lists m1 and l1.
        Views.await(() -> page(center, "c1") != null && titles(page(center, "c1")).size() == 2);
        View c1 = page(center, "c1").requireView();
        List<String> chips = Views.all(c1.findViewById(R.id.rcCourseIndexExpand), TextView.class).stream()
                .map(t -> t.getText().toString()).collect(Collectors.toList());
        assertEquals(List.of("全部", "Leadership"), chips);
        ((ViewGroup) c1.findViewById(R.id.rcCourseIndexExpand)).getChildAt(1).performClick();
        Views.await(() -> titles(page(center, "c1")).equals(List.of("Lead 1")));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void sortScreenUploadsTheNewOrderOnCloseAndTheCenterReadsItBack() throws Exception {
        start("s1");
        CourseIndexActivity center = openCenter(new Intent());
        com.galmetra.testing.TapGuard.reset();
        center.findViewById(R.id.ivCourseIndexEnterSort).performClick();
        Intent toSort = shadowOf(center).getNextStartedActivity();
        assertEquals(CourseIndexSortActivity.class.getName(), toSort.getComponent().getClassName());
        // A plain intent leaves the first tab, hot, as the selected one passed to the sort screen.
        assertEquals("hot", toSort.getStringExtra("selectedId"));

        ActivityController<CourseIndexSortActivity> sortScreen = Robolectric.buildActivity(CourseIndexSortActivity.class, toSort).setup();
        CourseIndexSortActivity sort = sortScreen.get();
        Views.await(() -> Views.rows(sort.getWindow().getDecorView(), R.id.rcCourseIndexSort).size() == 8);
        CourseIndexSortRcAdapter adapter = (CourseIndexSortRcAdapter) ((androidx.recyclerview.widget.RecyclerView)
                sort.findViewById(R.id.rcCourseIndexSort)).getAdapter();
        // Sales is picked from the other categories, then Tech is dragged before Management.
        TextView sales = Views.all(sort.findViewById(R.id.rcCourseIndexSort), TextView.class).stream()
                .filter(t -> t.getText().toString().equals("Sales")).findFirst().get();
        sales.performClick();
        // Picking Sales makes it one of my categories, and the new order is uploaded to
        // categoryOrders.
        Views.await(() -> server.data().has("categoryOrders"));
        // the list shows Sales as the last of my categories, before the others' header
        TextView moved = ((androidx.recyclerview.widget.RecyclerView) sort.findViewById(R.id.rcCourseIndexSort))
                .findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.tvCourseSortMineTagName);
        assertEquals("Sales", moved.getText().toString());
        // Moving adapter row 5 to row 4 puts Tech before Management. Finishing the screen uploads
        // the order for u1 as c2, c1, c3, which leaves out the three recommend ids.
        adapter.onItemMove(5, 4);
        sort.finish();
        Views.await(() -> server.data().getAsJsonObject("categoryOrders").get("u1").toString().equals("[\"c2\",\"c1\",\"c3\"]"));

        assertEquals(CourseIndexSortActivity.RESULT_CODE_NORMAL_BACK, shadowOf(sort).getResultCode());
        // The returned list still starts with the recommend categories, followed by the new order.
        List<CourseIndicatorBean> returned = (List<CourseIndicatorBean>) shadowOf(sort).getResultIntent().getSerializableExtra("selectedList");
        assertEquals(List.of("hot", "excellent", "latest", "c2", "c1", "c3"),
                returned.stream().map(CourseIndicatorBean::getCategoryId).collect(Collectors.toList()));
        // Passing the result back to the center rebuilds its tabs. Sales now appears, which gives
        // 7 tabs.
        shadowOf(center).receiveResult(toSort, CourseIndexSortActivity.RESULT_CODE_NORMAL_BACK, shadowOf(sort).getResultIntent());
        Views.await(() -> tabs(center).size() == 7);
        assertEquals(List.of("Hot", "Excellent", "Latest", "Tech", "Management", "Sales", "　　"), tabs(center));
    }

    @Test
    public void aFailedCategoryCallLeavesNoTabsAndNoBannerData() throws Exception {
        start("expired");
        CourseIndexActivity center = Robolectric.buildActivity(CourseIndexActivity.class).setup().get();
        // With the expired session, both the category and the banner requests are still made.
        // runFor(500) then gives their failed responses time to arrive.
        Views.await(() -> server.requests().toString().contains("csmCategory/listCategory.do")
                && server.requests().toString().contains("course/getPopularizeDataForWxAndApp.do"));
        Views.runFor(500);
        // Only the trailing title of full-width spaces is left, and the pager has no pages.
        assertEquals(List.of("　　"), tabs(center));
        assertEquals(0, ((ViewPager2) center.findViewById(R.id.vpCourseIndex)).getAdapter().getItemCount());
        // The sort screen needs the categories, so it does not open.
        com.galmetra.testing.TapGuard.reset();
        center.findViewById(R.id.ivCourseIndexEnterSort).performClick();
        assertEquals(null, shadowOf(center).getNextStartedActivity());
    }
}
