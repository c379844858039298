/*
 * Both tests go through playFromThePage. It seeds one course and one chapter, opens the subject
 * page and posts message 102 with a (course, chapter) pair. The page must then start the player
 * for request 103. The player loads its data and starts ElsChapterScoWebActivity for a result, and
 * the test returns that request. The player is kept in a field, so the SCORM test can hand the
 * chapter result back to it and read what it answers. The PDF test instead builds the chapter page
 * and reads the assets it loads.
 */
package com.galmetra.android.defaults.els;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.webkit.WebView;

import androidx.core.util.Pair;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseWebViewActivity;
import com.galmetra.android.defaults.els.ui.ElsMainActivity;
import com.galmetra.android.defaults.els.ui.ElsScoPlayerActivity;
import com.galmetra.android.defaults.els.ui.detail.ElsChapterScoWebActivity;
import com.galmetra.testing.Backend;
import com.galmetra.testing.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Message 102: a web page's chapter (ElsScoPlayerActivity, request 103), and the PDF page for Zhike chapters. */
@RunWith(RobolectricTestRunner.class)
public class ElsScoPlayerTest extends ElsScreens {

    /**
     * Set by playFromThePage, which each test calls once before using this field.
     */
    private ElsScoPlayerActivity player;

    /** The subject page asks to play chapter s1 of course c1; answers the page the player opens for the chapter. */
    private ShadowActivity.IntentForResult playFromThePage(String standard, String sco) throws Exception {
        // standard and sco are spliced raw into the JSON, so sco must be complete "key": value
        // pairs with no trailing comma.
        start("\"courses\": [{\"id\": \"c1\", \"courseTitle\": \"Fire\", \"courseStandard\": \"" + standard + "\"}],"
                + "\"courseScos\": [{\"scoId\": \"s1\", \"courseId\": \"c1\", \"scoName\": \"Part 1\", " + sco + "}]");
        ElsMainActivity page = Robolectric.buildActivity(ElsMainActivity.class,
                new Intent().putExtra("title", "Subjects").putExtra("url", "http://h/index.do#/mySubject")).setup().get();
        BaseWebViewActivity.handler.sendMessage(Message.obtain(null, 102, new Pair<>("c1", "s1")));
        Views.runFor(10);
        ShadowActivity.IntentForResult request = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(103, request.requestCode);
        player = Robolectric.buildActivity(ElsScoPlayerActivity.class, request.intent).setup().get();
        // The player starts the chapter only after an asynchronous load. The wait uses peek, which
        // leaves the request in place, and the next line takes it with get.
        Backend.await(() -> shadowOf(player).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult chapter = shadowOf(player).getNextStartedActivityForResult();
        assertEquals(ElsChapterScoWebActivity.class.getName(), chapter.intent.getComponent().getClassName());
        assertEquals("s1", chapter.intent.getStringExtra("resourceId"));
        assertEquals("Part 1", chapter.intent.getStringExtra("scoName"));
        return chapter;
    }

    @Test
    public void aScormChapterOpensItsPageAndClosingItAnswersThePage() throws Exception {
        ShadowActivity.IntentForResult chapter = playFromThePage("SCORM12", "\"lectureUrl\": \"http://cdn.test/sco/s1.html\"");
        // The address is built on the lecture URL's host with the course and chapter ids, then
        // url= followed by the lecture. Only this prefix is asserted.
        assertTrue(chapter.intent.getStringExtra("scormUrl"), chapter.intent.getStringExtra("scormUrl")
                .startsWith("http://cdn.test/web-static/assets/staticWeb/scorm/index.html?courseId=c1&scoId=s1&url="));
        assertEquals("SCORM12", chapter.intent.getStringExtra("courseStandard"));
        // Even a cancelled chapter page makes the player finish with RESULT_OK and sco_id s1, so
        // the subject page learns which chapter was played.
        shadowOf(player).receiveResult(chapter.intent, Activity.RESULT_CANCELED, null);
        assertTrue(player.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(player).getResultCode());
        assertEquals("s1", shadowOf(player).getResultIntent().getStringExtra("sco_id"));
    }

    @Test
    public void aZhikePdfChapterShowsTheDocumentOnTheAssetPage() throws Exception {
        ShadowActivity.IntentForResult chapter = playFromThePage("THREESCREEN",
                "\"resourceType\": \"ZHIKE\", \"lectureUrl\": \"http://cdn.test/notes.pdf\", \"videoUrl\": \"http://cdn.test/v.mp4\"");
        // Built from the intent the player started, so the page gets the same extras.
        ElsChapterScoWebActivity page = Robolectric.buildActivity(ElsChapterScoWebActivity.class, chapter.intent).setup().get();
        WebView web = page.findViewById(R.id.els_chapter_sco_web);
        // For a ZHIKE chapter the lecture PDF, not videoUrl, is passed as the query of the bundled
        // index.html.
        assertEquals("file:///android_asset/index.html?http://cdn.test/notes.pdf", shadowOf(web).getLastLoadedUrl());
        // The asset page runs from a file URL and fetches the PDF over http, which needs scripts
        // on and cross-origin access allowed for file-origin pages.
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertTrue(web.getSettings().getAllowUniversalAccessFromFileURLs());
        String html = asset(page, "index.html");
        assertTrue(html, html.contains("<script src=\"pdf.min.js\"></script>") && html.contains("pdfjsLib.getDocument(address)"));
        // PDF.js, packed from its webjar at build time
        String pdfJs = asset(page, "pdf.min.js");
        // The main script and its worker are checked for the same version string.
        assertTrue(pdfJs.contains("pdfjsLib") && pdfJs.contains("\"2.16.105\""));
        assertTrue(asset(page, "pdf.worker.min.js").contains("\"2.16.105\""));
    }

    /**
     * Reads a whole asset as UTF-8 text. try-with-resources closes the stream even if the read
     * throws. A missing asset throws from open and fails the test.
     */
    private static String asset(Activity page, String name) throws Exception {
        try (InputStream asset = page.getAssets().open(name)) {
            return new String(asset.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
