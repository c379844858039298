/*
 * Robolectric tests for the two course chapter pages, each started with the extras the course
 * screen puts in. The H5 chapter page takes the course and the minutes already studied. The SCORM
 * page takes the course id, resource id, chapter name and standard. Each test first calls the
 * inherited start with the backend data it needs, then builds the page. It reads the URL the
 * page's X5 view loaded, its labels, how the back key is handled, and the progress saved on load.
 */
package com.galmetra.android.defaults.els;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.els.ui.detail.ElsChapterScoWebActivity;
import com.galmetra.android.defaults.els.ui.detail.ElsChapterWebActivity;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.galmetra.testing.Backend;
import com.galmetra.testing.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The H5 chapter page and the SCORM chapter page, with the data the course screen hands them. */
@RunWith(RobolectricTestRunner.class)
public class ElsChapterPagesTest extends ElsScreens {

    /** Course c1 with the given standard. */
    private static ElsCourseInfo course(String standard) {
        // Only the id and the standard are set; as the URLs below show, the standard becomes the
        // last segment of the chapter route.
        ElsCourseInfo course = new ElsCourseInfo();
        course.setId("c1");
        course.setCourseStandard(standard);
        return course;
    }

    /** The H5 chapter page as the course screen opens it. */
    private static ElsChapterWebActivity openChapter(ElsCourseInfo course, double studyTime) {
        // ELS carries the course as a serializable extra, and CurrentStudyTime carries the minutes
        // already studied as a double.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ElsChapterWebActivity.class)
                .putExtra("ELS", course).putExtra("CurrentStudyTime", studyTime);
        return Robolectric.buildActivity(ElsChapterWebActivity.class, intent).setup().get();
    }

    @Test
    public void h5ChapterOpensTheCoursesPageCountsStudyMinutesAndLeavesThroughExitH5Study() throws Exception {
        start("");
        ElsCourseInfo course = course("ONLINE");
        course.setCourseTitle("Fire safety");
        // The minimum is given in milliseconds: 10 * 60 * 1000 = 600000 ms, which the duration
        // label shows as 10 minutes.
        course.setMinStudyTime(10 * 60 * 1000d);
        ElsChapterWebActivity page = openChapter(course, 3d);
        WebView web = Views.all(page.getWindow().getDecorView(), X5WebView.class).get(0);
        String url = shadowOf(web).getLastLoadedUrl();
        // The route after # is built from course id c1, the fixed COURSE_COURSE_STUDY segment and
        // standard ONLINE; corp_code comes from the seeded session.
        assertTrue(url, url.contains("/wxIndex/?corp_code=demo") && url.endsWith("#/myCourse/c1/COURSE_COURSE_STUDY/ONLINE"));
        assertEquals("Fire safety", ElsScreens.text(page.getWindow().getDecorView(), R.id.els_chapter_web_title_tv));
        // The label combines the 10-minute minimum from 600000 ms with the 3 minutes passed in as
        // CurrentStudyTime.
        assertEquals("最少学习10分钟，已学习3分钟", ElsScreens.text(page.getWindow().getDecorView(), R.id.tvElsCourseStudyDuration));
        // Advancing time by 60000 ms moves the count up by one, from 3 to 4 minutes.
        Views.runFor(60_000);
        assertEquals("最少学习10分钟，已学习4分钟", ElsScreens.text(page.getWindow().getDecorView(), R.id.tvElsCourseStudyDuration));
        // Back does not simply finish: the page first loads javascript:exitH5Study() into the web
        // view and then finishes.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("javascript:exitH5Study()", shadowOf(web).getLastLoadedUrl());
        assertTrue(page.isFinishing());
    }

    @Test
    public void aChapterUrlCourseOpensItsRouteAfterTheSessionId() throws Exception {
        start("");
        // The CHAPTEROLINEURL standard, with zero minutes studied, is checked by parsing the URL:
        // the session is a query parameter and the route is the fragment.
        ElsChapterWebActivity page = openChapter(course("CHAPTEROLINEURL"), 0d);
        Uri url = Uri.parse(shadowOf(Views.all(page.getWindow().getDecorView(), X5WebView.class).get(0)).getLastLoadedUrl());
        assertEquals("s1", url.getQueryParameter("eln_session_id"));
        assertEquals("/myCourse/c1/COURSE_COURSE_STUDY/CHAPTEROLINEURL", url.getFragment());
    }

    @Test
    public void scormChapterSavesItsProgressWhenThePageHasLoadedAndEarnsTheScoreOnce() throws Exception {
        // The backend course carries scoScore 5, which is the score the first saved progress
        // should earn.
        start("\"courses\": [{\"id\": \"c1\", \"courseTitle\": \"Fire\", \"scoScore\": 5}]");
        // The page is opened twice: the first load must store 5, the second 0, because the score
        // is earned only once.
        for (float expected : new float[]{5f, 0f}) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ElsChapterScoWebActivity.class)
                    .putExtra("courseId", "c1").putExtra("resourceId", "r1").putExtra("scoName", "Part 1")
                    .putExtra("courseStandard", "SCORM12");
            ElsChapterScoWebActivity page = Robolectric.buildActivity(ElsChapterScoWebActivity.class, intent).setup().get();
            WebView web = page.findViewById(R.id.els_chapter_sco_web);
            String url = shadowOf(web).getLastLoadedUrl();
            assertTrue(url, url.endsWith("#/myCourse/c1/COURSE_COURSE_STUDY/r1/enterByCourseInfo"));
            // The stored score is reset to -1 each round, so the await below only passes on a
            // value written in this round.
            TbcSharedpreferences.save("ELS_SHARE_INTERFACE_SCORE", -1f);
            // Progress is saved when the page finishes loading, so onPageFinished is called by
            // hand to trigger the save.
            shadowOf(web).getWebViewClient().onPageFinished(web, url);
            // A tel: link is not loaded in the view: the client returns true and starts an
            // ACTION_VIEW intent carrying that URI.
            assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:10086"));
            assertEquals(Uri.parse("tel:10086"), shadowOf(page).getNextStartedActivity().getData());
            Backend.await(() -> TbcSharedpreferences.get("ELS_SHARE_INTERFACE_SCORE", -1f) == expected);
        }
        // After two loads, the backend holds exactly one SCO record.
        assertEquals(1, server.data().getAsJsonArray("scoRecords").size());
    }
}
