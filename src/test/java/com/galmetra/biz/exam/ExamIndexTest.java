/*
 * Tests the exam index screen, reached through the discover component's open-app call. The tests
 * cover the exam tab's paging and state filter, the detail screen and what it hands to the exam
 * page, and the exercise tab, from taking an exercise in its web page to its result and error
 * review. A failed load is covered too. exams builds the backend data that
 * ExamJSBridgeWebActivityTest shares; open starts the stub, logs in if asked, and builds the
 * screen from the intent the call started. tap, rows and the text helpers read and click list rows
 * after forcing a layout.
 */
package com.galmetra.biz.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.billy.cc.core.component.CC;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.exam.domain.ExamInfoNew;
import com.galmetra.android.defaults.exam.domain.ExamPagerBean;
import com.galmetra.android.defaults.exam.domain.Exercise;
import com.galmetra.android.defaults.exam.ui.ExamDetailActivity;
import com.galmetra.android.defaults.exam.ui.ExamExerResultActivity;
import com.galmetra.android.defaults.exam.ui.ExamIndexActivity;
import com.galmetra.android.defaults.exam.ui.ExamSearchActivity;
import com.galmetra.biz.exam.ui.ExerJSBridgeWebActivity;
import com.galmetra.biz.web.Page;
import com.galmetra.lib.base.net.BaseResponse;
import com.galmetra.lib.base.utils.WeakDataExtKt;
import com.galmetra.stubs.server.StubServer;
import com.galmetra.testing.Backend;
import com.galmetra.testing.Toasts;
import com.galmetra.testing.Views;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/** The exam and exercise lists and the papers they open. */
@RunWith(RobolectricTestRunner.class)
public class ExamIndexTest {

    /**
     * The session user of s1, also used by ExamJSBridgeWebActivityTest.
     */
    static final String USER = "{\"userId\": \"u1\", \"corpCode\": \"demo\"}";

    private StubServer server;

    @After
    public void stop() {
        server.close();
    }

    /**
     * Returns a JSON fragment to be wrapped in braces, not a whole object. It holds session s1;
     * open exams e1..e{open}, each with confirm code c1, pass score 5 and two questions worth 5;
     * exam done, already handed in by u1 with score 5; and exam other, with userIds u2. For
     * example, open=1 gives e1, done and other.
     */
    static String exams(int open) {
        StringBuilder s = new StringBuilder("\"sessions\": {\"s1\": " + USER + "}, \"exams\": [");
        for (int i = 1; i <= open; i++) {
            // Each open exam ends with a comma, because the done and other entries always follow.
            s.append("{\"examId\": \"e").append(i).append("\", \"examTitle\": \"Exam ").append(i)
                    .append("\", \"confirmCode\": \"c1\", \"passScore\": 5, \"questions\": [{\"questionId\": \"q1\","
                            + " \"rightAnswer\": \"A\", \"score\": 5}, {\"questionId\": \"q2\", \"rightAnswer\": \"B\", \"score\": 5}]},");
        }
        return s.append("{\"examId\": \"done\", \"examTitle\": \"Done\", \"viewAnswer\": \"showRight\", \"questions\": [{\"questionId\": \"q1\","
                + " \"rightAnswer\": \"A\", \"score\": 5}]}, {\"examId\": \"other\", \"userIds\": [\"u2\"], \"questions\": []}],"
                + "\"examResults\": [{\"resultId\": \"r0\", \"examId\": \"done\", \"userId\": \"u1\", \"submitted\": true,"
                + " \"score\": 5, \"answers\": {\"q1\": \"A\"}}]").toString();
    }

    private ExamIndexActivity open(boolean loggedIn) throws Exception {
        // Twelve open exams plus done and other, and exercise x1 at version 1 with two questions.
        server = Backend.start("{" + exams(12) + ", \"exercises\": [{\"exerciseId\": \"x1\", \"exerciseName\": \"Drill\","
                + " \"version\": \"1\", \"questions\": [{\"questionId\": \"q1\", \"rightAnswer\": \"A\"},"
                + " {\"questionId\": \"q2\", \"rightAnswer\": \"B\"}]}]}");
        // Without login the session check fails; aFailedListIsShownEmpty relies on that.
        if (loggedIn) {
            Backend.login("s1", USER);
        }
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // App code ems_my_exam must route to ExamIndexActivity, and the call must report success.
        assertTrue(CC.obtainBuilder("biz_discover_provide").setActionName("discover_request_open_app").setContext(from)
                .setParamWithNoKey("{\"appType\": \"DEFAULT\", \"appCode\": \"ems_my_exam\"}").build().call().isSuccess());
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(ExamIndexActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ExamIndexActivity.class, intent).setup().get();
    }

    static void tap(Activity screen, int listId, int position) {
        RecyclerView list = screen.findViewById(listId);
        // Exact 1080x1920 specs and a layout give the list its bounds, so its children exist.
        // getChildAt counts laid-out children, which match adapter positions only while the list
        // is at its top.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(position).performClick();
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> rows(Activity screen, int listId) {
        // Views.rows gives the adapter's items, and the cast is unchecked, so the caller's T must
        // match the row type.
        return (List<T>) Views.rows(screen.getWindow().getDecorView(), listId);
    }

    @Test
    public void examTabPagesByStateAndOpensDetailAndSearch() throws Exception {
        ExamIndexActivity screen = open(true);
        // The first page has 10 rows, so the 12 open exams need one load-more for the remaining 2.
        Views.await(() -> rows(screen, R.id.ExamIndexRL).size() == 10);
        SmartRefreshLayout exams = screen.findViewById(R.id.ExamIndexRefresh);
        // Waits until autoLoadMore reports that it started a load.
        Views.await(exams::autoLoadMore);
        Views.await(() -> rows(screen, R.id.ExamIndexRL).size() == 12);

        // The completed filter reloads the list with only the handed-in exam, done.
        screen.findViewById(R.id.mExamIndexCompleteAccomplishText).performClick();
        Backend.await(() -> rows(screen, R.id.ExamIndexRL).size() == 1);
        assertEquals("done", ExamIndexTest.<ExamInfoNew>rows(screen, R.id.ExamIndexRL).get(0).getExamId());
        tap(screen, R.id.ExamIndexRL, 0);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(ExamDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("done", detail.getStringExtra("examId"));
        // a handed-in exam's answers go to the exam page
        Bundle answers = examPage(Robolectric.buildActivity(ExamDetailActivity.class, detail).setup().get(), R.id.exam_detail_answers);
        assertEquals(2, answers.getInt("exam_jsbridge_intent_data_type"));
        assertEquals("Done", answers.getString("exam_jsbridge_intent_data_exam_title"));
        assertEquals("showRight", answers.getString("exam_jsbridge_intent_data_exam_info_view_answer"));
        // The paper travels outside the intent, as weak data under this key; for a handed-in exam
        // it includes the right answers.
        assertTrue(new com.google.gson.Gson().toJson(WeakDataExtKt.getWeakData("exam_or_exer_paper_info_data", null))
                .contains("\"rightAnswer\":\"A\""));

        screen.findViewById(R.id.mExamIndexSearchEt).performClick();
        assertEquals(ExamSearchActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** Taps the detail's button and answers the Bundle its paper goes to the exam page with. */
    private static Bundle examPage(ExamDetailActivity detail, int button) throws Exception {
        // Both buttons fetch the paper from the backend first, so the started intent shows up only
        // after that answer; hence the poll.
        detail.findViewById(button).performClick();
        Backend.await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent page = shadowOf(detail).getNextStartedActivity();
        assertEquals("com.galmetra.biz.exam.ui.ExamJSBridgeWebActivity", page.getComponent().getClassName());
        return page.getBundleExtra("exam_jsbridge_intent_bundle_data");
    }

    @Test
    public void anExamIsStartedFromItsDetailWithTheShareCode() throws Exception {
        ExamIndexActivity screen = open(true);
        Views.await(() -> rows(screen, R.id.ExamIndexRL).size() == 10);
        // Row 0 is e1, the first of the open exams.
        tap(screen, R.id.ExamIndexRL, 0);
        ExamDetailActivity detail = Robolectric.buildActivity(ExamDetailActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        // No code has been entered, so start is refused with the wrong-code toast. Answers is
        // refused as well, because e1 has no handed-in result, and neither tap starts a screen.
        detail.findViewById(R.id.exam_detail_start).performClick();
        Backend.await(() -> "wrong share code".equals(Toasts.latest()));
        detail.findViewById(R.id.exam_detail_answers).performClick();
        Backend.await(() -> "exam not handed in yet".equals(Toasts.latest()));
        assertNull(shadowOf(detail).getNextStartedActivity());

        ((EditText) detail.findViewById(R.id.exam_detail_code)).setText("c1");
        Bundle start = examPage(detail, R.id.exam_detail_start);
        // Start gives type 1, against type 2 for viewing answers.
        assertEquals(1, start.getInt("exam_jsbridge_intent_data_type"));
        assertEquals("e1", start.getString("exam_jsbridge_intent_data_exam_id"));
        assertEquals("Exam 1", start.getString("exam_jsbridge_intent_data_exam_title"));
        // The weak data holds the backend response, whose exam VO is a map carrying e1's id.
        BaseResponse<?> paper = (BaseResponse<?>) WeakDataExtKt.getWeakData("exam_or_exer_paper_info_data", null);
        assertEquals("e1", ((Map<?, ?>) ((ExamPagerBean) paper.getBizResult()).getExamVO()).get("examId"));
    }

    @Test
    public void anExerciseIsTakenThroughBizExamAndItsErrorsOpenTheResult() throws Exception {
        ExamIndexActivity screen = open(true);
        // The practice tab lists the one exercise, x1.
        screen.findViewById(R.id.mExamIndexSelectPracticeLl).performClick();
        Views.await(() -> rows(screen, R.id.ExerIndexRL).size() == 1);
        tap(screen, R.id.ExerIndexRL, 0);
        // The tap fetches the exercise paper first, so the intent shows up only after the backend
        // answers.
        Backend.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(ExerJSBridgeWebActivity.class.getName(), intent.getComponent().getClassName());
        Bundle bundle = intent.getBundleExtra("exer_jsbridge_intent_bundle_data");
        assertEquals("x1", bundle.getString("exer_jsbridge_intent_data_exer_id"));
        assertEquals("Drill", bundle.getString("exer_jsbridge_intent_data_exer_title"));

        ExerJSBridgeWebActivity exer = Robolectric.buildActivity(ExerJSBridgeWebActivity.class, intent).setup().get();
        Page page = new Page(exer.findViewById(com.galmetra.biz.exam.R.id.wvExamJSBridgeWeb));
        // Once loading ends, the activity pushes the paper to the page through the loadExerData
        // handler.
        page.finishLoading("file:///android_asset/wxExam/index.html");
        JsonObject paper = page.lastMessage();
        assertEquals("loadExerData", paper.get("handlerName").getAsString());
        assertEquals("x1", paper.getAsJsonObject("data").getAsJsonObject("bizResult").getAsJsonObject("exerciseVO")
                .get("exerciseId").getAsString());
        // The exercise paper sent to the page carries no right answers.
        assertFalse(paper.toString().contains("rightAnswer"));

        // an answer to an older version of the exercise is refused: the page says so and stays open
        page.call("submitExer", "{\"exerciseId\": \"x1\", \"version\": \"0\", \"answers\": {\"q1\": \"A\"}}", null);
        // Version 0 differs from the stored 1, so the server refuses the answer, a failure toast
        // shows, and the page stays open.
        Backend.await(() -> "提交失败".equals(Toasts.latest()));
        assertFalse(exer.isFinishing());
        // q1 is right and q2 is wrong (C against B), so the result counts one right and one wrong
        // and lists both questions.
        page.call("submitExer", "{\"exerciseId\": \"x1\", \"version\": \"1\", \"answers\": {\"q1\": \"A\", \"q2\": \"C\"}}", null);
        Backend.await(exer::isFinishing);
        ExamExerResultActivity result = Robolectric.buildActivity(ExamExerResultActivity.class,
                shadowOf(exer).getNextStartedActivity()).setup().get();
        assertEquals("Drill", text(result, R.id.exam_exer_result_name));
        assertEquals("答对 1 题，答错 1 题", text(result, R.id.exam_exer_result_counts));
        assertEquals(List.of("第1题　你的答案：A　正确答案：A", "第2题　你的答案：C　正确答案：B"), questions(result));

        // Refreshing the exercise list picks up the error count of 1 that the hand-in saved.
        Views.await(((SmartRefreshLayout) screen.findViewById(R.id.ExerIndexRefresh))::autoRefresh);
        Views.await(() -> ExamIndexTest.<Exercise>rows(screen, R.id.ExerIndexRL).get(0).getErrorCount() == 1);
        // With an error on record, tapping the exercise opens its result, which lists only the
        // wrongly answered q2.
        tap(screen, R.id.ExerIndexRL, 0);
        Backend.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        result = Robolectric.buildActivity(ExamExerResultActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals(List.of("第1题　你的答案：C　正确答案：B"), questions(result));

        // the exercise changed after the list was loaded: the server's message, nothing opens
        server.data().getAsJsonArray("exercises").get(0).getAsJsonObject().addProperty("version", "2");
        tap(screen, R.id.ExerIndexRL, 0);
        Backend.await(() -> "the exercise has changed, refresh the list".equals(Toasts.latest()));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void aFailedListIsShownEmpty() throws Exception {
        // No login: the list call fails, its message is toasted, and the list stays empty.
        ExamIndexActivity screen = open(false);
        Views.await(() -> "session is not valid".equals(Toasts.latest()));
        assertTrue(rows(screen, R.id.ExamIndexRL).isEmpty());
    }

    /**
     * Subscribes and keeps whichever comes: the value or the error both land in got, so the wait
     * ends either way, and the caller receives that object cast to T.
     */
    static <T> T await(io.reactivex.Observable<T> call) throws Exception {
        AtomicReference<Object> got = new AtomicReference<>();
        call.subscribe(got::set, got::set);
        Backend.await(() -> got.get() != null);
        @SuppressWarnings("unchecked") T result = (T) got.get();
        return result;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static List<String> questions(Activity result) {
        // The texts of every TextView under the questions container, in view order.
        return Views.all(result.findViewById(R.id.exam_exer_result_questions), TextView.class).stream()
                .map(v -> v.getText().toString()).collect(java.util.stream.Collectors.toList());
    }
}
