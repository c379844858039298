/*
 * Checks the biz_index_provide actions reached from the main tabs. Before each test a stub backend
 * with one session and one Android app version is started, the user is logged in, and a
 * RecordingComponent named child_provide is registered to capture the analytics params sent to it.
 * The first test shows that opening the tabs schedules the upload job and routes a pending push,
 * then routes a later push through the push action. The second taps the discover tab and its
 * colleague entry, checks the recorded channels, and opens the community and advert screens. The
 * micro-audio screen opens only after the permissions are granted.
 */
package com.galmetra.android.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.dis.ui.DisColleagueSendActivity;
import com.galmetra.android.defaults.dis.ui.DisWorkCircleActivity;
import com.galmetra.android.defaults.dis.ui.DiscoverMainFragment;
import com.galmetra.android.defaults.eim.ui.EimChatActivity;
import com.galmetra.android.defaults.ugc.ui.UgcAudioMicroMakeActivity;
import com.galmetra.biz.index.ui.IndexTabActivity;
import com.galmetra.lib.base.GlobalData;
import com.galmetra.stubs.server.StubServer;
import com.galmetra.testing.Backend;
import com.galmetra.testing.MainTabs;
import com.galmetra.testing.RecordingComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** biz_index_provide's tab fragments, tab analytics, community, push, advert and event-upload actions. */
@RunWith(RobolectricTestRunner.class)
public class BizIndexProvideComponentTest {

    private StubServer server;
    /**
     * Collects the params of every call to child_provide; tests read them in arrival order.
     */
    private RecordingComponent child;

    @Before
    public void start() throws Exception {
        server = Backend.start("{\"sessions\": {\"s1\": {\"userId\": \"u1\", \"corpCode\": \"demo\"}},"
                + "\"appVersions\": [{\"appId\": \"sampleapp\", \"terminal\": \"ANDROID\", \"version\": \"1.0.0\"}]}");
        Backend.login("s1", "{\"userId\": \"u1\", \"corpCode\": \"demo\"}");
        // Registered before any tab opens, so the first tab's analytics are captured too.
        child = RecordingComponent.register("child_provide");
    }

    @After
    public void stop() {
        server.close();
    }

    private static CCResult call(Context context, String action) {
        return CC.obtainBuilder("biz_index_provide").setActionName(action).setContext(context).build().call();
    }

    private static String started(IndexTabActivity index) {
        Intent next = shadowOf(index).getNextStartedActivity();
        // Null when nothing was started, so callers can compare class names directly.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void startSchedulesTheEventUploadAndRoutesThePendingPush() {
        // The push is set before the tabs open, so opening them routes it.
        GlobalData.getInstance().setPushMessage("custom_link", "http://x.test/push");
        IndexTabActivity index = MainTabs.open();
        JobScheduler jobs = (JobScheduler) RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // By the time MainTabs.open returns, the first pending job already has id 123.
        assertEquals(123, jobs.getAllPendingJobs().get(0).getId());
        Intent push = shadowOf(index).getNextStartedActivity();
        assertEquals(AppWebViewActivity.class.getName(), push.getComponent().getClassName());
        assertTrue(push.getStringExtra("url").startsWith("http://x.test/push"));
        // The type is cleared after routing, so the same push is not routed twice.
        assertNull("the push is cleared", GlobalData.getInstance().getPushMessageType());

        GlobalData.getInstance().setPushMessage("PUBLISH_MATERIAL", "m7");
        // The second push is routed by the action call, not by reopening the tabs.
        call(index, "index_intent_push_message_provide");
        Intent chat = shadowOf(index).getNextStartedActivity();
        assertEquals(EimChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("m7", chat.getStringExtra("materialId"));
        // The job action is refused without an Activity context.
        assertFalse("a screen is needed", call(RuntimeEnvironment.getApplication(), "index_start_ck_job_service_provide").isSuccess());
    }

    @Test
    public void discoverTabIsRecordedAndCommunityEntriesOpenTheirScreens() throws Exception {
        IndexTabActivity index = MainTabs.open();
        // Taps the tab by its label text.
        MainTabs.tap(index, "发现");
        MainTabs.shown(index, DiscoverMainFragment.class).getView()
                .findViewById(com.galmetra.android.defaults.R.id.home_discover_colleague).performClick();
        assertEquals(DisWorkCircleActivity.class.getName(), started(index));
        // The order matters: entry 0 is the tab channel "discover", entry 1 the colleague circle
        // opened from it.
        assertTrue(child.params.toString(), child.params.get(0).toString().contains("\"channel\":\"discover\""));
        assertTrue(child.params.get(1).toString().contains("\"channel\":\"colleague_circle\""));

        call(index, "index_intent_community_post_provide");
        assertEquals(DisColleagueSendActivity.class.getName(), started(index));
        // The call succeeds but only starts a permission request; no recording screen opens yet.
        assertTrue(call(index, "index_intent_community_micro_audio_provide").isSuccess());
        assertEquals("the permissions are asked for, no recording yet", "android.content.pm.action.REQUEST_PERMISSIONS",
                shadowOf(index).getNextStartedActivity().getAction());
        // Once the three permissions are granted, the same action opens the recording screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        call(index, "index_intent_community_micro_audio_provide");
        assertEquals(UgcAudioMicroMakeActivity.class.getName(), started(index));

        // Here the link data comes as separate keyed params, unlike the single unkeyed JSON string
        // of the home banner action.
        CC.obtainBuilder("biz_index_provide").setActionName("index_intent_advert_popup_detail_provide").setContext(index)
                .addParam("sourceType", "LINK").addParam("linkUrl", "http://x.test/ad").addParam("linkTitle", "Ad")
                .build().call();
        Intent advert = shadowOf(index).getNextStartedActivity();
        assertEquals("Ad", advert.getStringExtra("title"));
        assertTrue(advert.getStringExtra("url").startsWith("http://x.test/ad"));
    }
}
