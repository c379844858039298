/*
 * Drives one short-video page end to end against a stub backend. Each test seeds videos, comments
 * and replies and opens the feed. It then taps views on the page, in its popups and in the screens
 * it starts, and waits until the stub server's stored data and the shown texts agree.
 * openWithComments seeds and opens; popup, find and row locate views inside popup windows and lay
 * out their lists so that rows exist; submit drives the shared text-input popup. The server field
 * is set only by openWithComments, so every test calls it before the @After closes the server.
 */
package com.galmetra.biz.endless;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmetra.biz.endless.mvp.model.bean.CommentInfoBean;
import com.galmetra.biz.endless.ui.EndlessCommentReplyActivity;
import com.galmetra.biz.endless.ui.EndlessShareActivity;
import com.galmetra.biz.endless.ui.EndlessVideoActivity;
import com.galmetra.biz.endless.ui.EndlessVideoItemViewHolder;
import com.galmetra.stubs.server.StubServer;
import com.galmetra.testing.Backend;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A video's like/collect/share and comments, a comment's reply thread. */
@RunWith(RobolectricTestRunner.class)
public class EndlessVideoItemTest {

    /**
     * Set by openWithComments, which each test calls first; stopServer needs it to be non-null.
     */
    private StubServer server;

    @After
    public void stopServer() {
        server.close();
    }

    /** v1 with comments c1..cn by Bo, c1 with the given number of replies. */
    private EndlessVideoItemViewHolder openWithComments(int comments, int replies) throws Exception {
        // One video, v1, with no extra fields. Comments and replies go into the server's data
        // before the feed opens, so the first load already sees them.
        server = Feed.start(1, "");
        JsonArray c = new JsonArray();
        for (int i = 1; i <= comments; i++) {
            // Gson's parseString reads single-quoted JSON leniently. Every comment belongs to v1
            // and to user u2, so none of them belongs to the logged-in user u1.
            c.add(JsonParser.parseString("{'commentId': 'c" + i + "', 'contentId': 'v1', 'comment': 'comment " + i
                    + "', 'commentUserId': 'u2', 'commentUserName': 'Bo', 'beforeTime': '1h'}"));
        }
        JsonArray r = new JsonArray();
        for (int i = 1; i <= replies; i++) {
            // Every reply hangs off c1, so only the first comment shows a reply thread; replies=4,
            // for example, gives r1..r4.
            r.add(JsonParser.parseString("{'replyId': 'r" + i + "', 'commentId': 'c1', 'replyCommentId': 'c1',"
                    + " 'replyComment': 'reply " + i + "', 'createBy': 'u2', 'createUserName': 'Bo'}"));
        }
        server.data().add("videoComments", c);
        server.data().add("videoReplies", r);
        EndlessVideoActivity feed = Feed.open("v1");
        // The page's view holder exists only after the list has laid out position 0, which happens
        // some time after the feed loads, so the call polls for it.
        Backend.await(() -> Feed.page(feed, 0) != null);
        return Feed.page(feed, 0);
    }

    /** The newest window on screen (a popup) that holds a view with this id. */
    private static View popup(int id) {
        // Runs pending main-looper work first, so a popup shown by a click just made is attached
        // before the windows are searched.
        shadowOf(Looper.getMainLooper()).idle();
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        String[] names = windows.getViewRootNames();
        // Walks the window roots from the end of the list backwards, so when several attached
        // windows hold the id, the last-added one that is shown wins.
        for (int i = names.length - 1; i >= 0; i--) {
            View view = find(windows.getRootView(names[i]), id);
            // isShown rejects a match that is hidden itself or sits under a hidden parent.
            if (view != null && view.isShown()) {
                return view.getRootView();
            }
        }
        throw new AssertionError("no window shows view " + id);
    }

    /** findViewById by walking the children (BasePopup's window root doesn't pass findViewById on). */
    private static View find(View view, int id) {
        // Depth-first: a view with the id, or a null child, ends this branch at once.
        if (view == null || view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Finds the list inside a popup and gives it a measure and layout pass at 480x2000 so that
     * view holders get bound; without that pass, findViewHolderForAdapterPosition has no holder to
     * return for the position.
     */
    private static View row(View popup, int list, int position) {
        RecyclerView rv = (RecyclerView) find(popup, list);
        // A spec of 0 is MeasureSpec.UNSPECIFIED with size 0, so the list measures freely before
        // it is given the fixed bounds below.
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 2000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Types the text into the input popup on screen and submits it. */
    private static void submit(String text) {
        // Finds the input popup's window through its edit field; this works only while that popup
        // is shown.
        View input = popup(R.id.etInputEdit);
        ((EditText) find(input, R.id.etInputEdit)).setText(text);
        // Submits whatever text was set, including empty or blank text, so callers can check how
        // each is handled.
        find(input, R.id.tvInputEditSubmit).performClick();
        // the input popup's closing animation ends before it can show again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static String text(View root, int id) {
        return ((TextView) find(root, id)).getText().toString();
    }

    @Test
    public void likeAndCollectAreSavedAndUndoneAndAShareIsCounted() throws Exception {
        // No comments or replies, because this test only touches the video's counters and the
        // share.
        EndlessVideoItemViewHolder page = openWithComments(0, 0);
        page.itemView.findViewById(R.id.tvEndlessVideoItemLike).performClick();
        // Waits until the stub has stored one like record before checking that the page shows 1.
        Backend.await(() -> Feed.count(server, "videoAgrees") == 1);
        assertEquals("1", text(page.itemView, R.id.tvEndlessVideoItemLike));
        // The second tap on like removes the stored like, so the like records and the video's
        // likeCount go back to 0, while the collect tap adds one collection.
        page.itemView.findViewById(R.id.tvEndlessVideoItemLike).performClick();
        page.itemView.findViewById(R.id.tvEndlessVideoItemCollect).performClick();
        Backend.await(() -> Feed.count(server, "videoAgrees") == 0 && Feed.count(server, "videoCollections") == 1);
        assertEquals(0, Feed.find(server, "videos", "videoId", "v1").get("likeCount").getAsInt());
        assertEquals(1, Feed.find(server, "videos", "videoId", "v1").get("collectCount").getAsInt());

        // share: the share screen posts to the colleague circle, and its OK counts the share
        EndlessVideoActivity feed = (EndlessVideoActivity) page.itemView.getContext();
        page.itemView.findViewById(R.id.tvEndlessVideoItemShare).performClick();
        // peek leaves the intent in place for Feed.started to take next; the intent is kept so the
        // result can be handed back to the feed later.
        Intent shareIntent = shadowOf(feed).peekNextStartedActivityForResult().intent;
        EndlessShareActivity share = Feed.started(feed, EndlessShareActivity.class);
        ((EditText) share.findViewById(R.id.etEndlessShareMessage)).setText("watch this");
        share.findViewById(R.id.tvEndlessShareSubmit).performClick();
        // The share screen finishes only after its post has gone to the backend, so the post can
        // be read right after this wait.
        Backend.await(share::isFinishing);
        assertEquals("watch this", Feed.find(server, "colleagueShares", "videoId", "v1").get("messageContent").getAsString());
        // Handing RESULT_OK back to the feed for the share request is what gets shareCount raised
        // to 1.
        shadowOf(feed).receiveResult(shareIntent, Activity.RESULT_OK, null);
        Backend.await(() -> Feed.find(server, "videos", "videoId", "v1").get("shareCount").getAsInt() == 1);
    }

    @Test
    public void commentsArePagedWrittenAndDeletedAndAnEmptyCommentIsRefused() throws Exception {
        // Twelve comments, more than one page: the header shows the total of 12, while the list
        // holds the first 10.
        EndlessVideoItemViewHolder page = openWithComments(12, 0);
        page.itemView.findViewById(R.id.tvEndlessVideoItemComment).performClick();
        // The comment popup is found through its count view.
        View comments = popup(R.id.tvEndlessCommentCount);
        Backend.await(() -> text(comments, R.id.tvEndlessCommentCount).equals("12条评论"));
        assertEquals(10, ((RecyclerView) find(comments, R.id.rvEndlessComment)).getAdapter().getItemCount());

        // an empty comment is not sent; a blank one is refused by the backend
        find(comments, R.id.flEndlessCommentEdit).performClick();
        // Each submit needs the input popup opened again by tapping the edit strip. The empty text
        // never reaches the server, while the blank one is sent and refused; that is why the
        // request count below is 2 (the blank text plus 'nice one').
        submit("");
        find(comments, R.id.flEndlessCommentEdit).performClick();
        submit("   ");
        find(comments, R.id.flEndlessCommentEdit).performClick();
        submit("nice one");
        Backend.await(() -> text(comments, R.id.tvEndlessCommentCount).equals("13条评论"));
        assertEquals(2, Feed.requests(server, "video/saveComment.do"));
        // The new comment appears at adapter position 0, at the top of the list.
        assertEquals("nice one", text(row(comments, R.id.rvEndlessComment, 0), R.id.tvEndlessCommentItem));

        // one's own comment: tap → action sheet → delete
        row(comments, R.id.rvEndlessComment, 0).findViewById(R.id.tvEndlessCommentItem).performClick();
        // Item 1 of the action sheet deletes one's own comment; the header goes back to 12 and so
        // does the stored comment list.
        row(popup(R.id.rvBottomActionSheet), R.id.rvBottomActionSheet, 1).performClick();
        Backend.await(() -> text(comments, R.id.tvEndlessCommentCount).equals("12条评论"));
        assertEquals(12, Feed.count(server, "videoComments"));
    }

    @Test
    public void viewAllRepliesOpensTheThreadToReplyAndDeleteAndAnswersTheReplies() throws Exception {
        // A single comment, c1, with four replies.
        EndlessVideoItemViewHolder page = openWithComments(1, 4);
        EndlessVideoActivity feed = (EndlessVideoActivity) page.itemView.getContext();
        page.itemView.findViewById(R.id.tvEndlessVideoItemComment).performClick();
        View comments = popup(R.id.tvEndlessCommentCount);
        Backend.await(() -> text(comments, R.id.tvEndlessCommentCount).equals("1条评论"));
        View viewAll = row(comments, R.id.rvEndlessComment, 0).findViewById(R.id.tvEndlessCommentItemReplyViewAll);
        // The label carries c1's reply total of 4.
        assertEquals("查看全部4条回复", ((TextView) viewAll).getText().toString());
        viewAll.performClick();

        // View-all starts the reply thread activity from the feed activity, so the intent is read
        // from the feed.
        EndlessCommentReplyActivity thread = Feed.started(feed, EndlessCommentReplyActivity.class);
        Backend.await(() -> text(thread.getWindow().getDecorView(), R.id.tvEndlessReplyCount).equals("4条回复"));
        thread.findViewById(R.id.tvEndlessReplyWrite).performClick();
        // As with comments, the empty reply sends nothing, and the count moves from 4 to 5 only
        // with 'thanks'.
        submit("");
        thread.findViewById(R.id.tvEndlessReplyWrite).performClick();
        submit("thanks");
        Backend.await(() -> text(thread.getWindow().getDecorView(), R.id.tvEndlessReplyCount).equals("5条回复"));
        // The reply is stored under the session user u1, not under the comment's author u2.
        assertEquals("u1", Feed.find(server, "videoReplies", "replyComment", "thanks").get("createBy").getAsString());

        // the own reply (first) → action sheet → delete
        row(thread.getWindow().getDecorView(), R.id.rvEndlessReplyList, 0).performClick();
        row(popup(R.id.rvBottomActionSheet), R.id.rvBottomActionSheet, 1).performClick();
        Backend.await(() -> text(thread.getWindow().getDecorView(), R.id.tvEndlessReplyCount).equals("4条回复"));
        assertEquals(4, Feed.count(server, "videoReplies"));
        // After the delete, the thread sets as its result the comment bean under the
        // CommentListBean key, and that bean's reply total is back to 4.
        CommentInfoBean.CommentListBean answered = (CommentInfoBean.CommentListBean)
                shadowOf(thread).getResultIntent().getSerializableExtra("CommentListBean");
        assertNotNull(answered);
        assertEquals(4, answered.getAllReplyList().getReplyTotal());
    }
}
