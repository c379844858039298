/*
 * Opens the main tab screen, switches to the resources tab, and checks which blocks appear for
 * seeded data and where tapping entries leads. The data comes from two places: the server's
 * courses, subjects and mobile apps, and preferences for the app list and cloud_setting banners
 * written before the screen opens. The first test waits until every expected block is visible and
 * the knowledge request has been made, then counts list items and taps entries. The second test
 * checks that the tab still opens when the cloud setting has no banner list.
 */
package com.galmetra.android.defaults.res;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.res.ui.ResIndexFragment;
import com.galmetra.android.defaults.search.ui.SearchMainActivity;
import com.galmetra.android.mc.comp.listview.TbcFastClickUtil;
import com.galmetra.biz.course.ui.CourseIndexActivity;
import com.galmetra.biz.index.ui.IndexTabActivity;
import com.galmetra.lib.base.utils.TbcSPUtils;
import com.galmetra.stubs.server.StubServer;
import com.galmetra.testing.Backend;
import com.galmetra.testing.MainTabs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The resources tab's blocks and where its entries lead. */
@RunWith(RobolectricTestRunner.class)
public class ResIndexFragmentTest {

    private StubServer server;

    @After
    public void stop() {
        server.close();
    }

    private static int count(View root, int listId) {
        // Reads the adapter's count, so it counts bound data items, not laid-out rows.
        return ((RecyclerView) root.findViewById(listId)).getAdapter().getItemCount();
    }

    private static Intent tap(IndexTabActivity index, View view) throws InterruptedException {
        // Waits out the fast-click guard so a tap right after the previous one is not dropped;
        // each tap costs this delay.
        Thread.sleep(TbcFastClickUtil.MIN_CLICK_DELAY_TIME);
        view.performClick();
        // Null when the click started nothing.
        return shadowOf(index).getNextStartedActivity();
    }

    @Test
    public void resourcesTabShowsItsBlocksAndItsEntriesReachTheirTargets() throws Exception {
        server = Backend.start("{\"sessions\": {\"s1\": {\"userId\": \"u1\", \"corpCode\": \"demo\"}},"
                + "\"appVersions\": [{\"appId\": \"sampleapp\", \"terminal\": \"ANDROID\", \"version\": \"1.0.0\"}],"
                + "\"courses\": [{\"id\": \"c1\", \"courseTitle\": \"Old\", \"publishDate\": 1},"
                + " {\"id\": \"c2\", \"courseTitle\": \"New\", \"publishDate\": 2, \"excellent\": true}],"
                + "\"subjects\": [{\"id\": \"s1\", \"subjectName\": \"Safety\", \"createTime\": 1}],"
                + "\"mobileApps\": [{\"corpCode\": \"demo\", \"appCode\": \"km_user\", \"appName\": \"Library\"},"
                + " {\"corpCode\": \"demo\", \"appCode\": \"qa_wenda\", \"platform\": \"IOS\"}]}");
        Backend.login("s1", "{\"userId\": \"u1\", \"corpCode\": \"demo\"}");
        // This stored app list supplies the Subjects entry whose title the subjects-more tap
        // carries.
        TbcSPUtils.getSP().put("mobile_app_list", "[{\"appCode\": \"els_subject_manage\", \"appName\": \"Subjects\"}]");
        // Exactly one LINK banner in the cloud setting.
        TbcSPUtils.getSP().put("cloud_setting", "{\"popularizeList\": [{\"sourceType\": \"LINK\", \"linkTitle\": \"Only\","
                + " \"linkUrl\": \"http://x.test/only\"}]}");
        IndexTabActivity index = MainTabs.open();
        MainTabs.tap(index, "资源");
        View root = MainTabs.shown(index, ResIndexFragment.class).getView();
        // Also waiting for the knowledge request ensures the km block has had its answer before
        // its visibility is checked below.
        Backend.await(() -> root.findViewById(R.id.res_index_latest_courses).getVisibility() == View.VISIBLE
                && root.findViewById(R.id.res_index_recommend_course).getVisibility() == View.VISIBLE
                && root.findViewById(R.id.res_index_latest_courses_subject).getVisibility() == View.VISIBLE
                && root.findViewById(R.id.res_index_res_ll).getVisibility() == View.VISIBLE
                && server.requests().toString().contains("km/getLatesKmKDatainfo.do"));
        assertEquals(2, count(root, R.id.res_latest_courses_rl));
        assertEquals("only the excellent one", 1, count(root, R.id.res_index_recommend_course_rl));
        assertEquals("the corp's Android apps", 1, count(root, R.id.res_index_mobile_app_rl));
        // No knowledge items are seeded, so that block ends up hidden.
        Backend.await(() -> root.findViewById(R.id.res_index_latest_km).getVisibility() == View.GONE);
        assertFalse("lives are off in this build", server.requests().toString().contains("live/getLatesLiveinfo.do"));
        // With one banner the pager adapter reports exactly 1, with no extra pages around it.
        assertEquals("one banner, no padding", 1, ((ViewPager) root.findViewById(R.id.res_index_bar_pager)).getAdapter().getCount());

        Intent excellent = tap(index, root.findViewById(R.id.res_index_recommend_course_more));
        assertEquals(CourseIndexActivity.class.getName(), excellent.getComponent().getClassName());
        Intent subjects = tap(index, root.findViewById(R.id.res_index_latest_courses_subject_more));
        assertEquals(AppWebViewActivity.class.getName(), subjects.getComponent().getClassName());
        assertEquals("Subjects", subjects.getStringExtra("title"));
        // The search field acts as a button that opens search, flagged as coming from resources.
        Intent search = tap(index, root.findViewById(R.id.res_search_keyword_edittext));
        assertEquals(SearchMainActivity.class.getName(), search.getComponent().getClassName());
        assertTrue(search.getBooleanExtra(ResIndexFragment.ISFROMRES, false));
    }

    @Test
    public void resourcesTabOpensWhenTheCloudSettingHasNoBanners() throws Exception {
        server = Backend.start("{\"sessions\": {\"s1\": {\"userId\": \"u1\", \"corpCode\": \"demo\"}},"
                + "\"appVersions\": [{\"appId\": \"sampleapp\", \"terminal\": \"ANDROID\", \"version\": \"1.0.0\"}]}");
        Backend.login("s1", "{\"userId\": \"u1\", \"corpCode\": \"demo\"}");
        // An empty object, so there is no popularizeList at all.
        TbcSPUtils.getSP().put("cloud_setting", "{}");
        IndexTabActivity index = MainTabs.open();
        MainTabs.tap(index, "资源");
        View root = MainTabs.shown(index, ResIndexFragment.class).getView();
        // With no banner list the pager gets no adapter, and the tab still opens.
        assertEquals(null, ((ViewPager) root.findViewById(R.id.res_index_bar_pager)).getAdapter());
    }
}
