/*
 * Tests the app square by calling biz_discover and biz_discover_provide actions through the call
 * helper and checking three things: the result, the next started activity and the stored
 * "mobile_app_list" preference. Each test first runs caller, which starts a StubServer loaded with
 * DATA, optionally logs in session s1, stores STORED and returns a started LoginActivity to call
 * from. A test with a login sees the square's fetch succeed; a test without one sees it fail. stop
 * closes the server and clears the preferences, so no stored list or session carries into the next
 * test.
 */
package com.galmetra.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.defaults.tmc.ui.TmcMainActivity;
import com.galmetra.android.defaults.uc.ui.LoginActivity;
import com.galmetra.discover.ui.AppSquareActivity;
import com.galmetra.lib.base.utils.TbcSPUtils;
import com.galmetra.stubs.server.StubServer;
import com.galmetra.testing.Backend;
import com.galmetra.testing.Toasts;
import com.galmetra.testing.RecordingComponent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/** The app square, the biz_discover actions and the biz_discover_provide catalog. */
@RunWith(RobolectricTestRunner.class)
public class AppSquareTest {

    /**
     * Only els_course_center and tool are in corp demo and either on android or on no platform.
     * The tests expect ios_only and other_corp to be missing from the saved list. Tool's name has
     * spaces around it, and the grid is expected to show it trimmed.
     */
    private static final String DATA = "{"
            + "\"sessions\": {\"s1\": {\"userId\": \"u1\", \"corpCode\": \"demo\"}},"
            + "\"mobileApps\": ["
            + "  {\"corpCode\": \"demo\", \"appType\": \"DEFAULT\", \"appCode\": \"els_course_center\", \"appName\": \"Centre\"},"
            + "  {\"corpCode\": \"demo\", \"platform\": \"ios\", \"appType\": \"OTHER\", \"appCode\": \"ios_only\"},"
            + "  {\"corpCode\": \"other\", \"appType\": \"OTHER\", \"appCode\": \"other_corp\"},"
            + "  {\"corpCode\": \"demo\", \"platform\": \"android\", \"appType\": \"OTHER\", \"appCode\": \"tool\", \"appName\": \" Tool \"}]}";
    /**
     * The fetch test waits for the preference to differ from this exact string. The failed-fetch
     * and empty-payload checks expect it unchanged, compared character for character.
     */
    private static final String STORED = "[{\"appType\": \"DEFAULT\", \"appCode\": \"els_course_center\", \"appName\": \"Centre\"},"
            + "{\"appType\": \"OTHER\", \"appCode\": \"tool\", \"appName\": \" Tool \"}]";

    private StubServer server;

    @After
    public void stop() {
        // server is still null when a test fails before caller runs, so closing is skipped then.
        if (server != null) {
            server.close();
        }
        TbcSPUtils.getSP().clear();
    }

    /**
     * With loggedIn false, no SESSIONID or CURRENTUSER is written, which is what makes the
     * square's fetch fail in the last test. The LoginActivity is only a started Activity used as
     * the call context and as the place to read started intents from.
     */
    private Activity caller(boolean loggedIn) throws Exception {
        server = Backend.start(DATA);
        if (loggedIn) {
            Backend.login("s1", "{\"userId\": \"u1\", \"corpCode\": \"demo\"}");
        }
        TbcSPUtils.getSP().put("mobile_app_list", STORED);
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * A Map becomes keyed params, any other non-null value becomes the unkeyed param, and null
     * sends no param at all. The method blocks until the callback has delivered a result, at most
     * the 15 s that Backend.await allows.
     */
    private static CCResult call(String component, String action, Context context, Object param) throws InterruptedException {
        CC.Builder builder = CC.obtainBuilder(component).setActionName(action).setContext(context);
        if (param instanceof Map) {
            builder.setParams((Map<String, ?>) param);
        } else if (param != null) {
            builder.setParamWithNoKey(param);
        }
        AtomicReference<CCResult> result = new AtomicReference<>();
        // The callback runs on the main thread, so result is only set while Backend.await idles
        // the main looper.
        builder.build().callAsyncCallbackOnMainThread((cc, r) -> result.set(r));
        Backend.await(() -> result.get() != null);
        return result.get();
    }

    private static String name(RecyclerView grid, int position) {
        // Rows exist as children only after the grid has been measured and laid out, so position
        // counts the laid-out children.
        return ((TextView) grid.getChildAt(position).findViewById(R.id.tvDiscoverAppSquareName)).getText().toString();
    }

    @Test
    public void squareListsStoredAppsSavesTheFetchedListAndOpensATappedApp() throws Exception {
        Activity caller = caller(true);
        // No answer is set, so the statistics call gets an error result back; the test only checks
        // that the call was made and what it carried.
        RecordingComponent statistics = RecordingComponent.register("child_provide");
        assertTrue(call("biz_discover", "discover_intent_activity", caller, null).isSuccess());
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(AppSquareActivity.class.getName(), intent.getComponent().getClassName());
        // Starting through discover_intent_activity sets isFromDis to true. The open-all action in
        // the next test leaves the extra out entirely.
        assertTrue(intent.getBooleanExtra("isFromDis", false));

        AppSquareActivity screen = Robolectric.buildActivity(AppSquareActivity.class, intent).setup().get();
        // The fetch finishes on another thread, so the test polls for the stored list to change
        // instead of relying on setup() alone.
        Backend.await(() -> !STORED.equals(TbcSPUtils.getSP().getString("mobile_app_list")));
        // the fetched list (own corp, android or every platform) replaces the stored one
        String saved = TbcSPUtils.getSP().getString("mobile_app_list");
        assertTrue(saved.contains("els_course_center") && saved.contains("\"tool\""));
        assertFalse(saved.contains("ios_only") || saved.contains("other_corp"));

        RecyclerView grid = screen.findViewById(R.id.rvAppSquare);
        // Measuring and laying out at a fixed 1080 by 1920 makes the adapter bind its rows as
        // children, which getChildAt and name then read.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        assertEquals(2, grid.getChildCount());
        // A DEFAULT app shows the name that MobileAppUtil derives from its code and name. Any
        // other app shows its appName trimmed, so " Tool " is shown as "Tool".
        assertEquals(MobileAppUtil.getAppDefaultName("els_course_center", "Centre"), name(grid, 0));
        assertEquals("Tool", name(grid, 1));

        // A tap on the default app first reports a child_event_statistics_provide event carrying
        // its code. It then opens TmcMainActivity.
        grid.getChildAt(0).performClick();
        assertEquals("child_event_statistics_provide", statistics.actions.get(0));
        assertTrue(statistics.params.get(0).toString().contains("els_course_center"));
        assertEquals(TmcMainActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void discoverActionsNeedAnActivityAndHandOutTheItemLayout() throws Exception {
        Activity caller = caller(true);
        assertTrue(call("biz_discover", "discover_action_home_open_other_app_module_all", caller, null).isSuccess());
        Intent all = shadowOf(caller).getNextStartedActivity();
        assertEquals(AppSquareActivity.class.getName(), all.getComponent().getClassName());
        assertFalse(all.hasExtra("isFromDis"));

        // The layout action answers with an inflated item view and the ids of its text, image and
        // parent views, all under keyed data items.
        CCResult layout = call("biz_discover", "discover_action_obtain_layout_item", caller, null);
        View item = layout.getDataItem("view");
        assertNotNull(item.findViewById(layout.<Integer>getDataItem("textId")));
        assertNotNull(item.findViewById(layout.<Integer>getDataItem("imageId")));
        assertEquals(R.id.clParent, (int) layout.<Integer>getDataItem("parentId"));

        // An Application context is not an Activity, so both actions that need one fail. The
        // unknown action fails too, and none of the three starts anything.
        Context app = RuntimeEnvironment.getApplication();
        assertFalse(call("biz_discover", "discover_intent_activity", app, null).isSuccess());
        assertFalse(call("biz_discover", "discover_action_obtain_layout_item", app, null).isSuccess());
        assertFalse(call("biz_discover", "discover_unknown", caller, null).isSuccess());
        assertNull(shadowOf(caller).getNextStartedActivity());
    }

    @Test
    public void provideAnswersIconsNamesAndSkipsEmptyPayloads() throws Exception {
        Activity caller = caller(true);
        // biz_discover_provide answers with an unkeyed value. For the icon action that value is a
        // resource number, read through Number. For the name action it is the name that
        // MobileAppUtil gives for the appCode and appName in the Map.
        assertEquals(MobileAppUtil.getAppDefaultIcon("els_course_center"),
                call("biz_discover_provide", "discover_request_get_appdefault_icon", caller, "els_course_center")
                        .<Number>getDataItemWithNoKey().intValue());
        Map<String, String> params = new java.util.HashMap<>();
        params.put("appCode", "els_course_center");
        params.put("appName", "Centre");
        assertEquals(MobileAppUtil.getAppDefaultName("els_course_center", "Centre"),
                call("biz_discover_provide", "discover_request_get_appdefault_name", caller, params).getDataItemWithNoKey());

        // An empty payload is answered with success but does nothing: the stored list stays STORED
        // and open_app starts no activity.
        assertTrue(call("biz_discover_provide", "discover_request_savematerialinfo_and_mobileapp", caller, "").isSuccess());
        assertEquals(STORED, TbcSPUtils.getSP().getString("mobile_app_list"));
        assertTrue(call("biz_discover_provide", "discover_request_open_app", caller, "").isSuccess());
        assertNull(shadowOf(caller).getNextStartedActivity());
        // An appType and appCode of ALL open the square itself instead of a single app.
        assertTrue(call("biz_discover_provide", "discover_request_open_app", caller,
                "{\"appType\": \"ALL\", \"appCode\": \"ALL\"}").isSuccess());
        assertEquals(AppSquareActivity.class.getName(), shadowOf(caller).getNextStartedActivity().getComponent().getClassName());
        assertFalse(call("biz_discover_provide", "discover_unknown", caller, null).isSuccess());
    }

    @Test
    public void failedFetchShowsTheMessageAndKeepsTheStoredList() throws Exception {
        Activity caller = caller(false);
        assertTrue(call("biz_discover", "discover_intent_activity", caller, null).isSuccess());
        Robolectric.buildActivity(AppSquareActivity.class, shadowOf(caller).getNextStartedActivity()).setup();
        // Without a login the fetch fails. The test waits for a toast, then checks that the stored
        // list was not overwritten.
        Backend.await(() -> Toasts.latest() != null);
        assertEquals(STORED, TbcSPUtils.getSP().getString("mobile_app_list"));
    }
}
