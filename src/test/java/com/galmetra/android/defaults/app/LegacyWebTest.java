/*
 * Robolectric tests that drive the app-code launcher and the legacy web container from a plain
 * host activity, then read back what was started. The launcher test maps each app code to a screen
 * by the class name of the next started intent. The container test logs a session in, lets the
 * launcher build the intent, and starts the web activity from that same intent. It then checks the
 * loaded URL, the title, the secure window flag and the JavaScript object registered as
 * mobile_android. Started intents are taken off a queue in order, so each assertion reads the
 * launch the call just before it made.
 */
package com.galmetra.android.defaults.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.business.x5.TbcJavascriptInterface;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.dis.domain.ColleagueShare;
import com.galmetra.android.defaults.dis.ui.DisColleagueSendShareActivity;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.testing.Views;
import com.google.gson.Gson;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Modules by app code, the legacy web container, its `mobile_android` JS API, its links. */
@RunWith(RobolectricTestRunner.class)
public class LegacyWebTest {

    /**
     * A bare activity set up through its lifecycle gives the launcher a context whose started
     * intents Robolectric records.
     */
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Takes the next recorded intent off the queue, so two calls read two different launches; null
     * means nothing was started.
     */
    private String opened() {
        Intent next = shadowOf(host).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void appCodesOpenTheirModules() {
        // An app of type ALL, parsed from JSON with no app code, is expected to open the app
        // square.
        MobileAppUtil.openApp(host, new Gson().fromJson("{\"appType\": \"ALL\"}", MobileApp.class), null);
        assertEquals("com.galmetra.discover.ui.AppSquareActivity", opened());
        MobileAppUtil.openDefaultApp(host, "up_my_course", "Courses", null);
        assertEquals("com.galmetra.biz.course.ui.CourseIndexActivity", opened());
        MobileAppUtil.openDefaultApp(host, "km_user", "Knowledge", null);
        // km_user has no native screen here and goes to the generic web container.
        assertEquals(AppWebViewActivity.class.getName(), opened());
        MobileAppUtil.openDefaultApp(host, "wp_oa", "OA", null);
        // The queue is read directly rather than through opened(), because the check is on the url
        // extra: it must be https and carry an elsSign parameter.
        String oa = shadowOf(host).getNextStartedActivity().getStringExtra("url");
        assertTrue(oa, oa.startsWith("https://") && oa.contains("elsSign="));
    }

    @Test
    public void theWebContainerLoadsTheLinkAndAnswersThePagesCalls() {
        // Session s1 and corpCode demo are what show up later as eln_session_id=s1 and
        // corp_code=demo in the loaded URL.
        com.galmetra.testing.Backend.login("s1", "{\"userId\": \"u1\", \"corpCode\": \"demo\", \"adminRole\": false}");
        com.galmetra.android.mc.storage.TbcSharedpreferences.save("km_user", true);
        MobileAppUtil.openDefaultApp(host, "km_user", "Surveys", null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals("km_user", intent.getStringExtra("appCode"));
        // Building the container from the launcher's own intent checks the real hand-off,
        // including the appCode extra.
        AppWebViewActivity web = Robolectric.buildActivity(AppWebViewActivity.class, intent).setup().get();
        // FLAG_SECURE must be set on the window, which keeps its content out of screenshots and
        // screen recordings.
        assertTrue((web.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_SECURE) != 0);
        WebView view = Views.all(web.getWindow().getDecorView(), WebView.class).get(0);
        // The cast to the platform WebView lets Robolectric's shadow report the last URL the
        // container loaded.
        String url = shadowOf((android.webkit.WebView) view).getLastLoadedUrl();
        // The URL is checked in pieces: the knowledge route with a channel, then the app, corp and
        // session ids in that order, then isShowWxShare=false at the very end.
        assertTrue(url, url.contains("/wxKnowledge/#/?channel=")
                && url.contains("&app_id=sampleapp&corp_code=demo&eln_session_id=s1&") && url.endsWith("&isShowWxShare=false"));
        assertEquals("Surveys", ((TextView) web.findViewById(R.id.app_webview_title_tv)).getText().toString());

        // mobile_android is the name the page's script uses to reach this interface, so calling
        // its methods directly does what a page call would.
        TbcJavascriptInterface js = (TbcJavascriptInterface) shadowOf((android.webkit.WebView) view).getJavascriptInterface("mobile_android");
        js.setWebTitle("My surveys");
        assertEquals("My surveys", ((TextView) web.findViewById(R.id.app_webview_title_tv)).getText().toString());
        assertFalse(js.isSupportWxPay());
        js.shareToDisWorkCircle("T", "D", "http://s/1", "http://i/1", "r1", "KM");
        // The share runs through the main looper, so the looper is idled before the started intent
        // can be read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent share = shadowOf(web).getNextStartedActivity();
        assertEquals(DisColleagueSendShareActivity.class.getName(), share.getComponent().getClassName());
        // The fifth argument, r1, must come through as the resource id of the ColleagueShare
        // extra.
        assertEquals("r1", ((ColleagueShare) share.getSerializableExtra("shareKmDetail")).getResourceId());
        assertEquals(View.GONE, web.findViewById(R.id.right_btn).getVisibility());
    }
}
