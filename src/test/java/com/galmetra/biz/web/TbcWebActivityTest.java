/*
 * Opens web pages through intent2TbcWeb and the biz_web component, and checks the Activity each
 * WebType selects, the app parameters appended to the loaded URL, and the bridge traffic between a
 * Page and the app. Before each test a server with one session is started and logged into, so URLs
 * gain that session's corp code and session id, and storage and camera permissions are granted.
 * Later tests cover title-bar handlers, opening further pages, reloading on return, and the
 * foreground service of the play-in-background page, which stops when a page instance is
 * destroyed.
 */
package com.galmetra.biz.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.galmetra.biz.web.service.PlayBackstageService;
import com.galmetra.biz.web.ui.AnnualBill2019WebActivity;
import com.galmetra.biz.web.ui.NoTitleBarWebActivity;
import com.galmetra.biz.web.ui.PlayBackstageWebActivity;
import com.galmetra.biz.web.ui.TbcWebActivity;
import com.galmetra.biz.web.ui.WebCourseWebActivity;
import com.galmetra.lib.base.ExtensionsKt;
import com.galmetra.lib.base.constant.WebBizConstant.WebType;
import com.galmetra.lib.jsbridge.BridgeWebView;
import com.galmetra.lib.jsbridge.CallBackFunction;
import com.galmetra.stubs.server.StubServer;
import com.galmetra.testing.Backend;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.atomic.AtomicReference;

/** Web pages opened through biz_web, and the JS bridge between page and app. */
@RunWith(RobolectricTestRunner.class)
public class TbcWebActivityTest {

    private StubServer server;
    private Activity from;

    @Before
    public void setUp() throws Exception {
        server = Backend.start("{\"sessions\": {\"s1\": {\"userId\": \"u1\", \"corpCode\": \"demo\"}}}");
        Backend.login("s1", "{\"userId\": \"u1\", \"corpCode\": \"demo\"}");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // This plain host is where every intent2TbcWeb call queues its start, and the tests read
        // those starts back from it.
        from = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.close();
    }

    /**
     * Asserts that a null WebType means TbcWebActivity, then builds that activity through setup so
     * onCreate loads its page.
     */
    private TbcWebActivity open(String title, String url) {
        ExtensionsKt.intent2TbcWeb(from, title, url, (WebType) null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(TbcWebActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(TbcWebActivity.class, next).setup().get();
    }

    private static BridgeWebView webView(Activity activity) {
        // All the web activity classes tested here share R.id.bridgeWebView, so one lookup serves
        // every page type.
        return activity.findViewById(R.id.bridgeWebView);
    }

    @Test
    public void bizWebOpensThePageWithTheAppParametersAndEveryHandler() {
        TbcWebActivity web = open("Notes", "http://127.0.0.1/wxIndex/#/notes");
        String url = shadowOf(webView(web)).getLastLoadedUrl();
        // The query is appended to the end of the given string, after the #/notes fragment, with
        // app_id first.
        assertTrue(url, url.startsWith("http://127.0.0.1/wxIndex/#/notes?app_id=CloudStudy"));
        assertTrue(url, url.contains("corp_code=demo") && url.contains("eln_session_id=s1")
                && url.contains("mobileType=android"));
        assertEquals("Notes", ((TextView) web.findViewById(R.id.tvTbcWebTitle)).getText().toString());
        // Exactly 23 handlers are registered; the list below names only some of them.
        assertEquals(23, webView(web).getMessageHandlers().size());
        assertTrue(webView(web).getMessageHandlers().keySet().containsAll(java.util.Arrays.asList(
                "setTitleStatusBar", "setTitleText", "setTitleRightBtn", "closeWebPage", "jsOpenUrl",
                "jsOpenModule", "saveImage", "wechatPay", "wechatOrder", "scanQRCodeForResult")));
    }

    @Test
    public void eachWebTypeOpensItsPageAndOthersFallBackToThePlainOne() {
        ExtensionsKt.intent2TbcWeb(from, "c", "http://127.0.0.1/c", WebType.WEB_COURSE);
        ShadowActivity.IntentForResult course = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(WebCourseWebActivity.class.getName(), course.intent.getComponent().getClassName());
        // WEB_COURSE is started for a result with request code 511.
        assertEquals(511, course.requestCode);

        // Passing an int instead of a WebType starts the plain page for a result, with that int as
        // the request code (7 here).
        ExtensionsKt.intent2TbcWeb(from, "r", "http://127.0.0.1/r", 7);
        ShadowActivity.IntentForResult forResult = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(TbcWebActivity.class.getName(), forResult.intent.getComponent().getClassName());
        assertEquals(7, forResult.requestCode);
        // Emptying the queue leaves no earlier start behind for the loop to read by mistake.
        shadowOf(from).clearNextStartedActivities();

        // Each row pairs a WebType with the Activity it must open. ANTI_SCREENCAST and NORMAL both
        // fall back to TbcWebActivity.
        Object[][] plain = {
                {WebType.TRANSPARENT_STATUS_BAR, NoTitleBarWebActivity.class},
                {WebType.ANNUAL_BILL, AnnualBill2019WebActivity.class},
                {WebType.PLAY_BACKSTAGE, PlayBackstageWebActivity.class},
                {WebType.ANTI_SCREENCAST, TbcWebActivity.class},
                {WebType.NORMAL, TbcWebActivity.class}};
        for (Object[] row : plain) {
            ExtensionsKt.intent2TbcWeb(from, "t", "http://127.0.0.1/t", (WebType) row[0]);
            Intent next = shadowOf(from).getNextStartedActivity();
            assertEquals(row[0].toString(), ((Class<?>) row[1]).getName(), next.getComponent().getClassName());
            assertEquals("http://127.0.0.1/t", next.getBundleExtra("web_intent_data").getString("web_intent_data_url"));
            @SuppressWarnings("unchecked")
            Activity page = Robolectric.buildActivity((Class<Activity>) row[1], next).setup().get();
            assertTrue(shadowOf(webView(page)).getLastLoadedUrl().startsWith("http://127.0.0.1/t?app_id="));
            // Only the transparent-status-bar page is checked for a hidden title.
            if (page instanceof NoTitleBarWebActivity) {
                assertEquals(View.GONE, page.findViewById(R.id.tvTbcWebTitle).getVisibility());
            }
        }

        // biz_web refuses an Application context and fails on an unknown action, and neither call
        // starts a page.
        CCResult fromApp = CC.obtainBuilder("biz_web").setActionName("web_intent_to_tbc_web_activity")
                .setContext(RuntimeEnvironment.getApplication()).build().call();
        assertFalse(fromApp.isSuccess());
        assertFalse(CC.obtainBuilder("biz_web").setActionName("nope").setContext(from).build().call().isSuccess());
        assertNull(shadowOf(from).getNextStartedActivity());
    }

    @Test
    public void pageCallsReachTheirHandlersAndAnswersGoBackToThePage() throws Exception {
        TbcWebActivity web = open(null, "http://127.0.0.1/p");
        BridgeWebView view = webView(web);
        Page page = new Page(view);

        // an app call made before the page has loaded waits for it
        AtomicReference<Object> answer = new AtomicReference<>();
        // The call is made before the page has loaded, so the app holds it and lastMessage stays
        // null.
        view.callHandler("ping", "{\"n\":1}", (CallBackFunction<Object>) answer::set);
        assertNull(page.lastMessage());
        // Finishing the load delivers the held ping together with a generated callbackId.
        page.finishLoading("http://127.0.0.1/p");
        JsonObject ping = page.lastMessage();
        assertEquals("ping", ping.get("handlerName").getAsString());
        assertEquals("{\"n\":1}", ping.get("data").getAsString());
        // The page answers with a responseId equal to that callbackId, which routes "pong" to the
        // app's callback.
        page.send("[{\"responseId\":\"" + ping.get("callbackId").getAsString() + "\",\"responseData\":\"pong\"}]");
        assertEquals("pong", answer.get());

        // the page's title call (a string) and status-bar call (a number, answered)
        page.call("setTitleText", "\"Hello\"", null);
        // The title payload was a plain JSON string sent without a callbackId, so no answer is
        // expected.
        assertEquals("Hello", ((TextView) web.findViewById(R.id.tvTbcWebTitle)).getText().toString());
        // Value 2 hides the toolbar. Because cb_7 was given, the handler also answers with some
        // responseData.
        page.call("setTitleStatusBar", "2", "cb_7");
        assertEquals(View.GONE, web.findViewById(R.id.toolbar).getVisibility());
        JsonObject reply = page.lastMessage();
        assertEquals("cb_7", reply.get("responseId").getAsString());
        assertTrue(reply.has("responseData"));

        // a handler name the app does not have changes nothing
        page.call("noSuchHandler", "1", "cb_8");
        // The unknown handler sends no answer, so the last message is still the cb_7 reply.
        assertEquals("cb_7", page.lastMessage().get("responseId").getAsString());
    }

    @Test
    public void rightButtonTellsThePageAndClosePageFinishes() throws Exception {
        TbcWebActivity web = open("t", "http://127.0.0.1/p");
        Page page = new Page(webView(web));
        page.finishLoading("http://127.0.0.1/p");

        // Type 4 shows the text button with its fixed label, and clicking it sends rankRule to the
        // page.
        page.call("setTitleRightBtn", "4", null);
        TextView right = web.findViewById(R.id.tvTbcWebRight);
        assertEquals(View.VISIBLE, right.getVisibility());
        assertEquals("等级规则", right.getText().toString());
        right.performClick();
        assertEquals("rankRule", page.lastMessage().get("handlerName").getAsString());

        // Type 2 uses the image button instead, and clicking it sends music with data 3.
        page.call("setTitleRightBtn", "2", null);
        web.findViewById(R.id.ivTbcWebRight).performClick();
        JsonObject music = page.lastMessage();
        assertEquals("music", music.get("handlerName").getAsString());
        assertEquals(3, music.get("data").getAsInt());

        // closeWebPage ignores its null payload and finishes the activity.
        page.call("closeWebPage", "null", null);
        assertTrue(web.isFinishing());
    }

    @Test
    public void openUrlOpensABridgePageOnlyWithAUrl() throws Exception {
        TbcWebActivity web = open("t", "http://127.0.0.1/p");
        Page page = new Page(webView(web));
        page.finishLoading("http://127.0.0.1/p");

        // Given a url, jsOpenUrl answers 1 and starts another TbcWebActivity with the title in
        // web_intent_data. Without a url it answers 0 and starts nothing.
        page.call("jsOpenUrl", "{\"title\":\"Next\",\"url\":\"http://127.0.0.1/next\",\"useJSBridge\":true}", "cb_1");
        assertEquals(1, page.lastMessage().get("responseData").getAsInt());
        Intent next = shadowOf(web).getNextStartedActivity();
        assertEquals(TbcWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Next", next.getBundleExtra("web_intent_data").getString("web_intent_data_title"));

        page.call("jsOpenUrl", "{\"title\":\"none\"}", "cb_2");
        assertEquals(0, page.lastMessage().get("responseData").getAsInt());
        assertNull(shadowOf(web).getNextStartedActivity());
    }

    @Test
    public void backFromTheFileChooserKeepsThePageAndBackFromAnotherScreenReloadsIt() {
        ExtensionsKt.intent2TbcWeb(from, "t", "http://127.0.0.1/form", (WebType) null);
        ActivityController<TbcWebActivity> open =
                Robolectric.buildActivity(TbcWebActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        BridgeWebView view = webView(open.get());
        // The count is taken after setup, so only reloads caused by the resume cycles below are
        // measured.
        int reloads = shadowOf(view).getReloadInvocations();

        // the page's file input opens the picture selector; back from it the page keeps its upload
        shadowOf(view).getWebChromeClient().onShowFileChooser(view, files -> { }, new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return null; }
        });
        open.pause().resume();
        assertEquals(reloads, shadowOf(view).getReloadInvocations());

        // The second return is not from the chooser, so the page reloads exactly once, giving
        // reloads + 1.
        open.pause().resume();
        assertEquals(reloads + 1, shadowOf(view).getReloadInvocations());
    }

    @Test
    public void playBackstagePageKeepsTheForegroundServiceRunning() throws Exception {
        ExtensionsKt.intent2TbcWeb(from, "时光轻听", "http://127.0.0.1/listen", WebType.PLAY_BACKSTAGE);
        Intent next = shadowOf(from).getNextStartedActivity();
        ActivityController<PlayBackstageWebActivity> open = Robolectric.buildActivity(PlayBackstageWebActivity.class, next).setup();
        PlayBackstageWebActivity page = open.get();
        // The play-in-background page starts PlayBackstageService as soon as it is set up.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(PlayBackstageService.class.getName(), started.getComponent().getClassName());
        // The service is built from that same Intent, and its foreground notification takes the
        // page title as its own.
        PlayBackstageService service = Robolectric.buildService(PlayBackstageService.class, started).create().get();
        android.app.Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("时光轻听", notification.extras.getString(android.app.Notification.EXTRA_TITLE));
        // A tap on the notification brings the open page back (singleTask), which keeps its address
        notification.contentIntent.send();
        // Sending the content intent queues a start on the application, which is read here.
        Intent tap = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PlayBackstageWebActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK,
                page.getPackageManager().getActivityInfo(tap.getComponent(), 0).launchMode);
        // newIntent hands the tap to the page that is already open; it keeps its loaded address
        // and stays open.
        open.newIntent(tap);
        assertTrue(shadowOf(webView(page)).getLastLoadedUrl().startsWith("http://127.0.0.1/listen?app_id="));
        assertFalse(page.isFinishing());
        // The page is finished, then a second instance built from the same Intent is destroyed,
        // and that stop of PlayBackstageService is what the last check reads.
        page.finish();
        Robolectric.buildActivity(PlayBackstageWebActivity.class, next).setup().destroy();
        assertEquals(PlayBackstageService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
    }
}
