/*
 * These tests drive the exam web page through its JavaScript bridge. Each test starts a local
 * server seeded with one exam and logs a user in, then opens the page through the biz_exam CC
 * action. From there the test plays the page's side: it calls the app's handlers and answers the
 * handler calls the app makes. The server's data shows saved answers, hand-ins, scores and the
 * evidence log, and the app's database shows the local answer copy. setUp must run before open,
 * and open before any page call, because web and page are only set there.
 */
package com.galmetra.biz.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.billy.cc.core.component.CC;
import com.galmetra.android.defaults.exam.model.ExamDetail2Model;
import com.galmetra.android.defaults.exam.ui.ExamDetailActivity;
import com.galmetra.biz.exam.ui.ExamJSBridgeWebActivity;
import com.galmetra.biz.web.Page;
import com.galmetra.lib.base.dao.AppRemoteDatabase;
import com.galmetra.lib.base.utils.TbcSPUtils;
import com.galmetra.lib.base.utils.WeakDataExtKt;
import com.galmetra.stubs.server.StubServer;
import com.galmetra.testing.Backend;
import com.galmetra.testing.TapGuard;
import com.galmetra.testing.Toasts;
import com.galmetra.testing.Views;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The exam page's bridge, its saves, hand-ins and score. */
@RunWith(RobolectricTestRunner.class)
public class ExamJSBridgeWebActivityTest {

    private StubServer server;
    /**
     * Either the paper returned by enterMyExamPaper for c1/e1 or null, and handed to the activity
     * as weak data.
     */
    private Object paper;
    private ExamJSBridgeWebActivity web;
    private Page page;

    @Before
    public void setUp() throws Exception {
        // the device's user agent goes into the evidence log; the JVM has none
        System.setProperty("http.agent", "Robolectric");
        // The server's data starts with the single exam built by ExamIndexTest.exams(1).
        server = Backend.start("{" + ExamIndexTest.exams(1) + "}");
        Backend.login("s1", ExamIndexTest.USER);
        TapGuard.reset();
    }

    @After
    public void stop() {
        server.close();
    }

    /**
     * With withPaper false, null goes into the weak data, so the activity finds no paper;
     * aMissingPaperClosesThePage relies on this.
     */
    private void open(boolean withPaper) throws Exception {
        paper = withPaper ? ExamIndexTest.await(new ExamDetail2Model().enterMyExamPaper("c1", "e1")) : null;
        WeakDataExtKt.putWeakData("exam_or_exer_paper_info_data", paper);
        Bundle bundle = new Bundle();
        bundle.putInt("exam_jsbridge_intent_data_type", 1);
        bundle.putString("exam_jsbridge_intent_data_exam_id", "e1");
        bundle.putString("exam_jsbridge_intent_data_exam_title", "Exam 1");
        bundle.putBoolean("exam_jsbridge_intent_data_exam_info_is_allow_back", true);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The action only starts an activity from the given Activity, so the started intent is
        // taken from that Activity's shadow and used to build the web activity with the same
        // bundle.
        assertTrue(CC.obtainBuilder("biz_exam").setActionName("exam_intent_to_exam_jsbridge_web_activity").setContext(from)
                .addParam("exam_jsbridge_intent_bundle_data", bundle).build().call().isSuccess());
        Intent intent = shadowOf(from).getNextStartedActivity();
        web = Robolectric.buildActivity(ExamJSBridgeWebActivity.class, intent).setup().get();
        page = new Page(web.findViewById(R.id.wvExamJSBridgeWeb));
        page.finishLoading("file:///android_asset/wxExam/index.html");
    }

    /** Waits for the app's call of a page handler and answers it with the page's data. */
    private void answer(String handler, int arg, String dataJson) throws Exception {
        // Both the handler name and the numeric data must match, so a poll with arg 0 is not
        // mistaken for the later one with arg 1.
        Views.await(() -> page.lastMessage() != null && handler.equals(page.lastMessage().get("handlerName").getAsString())
                && arg == page.lastMessage().get("data").getAsInt());
        JsonObject call = page.lastMessage();
        // The reply is an array holding one message whose responseId echoes the call's callbackId,
        // which is what routes it back to the waiting callback.
        page.send("[{\"responseId\": \"" + call.get("callbackId").getAsString() + "\", \"responseData\": " + dataJson + "}]");
    }

    private JsonObject result() {
        // Always the second examResults record; every assertion on answers, submitted and score
        // reads this one.
        return server.data().getAsJsonArray("examResults").get(1).getAsJsonObject();
    }

    private boolean logged(String recordType) {
        // Without a bdcLogs list the loop runs over an empty array, so the answer is false instead
        // of a failure.
        for (JsonElement e : server.data().has("bdcLogs") ? server.data().getAsJsonArray("bdcLogs") : new com.google.gson.JsonArray()) {
            if (recordType.equals(e.getAsJsonObject().get("recordType").getAsString())) {
                return true;
            }
        }
        return false;
    }

    private static String stored() {
        // Reads the local row for exam e1; an empty answer means the local copy has been cleared.
        return AppRemoteDatabase.Companion.getInstance().getExamAnswerStorageDao().queryExamAnswerStorageById("e1").getExamAnswer();
    }

    @Test
    public void answersAreKeptLocallyAndSavedEachMinuteThenTheHandInShowsTheScore() throws Exception {
        open(true);
        assertEquals("Exam 1", ((TextView) web.findViewById(R.id.tvExamJSBridgeWebTitle)).getText().toString());
        page.call("holdExamAnswer", "{\"resultId\": \"r2\", \"answers\": {\"q1\": \"A\"}}", null);
        // A stored value with cutNum "0" shows the held answer reached the local store before
        // anything else happens.
        Backend.await(() -> stored().contains("\"cutNum\":\"0\""));
        // a hand-in the server refuses (not a result of this user): a toast, the page stays
        page.call("submitExamByTimeout", "{\"resultId\": \"r9\", \"answers\": {}}", null);
        // Hand-in r9 is refused, so the page must show the submit-fail toast and stay open.
        Backend.await(() -> web.getString(R.string.biz_exam_submit_fail).equals(Toasts.latest()));
        assertFalse(web.isFinishing());

        // the minute's save: the page's answers go to the server and the evidence log; the local copy goes
        answer("getExamAnswerData", 0, "{\"resultId\": \"r2\", \"answers\": {\"q1\": \"A\", \"q2\": \"C\"}}");
        // The server's answers and an emptied local copy are awaited together, because both follow
        // from the same save.
        Backend.await(() -> result().has("answers") && stored().isEmpty());
        assertEquals("C", result().getAsJsonObject("answers").get("q2").getAsString());
        Backend.await(() -> logged("snapshot"));

        page.call("submitExamByClick", "{\"resultId\": \"r2\", \"answers\": {\"q1\": \"A\", \"q2\": \"B\"}}", null);
        Views.await(web::isFinishing);
        assertTrue(result().get("submitted").getAsBoolean());
        // A full score of 10 comes from the hand-in of q1 A and q2 B; the detail page below shows
        // it as 10 / 10, passed.
        assertEquals(10.0, result().get("score").getAsDouble(), 0);
        assertTrue(logged("release"));
        Intent detail = shadowOf(web).getNextStartedActivity();
        assertEquals(ExamDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("e1", detail.getStringExtra("examId"));
        ExamDetailActivity shown = Robolectric.buildActivity(ExamDetailActivity.class, detail).setup().get();
        assertEquals("Exam 1", ((TextView) shown.findViewById(R.id.exam_detail_exam)).getText().toString());
        assertEquals("成绩：10 / 10　已通过",
                ((TextView) shown.findViewById(R.id.exam_detail_score)).getText().toString());
    }

    @Test
    public void theInvigilatorsHandInSubmitsThePagesAnswersAndTheCorpCanForbidScreenshots() throws Exception {
        // The corp setting has to be in place before open, because FLAG_SECURE is checked on the
        // window right after opening.
        TbcSPUtils.getSP().put(TbcSPUtils.Constant.APP_BASE_INFO, "{\"snapshotForbidMap\": {\"my_exam\": true}}");
        open(true);
        assertTrue((web.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        // forceSubmit is set after the page opened, so only a later poll can see it.
        server.data().getAsJsonArray("exams").get(0).getAsJsonObject().addProperty("forceSubmit", true);
        answer("getExamAnswerData", 0, "{\"resultId\": \"r2\", \"answers\": {}}");
        // Three minutes of clock bring the next answer poll, the one with arg 1. Answering it
        // hands in q1 A alone, which scores 5.
        Views.runFor(3 * 60 * 1000);
        answer("getExamAnswerData", 1, "{\"resultId\": \"r2\", \"answers\": {\"q1\": \"A\"}}");
        Views.await(web::isFinishing);
        assertTrue(result().get("submitted").getAsBoolean());
        assertEquals(5.0, result().get("score").getAsDouble(), 0);
    }

    @Test
    public void leavingAsksToHandInAndAFailedHandInOffersOneRetry() throws Exception {
        open(true);
        // the paper reaches the page and the autosave starts (both posted from a background read)
        // before the user leaves, so neither lands after the hand-in call
        Views.await(() -> page.lastMessage() != null && "getExamAnswerData".equals(page.lastMessage().get("handlerName").getAsString()));
        web.onBackPressedSupport();
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        DialogActionExtKt.getActionButton(confirm, WhichButton.POSITIVE).performClick();
        // With the server closed, the hand-in after the confirm fails and a retry dialog replaces
        // the confirm dialog.
        server.close();
        answer("getExamAnswerData", 1, "{\"resultId\": \"r2\", \"answers\": {\"q1\": \"A\"}}");
        Views.await(() -> ShadowDialog.getLatestDialog() != confirm);
        MaterialDialog retry = (MaterialDialog) ShadowDialog.getLatestDialog();
        TextView button = DialogActionExtKt.getActionButton(retry, WhichButton.POSITIVE);
        button.performClick();
        // The first click on the retry button does not act: the dialog is still showing.
        assertTrue(retry.isShowing());
        // After eleven seconds the button reads biz_exam_retry, and only then does a click send
        // the hand-in again.
        Views.runFor(11000);
        assertEquals(web.getString(R.string.biz_exam_retry), button.getText().toString());
        button.performClick();
        Views.await(() -> ShadowDialog.getLatestDialog() != retry);
        // The second hand-in also fails, and the positive button of the dialog that follows closes
        // the page.
        DialogActionExtKt.getActionButton((MaterialDialog) ShadowDialog.getLatestDialog(), WhichButton.POSITIVE).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void aMissingPaperClosesThePage() throws Exception {
        // No paper is handed over, so the page shows the data-error toast and finishes.
        open(false);
        Backend.await(() -> web.getString(R.string.biz_exam_data_error).equals(Toasts.latest()));
        assertTrue(web.isFinishing());
    }
}
