/*
 * Opens TaskHeadlineActivity through the biz_task headline action against a StubServer holding two
 * channels and thirteen news items. It then checks the ViewPager2 pages: a pinned first page,
 * followed by one page per channel. page() finds a channel's list fragment by its channelId
 * argument, and tab() finds an indicator tab by its title text. Clicking a news item calls
 * biz_web, which is registered as a RecordingComponent so the test can read the action and the
 * detail URL. server is set inside the test and closed by stopServer.
 */
package com.galmetra.biz.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.billy.cc.core.component.CC;
import com.galmetra.biz.task.ui.TaskHeadlineActivity;
import com.galmetra.biz.task.ui.fragment.TaskHeadlineListFragment;
import com.galmetra.stubs.server.StubServer;
import com.galmetra.testing.Backend;
import com.galmetra.testing.Views;
import com.galmetra.testing.RecordingComponent;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Headlines by channel, reached through the biz_task headline action. */
@RunWith(RobolectricTestRunner.class)
public class TaskHeadlineActivityTest {

    private StubServer server;

    @After
    public void stopServer() {
        server.close();
    }

    /**
     * releaseDate is i, so a larger i is newer; viewCount is i * 10, and priority is passed in by
     * the caller.
     */
    private static String news(int i, String channel, int priority) {
        return "{\"contentId\": \"n" + i + "\", \"channelId\": \"" + channel + "\", \"channelName\": \"" + channel + "\","
                + " \"title\": \"News " + i + "\", \"priority\": " + priority + ", \"releaseDate\": " + i
                + ", \"viewCount\": " + (i * 10) + ", \"commentCount\": 1}";
    }

    /**
     * Skips fragments without a view, because requireView would throw on them. Returns null until
     * ViewPager2 has created and attached the page, so callers poll it with await.
     */
    private TaskHeadlineListFragment page(TaskHeadlineActivity screen, String channelId) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof TaskHeadlineListFragment && f.getView() != null
                    && channelId.equals(f.requireArguments().getString("channelId"))) {
                return (TaskHeadlineListFragment) f;
            }
        }
        return null;
    }

    /**
     * Depth-first search for the TextView whose text equals title, followed by a climb through its
     * parents to the enclosing CommonPagerTitleView, which is the view that takes the click.
     * Returns null when no text matches.
     */
    private static View tab(View parent, String title) {
        if (parent instanceof TextView && title.contentEquals(((TextView) parent).getText())) {
            View v = parent;
            while (!(v instanceof CommonPagerTitleView)) {
                v = (View) v.getParent();
            }
            return v;
        }
        if (parent instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) parent).getChildCount(); i++) {
                View found = tab(((ViewGroup) parent).getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void channelsPageTheirNewsAndAnItemOpensItsDetailPage() throws Exception {
        StringBuilder all = new StringBuilder();
        // Channel c1 gets news 1 to 12, with only News 5 at priority 3 and the rest at 1. The
        // trailing comma is there because News 13, of channel c2, is appended after the loop.
        for (int i = 1; i <= 12; i++) {
            all.append(news(i, "c1", i == 5 ? 3 : 1)).append(",");
        }
        all.append(news(13, "c2", 1));
        server = Backend.start("{\"sessions\": {\"s1\": {\"userId\": \"u1\"}},"
                + " \"headlineChannels\": [{\"channelId\": \"c1\", \"channelName\": \"Corp\"},"
                + " {\"channelId\": \"c2\", \"channelName\": \"Tech\"}], \"headlineNews\": [" + all + "]}");
        Backend.login("s1", "{\"userId\": \"u1\"}");
        // Registered before any click, so the later detail call is recorded.
        RecordingComponent web = RecordingComponent.register("biz_web");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The call's result is not checked; if nothing was started, the next line receives a null
        // Intent.
        CC.obtainBuilder("biz_task").setActionName("action_task_intent_task_headline").setContext(host).build().call();
        TaskHeadlineActivity screen = Robolectric.buildActivity(TaskHeadlineActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ViewPager2 pager = screen.findViewById(R.id.vpTaskHeadline);
        // Three pages: main_news plus one each for c1 and c2.
        Backend.await(() -> pager.getAdapter().getItemCount() == 3 && page(screen, "main_news") != null);

        // the pinned first page: the latest news of all channels, newest first, ten at most
        RecyclerView latest = page(screen, "main_news").requireView().findViewById(R.id.rcTaskHeadlineList);
        // All 13 news items across channels are eligible, and the page caps them at 10.
        Backend.await(() -> latest.getAdapter().getItemCount() == 10);

        // the "Corp" tab: its news by priority, then newest; a pull up brings the second page
        tab(screen.findViewById(R.id.indicatorTaskHeadline), "Corp").performClick();
        // Corp sits at index 1, right after the pinned page.
        assertEquals(1, pager.getCurrentItem());
        Backend.await(() -> page(screen, "c1") != null);
        TaskHeadlineListFragment corp = page(screen, "c1");
        RecyclerView list = corp.requireView().findViewById(R.id.rcTaskHeadlineList);
        Backend.await(() -> list.getAdapter().getItemCount() == 10 && list.getChildCount() > 0);
        // News 5 leads because its priority 3 outranks the 1 of every other item. Ten of c1's
        // twelve items fit on the first page, and the load-more brings the remaining two.
        assertEquals("News 5", ((TextView) list.getChildAt(0).findViewById(R.id.tvTaskHeadlineListNormalTitle)).getText().toString());
        Views.await(corp.requireView().<com.scwang.smart.refresh.layout.SmartRefreshLayout>findViewById(R.id.refreshTaskHeadlineList)::autoLoadMore);
        Views.await(() -> list.getAdapter().getItemCount() == 12);

        // the classify popup lists the channels; picking one turns to its page
        screen.findViewById(R.id.ivTaskHeadlineClassify).performClick();
        Backend.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView channels = popup.findViewById(R.id.rcTaskHeadlineClassify);
        // Three popup rows, one per page; row 2 turns the pager to index 2, the c2 page.
        Backend.await(() -> channels.getChildCount() == 3);
        channels.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        // Turns back to Corp without animation, so the click below lands on its first row, News 5.
        pager.setCurrentItem(1, false);

        list.getChildAt(0).performClick();
        assertEquals("web_intent_to_tbc_web_activity", web.actions.get(0));
        Bundle detail = web.calls.get(0).getParamItem("web_intent_data");
        // The detail URL is the server's URL plus the headline detail route, carrying News 5's
        // contentId n5.
        assertEquals(server.url() + "/frontend-h5/#/headLine/detail?contentId=n5", detail.getString("web_intent_data_url"));
    }
}
