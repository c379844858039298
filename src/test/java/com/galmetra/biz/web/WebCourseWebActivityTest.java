/*
 * Opens WebCourseWebActivity through intent2TbcWeb with WEB_COURSE and study-time extras, then
 * checks the screenshot block, a study-time tip that counts up each minute, a back sequence that
 * asks the page to save before closing with result 511, and the full-screen toggle. setUp stores
 * app_base_info that forbids snapshots for my_course. open logs in with or without adminRole, and
 * that decides whether FLAG_SECURE is set.
 */
package com.galmetra.biz.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.TextView;

import com.galmetra.biz.web.ui.WebCourseWebActivity;
import com.galmetra.lib.base.ExtensionsKt;
import com.galmetra.lib.base.constant.WebBizConstant.WebType;
import com.galmetra.lib.base.utils.TbcSPUtils;
import com.galmetra.lib.jsbridge.BridgeWebView;
import com.galmetra.lib.jsbridge.Message;
import com.galmetra.stubs.server.StubServer;
import com.galmetra.testing.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The web course page opened through biz_web with WebType.WEB_COURSE. */
@RunWith(RobolectricTestRunner.class)
public class WebCourseWebActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start("{\"sessions\": {\"s1\": {\"userId\": \"u1\", \"corpCode\": \"demo\"}}}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        TbcSPUtils.getSP().put("app_base_info", "{\"snapshotForbidMap\": {\"my_course\": true}}");
    }

    @After
    public void stopServer() {
        server.close();
    }

    /**
     * Logs in again on every open, so the session's adminRole matches the case under test.
     */
    private WebCourseWebActivity open(boolean admin, int minStudyTime, int currentStudyTime) {
        Backend.login("s1", "{\"userId\": \"u1\", \"corpCode\": \"demo\", \"adminRole\": " + admin + "}");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The lambda puts the minimum and already-studied minutes into the extras bundle, and it
        // returns Unit because the Kotlin function type expects that.
        ExtensionsKt.intent2TbcWeb(from, "Course", "http://127.0.0.1/scorm/index.html", 0,
                WebType.WEB_COURSE, bundle -> {
                    bundle.putInt("minStudyTime", minStudyTime);
                    bundle.putInt("currentStudyTime", currentStudyTime);
                    return kotlin.Unit.INSTANCE;
                });
        // WEB_COURSE is started for a result, so the Intent comes from the for-result queue.
        Intent next = shadowOf(from).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(WebCourseWebActivity.class, next).setup().get();
    }

    private static int flags(Activity a) {
        // Masks every flag except FLAG_SECURE, so the result is 0 when screenshots are allowed.
        return a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE;
    }

    @Test
    public void studyTipCountsUpAndBackAsksThePageToSaveThenReturns511() {
        WebCourseWebActivity course = open(false, 10, 7);
        assertNotEquals("screenshots are blocked for a learner", 0, flags(course));
        TextView tip = null;
        // The tip has no id, so the test takes the last TextView child of the layout.
        for (int i = 0; i < ((android.view.ViewGroup) course.findViewById(R.id.clTbcWebLayout)).getChildCount(); i++) {
            android.view.View child = ((android.view.ViewGroup) course.findViewById(R.id.clTbcWebLayout)).getChildAt(i);
            if (child instanceof TextView) tip = (TextView) child;
        }
        assertEquals("本课程最少学习10分钟，已学习7分钟", tip.getText().toString());
        // One minute of idling raises the studied count from 7 to 8, while the minimum stays at
        // 10.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals("本课程最少学习10分钟，已学习8分钟", tip.getText().toString());

        BridgeWebView view = course.findViewById(R.id.bridgeWebView);
        // Portrait is set first so that back takes the save-and-close path rather than only
        // leaving full screen.
        course.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        course.onBackPressedSupport();
        List<String> calls = new ArrayList<>();
        // Messages not yet delivered sit in the startup queue, here exitH5Study followed by
        // saveRecordWhileClose.
        for (Message m : view.getStartupMessage()) calls.add(m.getHandlerName());
        assertEquals(List.of("exitH5Study", "saveRecordWhileClose"), calls);
        // The page closes after a delay, and 600 ms of idling is enough for it to finish with 511.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(course.isFinishing());
        assertEquals(511, shadowOf(course).getResultCode());
    }

    @Test
    public void adminMayCaptureAndFullScreenToggles() {
        WebCourseWebActivity course = open(true, 0, 0);
        assertEquals(0, flags(course));
        TextView toggle = course.findViewById(R.id.tvTbcWebRight);
        // Starting in portrait makes the toggle offer to enter full screen.
        course.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        assertEquals("全屏", toggle.getText().toString());
        toggle.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, course.getRequestedOrientation());
        assertEquals("退出全屏", toggle.getText().toString());
        // Back while in landscape only leaves full screen and restores the label; the page stays
        // open.
        course.onBackPressedSupport();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, course.getRequestedOrientation());
        assertEquals("全屏", toggle.getText().toString());
    }
}
