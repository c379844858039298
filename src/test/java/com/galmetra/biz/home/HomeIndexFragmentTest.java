/*
 * Obtains the custom H5 home fragment through the biz_home CC component, hosts it in a bare
 * FragmentActivity and checks the URL its BridgeWebView loads. It then fetches that URL from the
 * server, drives a jsOpenUrl bridge message through the WebViewClient, and checks that pull to
 * refresh reloads the page twice. setUp seeds a page at wxIndex/ and logs u1 in for corp demo; the
 * server is closed after each test.
 */
package com.galmetra.biz.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.billy.cc.core.component.CC;
import com.galmetra.biz.home.ui.HomeIndexFragment;
import com.galmetra.biz.web.ui.TbcWebActivity;
import com.galmetra.lib.base.api.UrlConstant;
import com.galmetra.lib.jsbridge.BridgeWebView;
import com.galmetra.stubs.server.StubServer;
import com.galmetra.testing.Backend;
import com.galmetra.testing.Views;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Set;

/** The custom H5 home tab handed out by biz_home. */
@RunWith(RobolectricTestRunner.class)
public class HomeIndexFragmentTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start("{\"sessions\": {\"s1\": {\"userId\": \"u1\", \"corpCode\": \"demo\"}},"
                + "\"pages\": {\"wxIndex/\": {\"title\": \"Custom home\", \"body\": \"Welcome\"}}}");
        // Set before the fragment is created, so the home URL is built on the local server.
        UrlConstant.INSTANCE.setWEB_BASE_URL(server.url());
        Backend.login("s1", "{\"userId\": \"u1\", \"corpCode\": \"demo\"}");
    }

    @After
    public void stopServer() {
        server.close();
    }

    @Test
    public void customHomeLoadsTheH5HomeOpensUrlsAndReloadsOnPull() throws Exception {
        // The action returns the fragment as its keyless data item; an unknown action fails, as
        // checked at the end.
        Fragment home = CC.obtainBuilder("biz_home").setActionName("home_new_instance_home_index_fragment")
                .build().call().getDataItemWithNoKey();
        assertTrue(home instanceof HomeIndexFragment);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, and the idle that follows runs posted
        // work such as the page load.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        BridgeWebView view = home.requireView().findViewById(R.id.wvHome);
        String url = shadowOf(view).getLastLoadedUrl();
        // The URL carries app_id CloudStudy and the session's corp_code demo.
        assertTrue(url, url.startsWith(server.url() + "/wxIndex/#/appCustomHome?app_id=CloudStudy") && url.contains("corp_code=demo"));
        // Exactly these two handlers are registered, no more.
        assertEquals(Set.of("jsOpenUrl", "jsOpenModule"), view.getMessageHandlers().keySet());
        // the stand-in server answers the page's path with its page
        java.net.HttpURLConnection get = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        String html = new String(get.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(html, html.contains("<title>Custom home</title>") && html.contains("Welcome"));

        // the page opens a bridge page
        shadowOf(view).getWebViewClient().onPageFinished(view, url);
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "yy://__QUEUE_MESSAGE__/");
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "yy://return/_fetchQueue/" + URLEncoder.encode(
                "[{\"handlerName\":\"jsOpenUrl\",\"data\":{\"title\":\"News\",\"url\":\"http://127.0.0.1/news\","
                        + "\"useJSBridge\":true}}]", StandardCharsets.UTF_8.name()));
        // The handler opens TbcWebActivity, passing the URL inside the web_intent_data bundle.
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(TbcWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://127.0.0.1/news", next.getBundleExtra("web_intent_data").getString("web_intent_data_url"));

        // pull to refresh reloads the page
        int reloads = shadowOf(view).getReloadInvocations();
        SmartRefreshLayout refresh = home.requireView().findViewById(R.id.refreshHomeWebLayout);
        // autoRefresh's boolean result is the awaited condition; the reload count must then rise
        // by exactly one.
        Views.await(refresh::autoRefresh);
        Views.await(() -> shadowOf(view).getReloadInvocations() == reloads + 1);
        // the spinner is done, so a second pull reloads again
        Views.await(refresh::autoRefresh);
        Views.await(() -> shadowOf(view).getReloadInvocations() == reloads + 2);

        // An unknown action name fails the CC call.
        assertFalse(CC.obtainBuilder("biz_home").setActionName("nope").build().call().isSuccess());
    }
}
