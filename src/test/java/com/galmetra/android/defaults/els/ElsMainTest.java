/*
 * Starts from the app square's entry helper and checks that the subject code routes to
 * ElsMainActivity. It then builds that activity from the very intent, so the title and URL come
 * from the entry. Next it reports a course page as finished in the web view and clicks the right
 * button, which must load the share script. Finally it posts message 101 on the shared handler and
 * checks that the course detail opens for c1.
 */
package com.galmetra.android.defaults.els;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseWebViewActivity;
import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.galmetra.android.defaults.els.ui.ElsDetailNewActivity;
import com.galmetra.android.defaults.els.ui.ElsMainActivity;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.testing.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The study-subject page, opened from the app square's subject entry. */
@RunWith(RobolectricTestRunner.class)
public class ElsMainTest extends ElsScreens {

    @Test
    public void theSubjectEntryOpensItsPageWhoseCoursePageSharesAndWhoseBridgeOpensACourse() throws Exception {
        // An empty extra leaves only the logged-in session in the backend data.
        start("");
        // A plain Activity serves as the context whose started intents can be read back.
        Activity square = Robolectric.buildActivity(Activity.class).setup().get();
        MobileAppUtil.openDefaultApp(square, "els_study_subject", "Subjects", "STUDY");
        Intent next = shadowOf(square).getNextStartedActivity();
        assertEquals(ElsMainActivity.class.getName(), next.getComponent().getClassName());
        ElsMainActivity page = Robolectric.buildActivity(ElsMainActivity.class, next).setup().get();
        View root = page.getWindow().getDecorView();
        assertEquals("Subjects", ElsScreens.text(root, R.id.els_main_title_tv));
        // Views.all collects X5WebView instances under the decor view, and the first one is the
        // page's web view.
        WebView web = Views.all(root, X5WebView.class).get(0);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.contains("/wx/html/front/index.do") && url.contains("#/mySubject"));

        // The page is told it finished loading a courseInfo address for c1, and the right button
        // then loads the share script checked below.
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://h/index.do#/courseInfo/c1");
        page.findViewById(R.id.right_btn).performClick();
        assertEquals("javascript:COURSE.share()", shadowOf(web).getLastLoadedUrl());

        // handler is a static field, so the message is sent without a page reference. Views.runFor
        // lets the queued message run before the started activity is read.
        BaseWebViewActivity.handler.sendMessage(Message.obtain(null, 101, "c1"));
        Views.runFor(10);
        Intent course = shadowOf(page).getNextStartedActivity();
        assertEquals(ElsDetailNewActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("c1", course.getStringExtra("courseId"));
    }
}
