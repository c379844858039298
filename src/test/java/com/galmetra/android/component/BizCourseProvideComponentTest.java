package com.galmetra.android.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponent;
import com.galmetra.android.defaults.els.ui.ElsClassifyActivity;
import com.galmetra.android.defaults.els.ui.search.ElsSearchCourseMainActivity;
import com.galmetra.biz.course.R;
import com.galmetra.biz.course.ui.CourseIndexActivity;
import com.galmetra.biz.course.ui.MyCourseActivity;
import com.galmetra.biz.course.ui.fragment.CourseIndexListFragment;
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
import java.util.Map;

/** biz_course_provider's actions, reached from the course center and the study-map tab. */
@RunWith(RobolectricTestRunner.class)
public class BizCourseProvideComponentTest {

    /**
     * Each test assigns its own backend, and stopServer closes it, so every test must start one.
     */
    private StubServer server;

    @After
    public void stopServer() {
        server.close();
    }

    @Test
    public void theCenterOpensSearchMyCoursesAllCategoriesAndACoursesDetail() throws Exception {
        // Session s1 for user u1, one selected category c1 and one course k1 in it; the list check
        // below expects exactly that one row.
        server = Backend.start("{\"sessions\": {\"s1\": {\"userId\": \"u1\", \"corpCode\": \"demo\"}},"
                + "\"categories\": [{\"categoryId\": \"c1\", \"categoryName\": \"Management\", \"selected\": true}],"
                + "\"courses\": [{\"id\": \"k1\", \"courseTitle\": \"Budgets\", \"categoryId\": \"c1\", \"publishDate\": 1}]}");
        // The login uses session s1 with the same user and corp as the backend's session entry.
        Backend.login("s1", "{\"userId\": \"u1\", \"corpCode\": \"demo\"}");
        CourseIndexActivity center = Robolectric.buildActivity(CourseIndexActivity.class).setup().get();

        center.findViewById(R.id.llCourseIndexSearch).performClick();
        // getNextStartedActivity removes the intent it returns, so each click is checked right
        // after it and the next call sees the following start.
        Intent search = shadowOf(center).getNextStartedActivity();
        assertEquals(ElsSearchCourseMainActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("ElsIndexActivity", search.getStringExtra("navigateType"));

        center.findViewById(R.id.tvCourseIndexMyCourse).performClick();
        assertEquals(MyCourseActivity.class.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());

        center.findViewById(R.id.tvCourseIndexAllCourse).performClick();
        assertEquals(ElsClassifyActivity.class.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());

        // The list loads asynchronously from the stub backend; await polls until the fragment
        // exists and its recycler has one row.
        Views.await(() -> Views.fragment(center, f -> f instanceof CourseIndexListFragment) != null
                && Views.rows(Views.fragment(center, f -> f instanceof CourseIndexListFragment).requireView(), R.id.rcCourseIndexFragment).size() == 1);
        ViewGroup list = Views.fragment(center, f -> f instanceof CourseIndexListFragment).requireView().findViewById(R.id.rcCourseIndexFragment);
        list.getChildAt(0).performClick();
        Intent detail = shadowOf(center).getNextStartedActivity();
        assertEquals("com.galmetra.android.defaults.els.ui.ElsDetailNewActivity", detail.getComponent().getClassName());
        // The detail intent carries the course id k1 from the stub data.
        assertEquals("k1", detail.getStringExtra("courseId"));
    }

    @Test
    public void mapDetailGoesToTheWebComponentAndBadCallsAreRefused() throws Exception {
        // An empty backend, because this test's calls do not read any backend data.
        server = Backend.start("{}");
        List<Bundle> webCalls = new ArrayList<>();
        CC.registerComponent(new IComponent() {
            @Override
            public String getName() {
                return "biz_web";
            }

            @Override
            public boolean onCall(CC cc) {
                webCalls.add(cc.getParamItem("web_intent_data"));
                CC.sendCCResult(cc.getCallId(), CCResult.success());
                return false;
            }
        });
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Project id p1 and template space_walk become the URL path and the project name its
        // query, as the endsWith check below shows.
        CCResult result = CC.obtainBuilder("biz_course_provider").setActionName("course_intent_map_detail").setContext(host)
                .setParams(Map.of("projectName", "Sales path", "projectId", "p1", "mobileMapTemplate", "space_walk"))
                .build().call();
        assertTrue(result.isSuccess());
        assertEquals(1, webCalls.size());
        assertEquals("Sales path", webCalls.get(0).getString("web_intent_data_title"));
        // Only the tail is pinned, so the URL's host and prefix are not checked.
        assertTrue(webCalls.get(0).getString("web_intent_data_url").endsWith("/learningMap/#/map/p1/space_walk?projectName=Sales path"));

        assertFalse(CC.obtainBuilder("biz_course_provider").setActionName("no_such_action").setContext(host).build().call().isSuccess());
        // Screens are opened from an Activity only.
        assertFalse(CC.obtainBuilder("biz_course_provider").setActionName("course_intent_classify_provide")
                .setContext(host.getApplication()).build().call().isSuccess());
        // Neither refused call opened a screen.
        assertEquals(null, shadowOf(host).getNextStartedActivity());
    }
}
