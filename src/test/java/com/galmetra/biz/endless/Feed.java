/*
 * Shared setup for the short-video tests. start seeds a stub backend with videos, a corp entry and
 * two users, logs in user u1, and gives every media source a fixed length. open enters the feed
 * through the component call that a host screen would make and returns the feed activity created
 * and resumed. started turns the next intent a host started into a real activity. The other
 * helpers read views from the feed list, and records or request counts from the stub server.
 */
package com.galmetra.biz.endless;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.billy.cc.core.component.CC;
import com.galmetra.biz.endless.ui.EndlessVideoActivity;
import com.galmetra.biz.endless.ui.EndlessVideoItemViewHolder;
import com.galmetra.stubs.server.StubServer;
import com.galmetra.testing.Backend;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The short-video tests' backend data, user and ways into the feed. */
final class Feed {

    private Feed() {
    }

    /**
     * The session user of s1 in single-quoted JSON, with corpCode demo matching the corp entry
     * seeded in start.
     */
    static final String USER = "{'userId': 'u1', 'userName': 'Ann', 'corpCode': 'demo', 'faceUrl': ''}";

    /** n videos v1..vn by u2 ("Bo"), video v1 with the given extra fields, and the users Ann and Bo. */
    static StubServer start(int n, String extra) throws Exception {
        StringBuilder videos = new StringBuilder();
        for (int i = 1; i <= n; i++) {
            // The comma is prepended from the second video on, so the list stays valid JSON. Extra
            // fields go only to v1: for n=2 with extra "'x': 1", v1 ends with ", 'x': 1" and v2
            // does not.
            videos.append(i > 1 ? "," : "").append("{'videoId': 'v").append(i).append("', 'videoName': 'clip ").append(i)
                    .append("', 'description': 'd', 'videoUrl': 'http://127.0.0.1/v").append(i)
                    .append(".mp4', 'userId': 'u2', 'createBy': 'Bo', 'viewCount': 0, 'likeCount': 0, 'collectCount': 0,"
                            + " 'commentCount': 0, 'shareCount': 0, 'resourceType': 'MICRO_VIDEO'")
                    .append(i == 1 && !extra.isEmpty() ? ", " + extra : "").append("}");
        }
        // Session s1 maps to USER; the users list is the directory with both u1 and u2, and corp
        // demo matches USER's corpCode.
        StubServer server = Backend.start("{'sessions': {'s1': " + USER + "},"
                + "'corps': {'demo': {'showVideo': true}},"
                + "'users': [{'userId': 'u1', 'userName': 'Ann', 'organizeName': 'Sales'},"
                + "          {'userId': 'u2', 'userName': 'Bo', 'organizeName': 'Ops'}],"
                + "'videos': [" + videos + "]}");
        // Login gets the same user, with double quotes swapped in for the single ones.
        Backend.login("s1", USER.replace('\'', '"'));
        // the stand-in list player hands on to MediaPlayer: every source plays for 30 s
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30_000, 0));
        return server;
    }

    /** The activity the CC call started from host, created and resumed. */
    static <T extends Activity> T started(Activity host, Class<T> type) {
        // Takes the next started intent off the host. A missing intent, or one for another class,
        // fails at once with what was started instead of building the wrong screen.
        Intent intent = shadowOf(host).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("not started: " + type.getSimpleName() + ", got " + intent);
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        // setup runs create, start, post-create, resume and visible, so the returned activity is
        // on screen.
        return controller.setup().get();
    }

    /** Opens the feed through biz_endless from a plain host screen; resourceId null opens the paged feed. */
    static EndlessVideoActivity open(String resourceId) {
        // A plain activity gives the component call a context to start from; started then reads
        // the intent it started.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CC.Builder builder = CC.obtainBuilder("biz_endless").setActionName("endless_intent_endless_video").setContext(host);
        // With an id, that resource is passed as the call's unnamed parameter; null passes
        // nothing.
        if (resourceId != null) {
            builder.setParamWithNoKey(resourceId);
        }
        builder.build().call();
        return started(host, EndlessVideoActivity.class);
    }

    static RecyclerView list(EndlessVideoActivity feed) {
        return feed.findViewById(R.id.rvEndlessVideoList);
    }

    static EndlessVideoItemViewHolder page(EndlessVideoActivity feed, int position) {
        // Null until the list has laid out the position; callers poll until it is not null.
        return (EndlessVideoItemViewHolder) list(feed).findViewHolderForLayoutPosition(position);
    }

    static JsonObject find(StubServer server, String list, String key, String value) {
        for (JsonElement e : server.data().getAsJsonArray(list)) {
            // Returns the first record whose key holds the given string, or null when none does.
            // Every record in the list must carry the key.
            if (value.equals(e.getAsJsonObject().get(key).getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static int count(StubServer server, String list) {
        JsonArray a = server.data().getAsJsonArray(list);
        // A list the stub never created counts as 0 rather than failing.
        return a == null ? 0 : a.size();
    }

    private static String firstText(android.view.View view) {
        if (view instanceof android.widget.TextView) {
            return ((android.widget.TextView) view).getText().toString();
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                String text = firstText(((android.view.ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    static long requests(StubServer server, String path) {
        // Counts recorded request paths that end with path, so whatever comes before it, such as a
        // host or prefix, is ignored; for example "video/saveComment.do".
        return server.requests().stream().filter(p -> p.endsWith(path)).count();
    }
}
