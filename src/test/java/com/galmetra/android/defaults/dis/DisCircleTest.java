/*
 * Runs the circle screens against a stub backend holding two users, Ann (u1, logged in) and Bob
 * (u2). openCircle reaches the circle through the novice task dialog, and next builds each started
 * activity from its intent, so screens are entered as a user would reach them. List rows are read
 * through row, which scrolls and lays out before fetching a view holder. Backend.await polls for
 * results of background requests. post reads a circle post back from the stub data to check what
 * was saved there.
 */
package com.galmetra.android.defaults.dis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.galmetra.android.defaults.dis.adapter.CircleAdapter;
import com.galmetra.android.defaults.dis.view.DisMenuDialog;
import com.galmetra.android.defaults.dis.ui.DisColleagueSendActivity;
import com.galmetra.android.defaults.dis.ui.DisTopicDetailActivity;
import com.galmetra.android.defaults.dis.ui.DisWorkCircleActivity;
import com.galmetra.android.defaults.dis.ui.DisWorkCircleHistoryActivity;
import com.galmetra.android.defaults.dis.ui.DisWorkCircleMessageActivity;
import com.galmetra.android.defaults.dis.ui.GuanghuafuliActivity;
import com.galmetra.android.defaults.els.widget.TbcShowDialog;
import com.galmetra.android.defaults.me.util.NoviceTaskUtil;
import com.galmetra.biz.community.ui.SelfFeedsActivity;
import com.galmetra.lib.base.utils.TbcSPUtils;
import com.galmetra.stubs.server.StubServer;
import com.galmetra.testing.Backend;
import com.galmetra.testing.TapGuard;
import com.galmetra.testing.RecordingComponent;
import com.galmetra.testing.Toasts;
import com.galmetra.testing.Views;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The older circle screen's clicks, the reward dialog, circle messages, the welfare mall. */
@RunWith(RobolectricTestRunner.class)
public class DisCircleTest {

    private StubServer server;
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    @After
    public void stopServer() {
        // Every test calls start, so the server is closed without a null check. Clearing the
        // preferences removes SHOWCURRENT and anything the screens stored before the next test.
        server.close();
        TbcSPUtils.getSP().clear();
    }

    /**
     * extra becomes further members of the top-level JSON object after sessions. It must be
     * non-empty and carry no leading comma, which is why the welfare test passes a filler member.
     */
    private void start(String extra) throws Exception {
        server = Backend.start("{\"sessions\": {\"s1\": {\"userId\": \"u1\", \"userName\": \"Ann\", \"corpCode\": \"demo\"},"
                + " \"s2\": {\"userId\": \"u2\", \"userName\": \"Bob\", \"corpCode\": \"demo\"}}, " + extra + "}");
        Backend.login("s1", "{\"userId\": \"u1\", \"userName\": \"Ann\", \"nickName\": \"Ann\", \"corpCode\": \"demo\"}");
        TbcSPUtils.getSP().put("SHOWCURRENT", true);
    }

    /**
     * Asserts the started screen's class, then builds that screen from the same intent so it sees
     * the extras it was given.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The novice task "post to the circle" opens the circle (its index-tab entry is not built yet). */
    private DisWorkCircleActivity openCircle() throws Exception {
        // The dialog shows only once the main looper runs, and pressing its button starts the
        // circle screen from the host.
        NoviceTaskUtil.showNoAwardDialog(host, "TASK_SEND_COLLEAGUE_CIRCLE");
        shadowOf(Looper.getMainLooper()).idle();
        TapGuard.reset();
        ((TbcShowDialog) ShadowDialog.getLatestDialog()).deleteTv.performClick();
        return next(host, DisWorkCircleActivity.class);
    }

    /**
     * Scrolls first and idles for layout, because findViewHolderForAdapterPosition returns null
     * for a position with no bound view.
     */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * u1 starts with 10 coins. Post m1 is Bob's and names a topic in its text; post m2 is Ann's
     * own.
     */
    private static final String POSTS = "\"coins\": {\"u1\": 10}, \"circlePosts\": ["
            + "{\"messageId\": \"m1\", \"createBy\": \"u2\", \"nickName\": \"Bob\", \"content\": \"Hi #Topic A#\","
            + " \"colleagueTopics\": [{\"topicId\": \"t1\", \"title\": \"Topic A\"}], \"createTime\": 1},"
            + "{\"messageId\": \"m2\", \"createBy\": \"u1\", \"nickName\": \"Ann\", \"content\": \"Mine\", \"createTime\": 2}]";

    @Test
    public void postClicksReachTheirTargetsAndLikesAndCommentsAreSaved() throws Exception {
        // The two system messages for u1 are expected to show as a count of 2 on the circle's
        // header.
        start(POSTS + ", \"circleMessages\": [{\"userId\": \"u1\", \"commentId\": \"c1\"}],"
                + " \"circleSystemMessages\": [{\"userId\": \"u1\", \"messageId\": \"m8\"}, {\"userId\": \"u1\", \"messageId\": \"m9\"}]");
        DisWorkCircleActivity circle = openCircle();
        RecyclerView list = circle.findViewById(R.id.dis_work_circle_list);
        // Three items: a header at position 0, then m1 (Bob's, row 1) and m2 (Ann's, row 2).
        Backend.await(() -> list.getAdapter().getItemCount() == 3);
        View first = row(list, 1);
        assertEquals("Bob", ((TextView) first.findViewById(R.id.nameTv)).getText().toString());
        // Row 2 is Ann's own post, which has no reward button.
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.rewardBtn).getVisibility());
        TextView content = Views.all(first.findViewById(R.id.contentTv), TextView.class).get(0);
        ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class)[0].onClick(content);
        assertEquals("t1", next(circle, DisTopicDetailActivity.class).getIntent().getStringExtra("topicId"));
        first.findViewById(R.id.headIv).performClick();
        // Bob's page, once his profile is in its header, has no "post today" row
        DisWorkCircleHistoryActivity bobs = next(circle, DisWorkCircleHistoryActivity.class);
        assertEquals("u2", bobs.getIntent().getStringExtra("createBy"));
        RecyclerView bobsList = bobs.findViewById(R.id.dis_work_circle_list);
        // Bob's page shows a header plus his single post.
        Backend.await(() -> bobsList.getAdapter().getItemCount() == 2);
        Backend.await(() -> "Bob".contentEquals(((TextView) row(bobsList, 0).findViewById(R.id.dis_history_user_name)).getText()));
        assertEquals(View.GONE, row(bobsList, 0).findViewById(R.id.dis_history_today_post_rel).getVisibility());

        first.findViewById(R.id.imgDisWorkCircleLike).performClick();
        // Each action is checked on the stub post itself, so the wait ends only when the like has
        // reached the server.
        Backend.await(() -> post("m1").has("imColleagueAgreeList"));
        first.findViewById(R.id.imgDisWorkCircleComment).performClick();
        assertEquals(View.VISIBLE, circle.findViewById(R.id.dis_comment_body).getVisibility());
        ((EditText) circle.findViewById(R.id.dis_comment_edit)).setText("Well said");
        circle.findViewById(R.id.dis_comment_send).performClick();
        Backend.await(() -> post("m1").has("imColleagueCommentList"));
        assertEquals("Well said", post("m1").getAsJsonArray("imColleagueCommentList").get(0).getAsJsonObject().get("content").getAsString());
        CircleAdapter adapter = (CircleAdapter) list.getAdapter();
        // Adapter data index 0 is m1, since the data list does not include the header row.
        Backend.await(() -> adapter.getDatas().get(0).hasComment());

        assertEquals(2, adapter.systemCount);
        row(list, 0).findViewById(R.id.dis_read_rl).performClick();
        Backend.await(() -> shadowOf(circle).peekNextStartedActivity() != null);
        // The read row on the header passes the system-message count on as SystemCount.
        assertEquals(2, next(circle, SelfFeedsActivity.class).getIntent().getIntExtra("SystemCount", 0));
    }

    @Test
    public void myHistoryListsMyPostsAndItsMenuOpensTheEditors() throws Exception {
        start(POSTS);
        // Granted up front so the editors open without stopping at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        // Stands in for the biz_svideo component and keeps the action names it receives, so the
        // short-video choice can be checked without a recorder.
        RecordingComponent svideo = RecordingComponent.register("biz_svideo");
        DisWorkCircleActivity circle = openCircle();
        RecyclerView list = circle.findViewById(R.id.dis_work_circle_list);
        Backend.await(() -> list.getAdapter().getItemCount() == 3);
        row(list, 0).findViewById(R.id.dis_headView_face).performClick();
        DisWorkCircleHistoryActivity history = next(circle, DisWorkCircleHistoryActivity.class);
        RecyclerView mine = history.findViewById(R.id.dis_work_circle_list);
        // Ann's history shows a header plus her own post m2.
        Backend.await(() -> mine.getAdapter().getItemCount() == 2);
        assertEquals("Mine", ((TextView) row(mine, 1).findViewById(R.id.dis_history_work_content)).getText().toString());
        row(mine, 1).findViewById(R.id.dis_history_item_lv).performClick();
        // Tapping her post's item opens an AlertDialog, and the wait is for that dialog to appear.
        Backend.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);

        // On her own page the "post today" row is shown, unlike on Bob's page.
        assertEquals(View.VISIBLE, row(mine, 0).findViewById(R.id.dis_history_today_post_rel).getVisibility());
        View post = row(mine, 0).findViewById(R.id.dis_history_today_post_btn);
        // Each menu item is reached by opening the menu again from the same button: text opens the
        // send screen, audio passes ENTER_FROM, video offers a list of choices.
        post.performClick();
        ((DisMenuDialog) ShadowDialog.getLatestDialog()).dis_text_tv.performClick();
        assertEquals(DisColleagueSendActivity.class.getName(), shadowOf(history).getNextStartedActivity().getComponent().getClassName());
        post.performClick();
        ((DisMenuDialog) ShadowDialog.getLatestDialog()).dis_audio_micro_tv.performClick();
        assertEquals("COLLEAGUE_CIRCLE_INDEX", shadowOf(history).getNextStartedActivity().getStringExtra("ENTER_FROM"));
        post.performClick();
        ((DisMenuDialog) ShadowDialog.getLatestDialog()).dia_short_video_tv.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView choices = Views.all(ShadowDialog.getLatestDialog().getWindow().getDecorView(), RecyclerView.class).get(0);
        row(choices, 0).performClick();
        assertEquals("svideo_intent_to_recorder", svideo.actions.get(0));
    }

    @Test
    public void theRewardDialogSendsTheChosenOrCustomAmount() throws Exception {
        start(POSTS);
        DisWorkCircleActivity circle = openCircle();
        RecyclerView list = circle.findViewById(R.id.dis_work_circle_list);
        Backend.await(() -> list.getAdapter().getItemCount() == 3);
        // Row 1 is Bob's post, so the reward goes from u1 to u2.
        row(list, 1).findViewById(R.id.rewardBtn).performClick();
        TextView balance = (TextView) Views.inWindows(R.id.tvDisRewardDialogBalanceNum);
        // The balance comes from the stub's coins for u1, fetched in the background.
        Backend.await(() -> balance.getText().toString().contains("10"));
        Views.inWindows(R.id.llDisRewardDialogCustomAmount).performClick();
        ((EditText) Views.inWindows(R.id.etDisRewardDialogCustomAmount)).setText("20");
        Views.inWindows(R.id.btnDisRewardDialogReward).performClick();
        assertEquals(circle.getString(R.string.reword_dialog_lack_of_balance_tips), Toasts.latest());

        // Choosing 6 brings up a confirmation dialog. After its positive button, u1 has 10 - 6 = 4
        // coins and u2, who had none, has 6.
        Views.inWindows(R.id.llDisRewardDialogAmountSix).performClick();
        Views.inWindows(R.id.btnDisRewardDialogReward).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Views.inWindows(com.afollestad.materialdialogs.R.id.md_button_positive).performClick();
        Backend.await(() -> post("m1").has("tipAmount"));
        assertEquals(6, post("m1").get("tipAmount").getAsInt());
        assertEquals(4, server.data().getAsJsonObject("coins").get("u1").getAsInt());
        assertEquals(6, server.data().getAsJsonObject("coins").get("u2").getAsInt());
        Backend.await(() -> ((CircleAdapter) list.getAdapter()).getDatas().get(0).hasReward());
    }

    @Test
    public void circleMessagesPageMarkReadAndClearAll() throws Exception {
        StringBuilder messages = new StringBuilder();
        // Twelve unread messages for u1, so the list needs two pages to show them all.
        for (int i = 1; i <= 12; i++) {
            messages.append(i > 1 ? ", " : "").append("{\"userId\": \"u1\", \"commentId\": \"c").append(i)
                    .append("\", \"nickName\": \"Bob\", \"content\": \"Note ").append(i).append("\", \"read\": false}");
        }
        start("\"circleMessages\": [" + messages + "]");
        Intent unread = new Intent(host, DisWorkCircleMessageActivity.class).putExtra("isRead", "unread");
        DisWorkCircleMessageActivity screen = Robolectric.buildActivity(DisWorkCircleMessageActivity.class, unread).setup().get();
        RecyclerView list = Views.all(screen.findViewById(R.id.dis_message_recycleView), RecyclerView.class).get(0);
        // The first page brings 10 items, and loading them marks them read on the server, as the
        // check of index 9 shows.
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        assertTrue(((TextView) row(list, 0).findViewById(R.id.dis_message_time)).getText().toString().endsWith("New"));
        assertTrue(server.data().getAsJsonArray("circleMessages").get(9).getAsJsonObject().get("read").getAsBoolean());
        // Reaching row 9 and scrolling past it loads the next page, bringing the count to 12.
        row(list, 9);
        list.scrollBy(0, 10);
        Backend.await(() -> list.getAdapter().getItemCount() == 12);

        // The clear-all button empties the list and marks every message deleted in the stub data,
        // including the last one.
        screen.findViewById(R.id.right_btn).performClick();
        Backend.await(() -> list.getAdapter().getItemCount() == 0);
        assertTrue(server.data().getAsJsonArray("circleMessages").get(11).getAsJsonObject().get("deleted").getAsBoolean());
    }

    @Test
    public void theWelfareMallLoadsItsPageAndSharesAGoodsPage() throws Exception {
        // A filler member, since start needs a non-empty extra.
        start("\"x\": 0");
        GuanghuafuliActivity mall = Robolectric.buildActivity(GuanghuafuliActivity.class).setup().get();
        WebView web = Views.all(mall.getWindow().getDecorView(), X5WebView.class).get(0);
        String url = shadowOf(web).getLastLoadedUrl();
        // The mall page URL carries the corp code and the session id of the logged-in user.
        assertTrue(url, url.contains("/imall/html/user/mobile/mobileIndex.do?") && url.contains("&corp_code=demo&eln_session_id=s1"));
        View share = mall.findViewById(R.id.right_btn);
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        // After the index page finishes loading, the share button stays hidden.
        assertEquals(View.GONE, share.getVisibility());
        // Robolectric's web view gives the address it loaded as the page's title.
        web.loadUrl("商品详情");
        // The finished page's title becomes the screen title.
        shadowOf(web).getWebViewClient().onPageFinished(web, "商品详情");
        assertEquals("商品详情", ((TextView) mall.findViewById(R.id.webview_title)).getText().toString());
        share.performClick();
        // Share then asks the page itself to share, by loading a javascript: URL in the same web
        // view.
        assertEquals("javascript:IMALL_GOODS.share()", shadowOf(web).getLastLoadedUrl());
    }

    /**
     * Finds a post in the stub's circlePosts by messageId, and fails with that id as the message
     * when none matches.
     */
    private JsonObject post(String id) {
        for (com.google.gson.JsonElement e : server.data().getAsJsonArray("circlePosts")) {
            if (id.equals(e.getAsJsonObject().get("messageId").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError(id);
    }
}
