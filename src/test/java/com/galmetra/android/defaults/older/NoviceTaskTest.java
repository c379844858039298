/*
 * Robolectric tests for novice tasks reported from a web page, the reward dialog, the task list
 * screen and the Me function page it links to. Each test seeds a stub backend with TASKS, or with
 * an empty list, and opens the legacy web container. Calls through the page's JavaScript interface
 * report a task as done. The tests then check the backend's doneBy lists, the dialog and toast
 * texts, the list's completion count and the number of requests the app sends. The backend and the
 * shared preferences are reset after each test.
 */
package com.galmetra.android.defaults.older;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.els.widget.TbcShowDialog;
import com.galmetra.android.defaults.me.ui.MeFunctionWebViewActivity;
import com.galmetra.android.defaults.me.ui.MeMyTaskActivity;
import com.galmetra.android.defaults.me.util.NoviceTaskUtil;
import com.galmetra.lib.base.utils.TbcSPUtils;
import com.galmetra.biz.mine.ui.MineUserInfoActivity;
import com.galmetra.stubs.server.StubServer;
import com.galmetra.testing.Backend;
import com.galmetra.testing.Toasts;
import com.galmetra.testing.Views;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Novice tasks, the Me function page, the novice-task reward. */
@RunWith(RobolectricTestRunner.class)
public class NoviceTaskTest {

    /**
     * There are three tasks: answering a question for 5 coins with newUser true, the head photo
     * for 3 coins with newUser false, and a share that u1 has already done. So u1 starts with 1 of
     * 3 done.
     */
    private static final String TASKS = "\"noviceTasks\": ["
            + "{\"coinTaskName\": \"TASK_QA_ANSWER_QUESTIONS\", \"taskDescription\": \"Answer\", \"coinAmount\": 5, \"newUser\": true},"
            + "{\"coinTaskName\": \"TASK_UPLOAD_HEAD_PHONE\", \"taskDescription\": \"Photo\", \"coinAmount\": 3, \"newUser\": false},"
            + "{\"coinTaskName\": \"TASK_KM_SHARE\", \"taskDescription\": \"Share\", \"doneBy\": [\"u1\"]}]";

    /**
     * Set by each test through Older.start and closed in stop.
     */
    private StubServer server;

    @After
    public void stop() {
        server.close();
        TbcSPUtils.getSP().clear();
    }

    /**
     * The container is opened with only a url and a title, without an appCode.
     */
    private static AppWebViewActivity page() {
        return Robolectric.buildActivity(AppWebViewActivity.class,
                new Intent().putExtra("url", "http://127.0.0.1/qa").putExtra("title", "QA")).setup().get();
    }

    /**
     * accomplishNoviceTask opens the task list; the await holds until all three backend tasks are
     * in the adapter.
     */
    private static MeMyTaskActivity taskList(AppWebViewActivity page) throws InterruptedException {
        Older.js(page).accomplishNoviceTask();
        MeMyTaskActivity tasks = Older.next(page, MeMyTaskActivity.class);
        RecyclerView list = tasks.findViewById(R.id.novice_task_recycler);
        Backend.await(() -> list.getAdapter().getItemCount() == 3);
        return tasks;
    }

    @Test
    public void answeringTheTaskEarnsItsCoinsOnceAndTheDialogLeadsToTheList() throws Exception {
        server = Older.start(TASKS);
        AppWebViewActivity page = page();
        // Reporting the answer task must add u1 to that task's doneBy and show a dialog naming the
        // task and its 5 coins.
        Older.js(page).accomplishedNoviceTask("TASK_QA_ANSWER_QUESTIONS", "qa");
        Backend.await(() -> ShadowDialog.getLatestDialog() instanceof TbcShowDialog);
        assertTrue(Older.dialogTexts().toString(), Older.dialogTexts().contains("完成“回答一个问题”，获得5光币"));
        assertEquals("u1", server.data().getAsJsonArray("noviceTasks").get(0).getAsJsonObject()
                .getAsJsonArray("doneBy").get(0).getAsString());

        // The dialog's deleteTv button leads to the task list, which now counts 2 of 3 done: the
        // answer task and the share task.
        Older.tap(((TbcShowDialog) ShadowDialog.getLatestDialog()).deleteTv);
        MeMyTaskActivity tasks = Older.next(page, MeMyTaskActivity.class);
        Backend.await(() -> "已完成 2/3".equals(Older.text(tasks, R.id.novice_task_rate)));

        // Requests are counted before both calls. A task already done, and a task name not in the
        // list, must each send nothing.
        int before = server.requests().size();
        Older.js(page).accomplishedNoviceTask("TASK_QA_ANSWER_QUESTIONS", "qa");
        Older.js(page).accomplishedNoviceTask("TASK_QA_ASK_QUESTIONS", "qa");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(before, server.requests().size());
    }

    @Test
    public void aStoredTaskWithNoStatusIsReportedAsNotDone() throws Exception {
        server = Older.start(TASKS);
        // A cached task entry that has a name but no status still counts as not done, so the
        // report goes out and u1 is recorded.
        TbcSPUtils.getSP().put("novice_task_list", "[{\"coinTaskName\": \"TASK_QA_ANSWER_QUESTIONS\"}]");
        Older.js(page()).accomplishedNoviceTask("TASK_QA_ANSWER_QUESTIONS", "qa");
        Backend.await(() -> ShadowDialog.getLatestDialog() instanceof TbcShowDialog);
        assertEquals("u1", server.data().getAsJsonArray("noviceTasks").get(0).getAsJsonObject()
                .getAsJsonArray("doneBy").get(0).getAsString());
    }

    @Test
    public void aFailedReportShowsItsCauseAndNoCoinsShownMeansNoReport() throws Exception {
        // With no tasks on the backend, the backend's error text no such task is expected to reach
        // the toast.
        server = Older.start("\"noviceTasks\": []");
        AppWebViewActivity page = page();
        Older.js(page).accomplishedNoviceTask("TASK_QA_ANSWER_QUESTIONS", "qa");
        Backend.await(() -> "no such task".equals(Toasts.latest()));

        // With isShowTbcCoin false, noviceTaskCompleted returns without sending any request.
        TbcSPUtils.getSP().put(TbcSPUtils.Constant.isShowTbcCoin, false);
        int before = server.requests().size();
        NoviceTaskUtil.noviceTaskCompleted(page, "TASK_KM_DOWNLOAD", "km_user");
        assertEquals(before, server.requests().size());
    }

    @Test
    public void theTaskListLeadsToEachTaskAndTheWelfarePage() throws Exception {
        server = Older.start(TASKS);
        MeMyTaskActivity tasks = taskList(page());
        // Before anything else, only the share task is done, so the count reads 1/3.
        assertEquals("已完成 1/3", Older.text(tasks, R.id.novice_task_rate));
        RecyclerView list = tasks.findViewById(R.id.novice_task_recycler);
        // A manual measure and layout of 1000 by 2000 creates the three row views so they can be
        // clicked.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // The second row is the head-photo task with newUser false. Its action shows the no-award
        // dialog, and OK then opens the user info screen.
        TextView go = list.getChildAt(1).findViewById(R.id.me_my_task_item_action);
        go.performClick();
        assertTrue(Older.dialogTexts().contains(tasks.getString(R.string.novice_no_award_content)));
        Older.tapInDialog(tasks.getString(R.string.ok));
        Older.next(tasks, MineUserInfoActivity.class);
        // The third row, the share task u1 already did, has a disabled action that reads done.
        TextView done = list.getChildAt(2).findViewById(R.id.me_my_task_item_action);
        assertFalse(done.isEnabled());
        assertEquals("已完成", done.getText().toString());

        // The banner opens the welfare page in MeFunctionWebViewActivity, with the mobile index
        // URL on channel ME.
        Older.tap(tasks.findViewById(R.id.novice_task_banner));
        MeFunctionWebViewActivity welfare = Older.next(tasks, MeFunctionWebViewActivity.class);
        WebView view = Views.all(welfare.getWindow().getDecorView(), WebView.class).get(0);
        assertTrue(shadowOf(view).getLastLoadedUrl(), shadowOf(view).getLastLoadedUrl().contains("/imall/html/user/mobile/mobileIndex.do?channel=ME"));
        assertEquals(welfare.getString(R.string.me_main_function_fulishe), Older.text(welfare, R.id.webview_title));
        // A tel: link is handed to the system as an ACTION_VIEW intent instead of loading in the
        // view.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "tel:10086"));
        assertEquals(Uri.parse("tel:10086"), shadowOf(welfare).getNextStartedActivity().getData());
        // Message 104, with k1 as its object, is posted to AppWebViewActivity's static handler.
        // After idling, the welfare page must have started an intent whose knowledgeId is k1.
        android.os.Message.obtain(AppWebViewActivity.handler, 104, "k1").sendToTarget();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("k1", shadowOf(welfare).getNextStartedActivity().getStringExtra("knowledgeId"));
        welfare.findViewById(R.id.return_btn).performClick();
        assertTrue(welfare.isFinishing());
    }

}
