/*
 * Robolectric tests for the QR scanner screen and the ways into it. These are a bridge web page's
 * scanQRCodeForResult call, the CC action for a scan result, the legacy container's goTms call,
 * and the task provider's scan action. PreviewPicture is installed as a shadow and given the
 * frames each scan should see. scan builds the scanner from its starting intent, fires the preview
 * surface's created callbacks and idles the main looper so those frames get read. The stub backend
 * knows session s1 and code q1 in state WAITING, and that state shows whether a scan reached the
 * server.
 */
package com.galmetra.android.defaults.qrc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.blankj.utilcode.util.UtilsTransActivity4MainProcess;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.business.x5.TbcJavascriptInterface;
import com.galmetra.android.defaults.qrc.ui.QRCodeMainActivity;
import com.galmetra.biz.web.Page;
import com.galmetra.biz.web.ui.TbcWebActivity;
import com.galmetra.lib.base.ExtensionsKt;
import com.galmetra.lib.base.constant.WebBizConstant.WebType;
import com.galmetra.stubs.server.StubServer;
import com.galmetra.testing.Backend;
import com.galmetra.testing.Toasts;
import com.galmetra.testing.Views;
import com.tencent.smtt.sdk.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Message 105: the QR scanner reads the camera's preview and hands the code on. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PreviewPicture.class)
public class QRCodeScanTest {

    private StubServer server;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        // The seeded session s1 matches the login below, and q1 starts as WAITING for the task-tab
        // scan to change.
        server = Backend.start("{\"sessions\": {\"s1\": {\"userId\": \"u1\", \"corpCode\": \"demo\"}},"
                + " \"qrCodes\": {\"q1\": {\"state\": \"WAITING\"}}}");
        Backend.login("s1", "{\"userId\": \"u1\", \"corpCode\": \"demo\"}");
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stop() {
        server.close();
    }

    /**
     * Camera and storage permissions are granted on the application; a test that skips this sees
     * the scanner refuse with a toast.
     */
    private static void grantCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The scanner as its starter opened it, its preview surface created as the device would, showing the frames. */
    private static QRCodeMainActivity scan(Intent intent, String... frames) {
        assertEquals(QRCodeMainActivity.class.getName(), intent.getComponent().getClassName());
        // The frames are static and are set before the scanner is built, so its preview reads them
        // in the order given.
        PreviewPicture.frames = frames;
        QRCodeMainActivity scanner = Robolectric.buildActivity(QRCodeMainActivity.class, intent).setup().get();
        SurfaceView surface = scanner.findViewById(R.id.qrc_main_preview);
        // Robolectric creates no real surface, so each registered callback gets surfaceCreated by
        // hand, as a device would do once the view is shown.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        shadowOf(Looper.getMainLooper()).idle();
        return scanner;
    }

    @Test
    public void aPagesScanAnswersThePageWithTheCodeOnceAFrameIsReadable() throws Exception {
        grantCamera();
        // With a null WebType the helper starts TbcWebActivity, which is then built from the
        // host's started intent.
        ExtensionsKt.intent2TbcWeb(host, "t", "http://127.0.0.1/p", (WebType) null);
        TbcWebActivity web = Robolectric.buildActivity(TbcWebActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        Page page = new Page(web.findViewById(R.id.bridgeWebView));
        // The page is marked as loaded before the call, and cb_1 is the callback id the answer
        // must carry back.
        page.finishLoading("http://127.0.0.1/p");
        page.call("scanQRCodeForResult", "{}", "cb_1");
        Intent[] started = new Intent[1];
        // A one-element array lets the lambda hand the started intent out of the await.
        Backend.await(() -> (started[0] = shadowOf(web).getNextStartedActivity()) != null);

        // a blurred frame first: the user is told, the scan goes on
        QRCodeMainActivity scanner = scan(started[0], null, "https://x.test/join?id=7");
        // The null frame cannot be read, so a toast is shown and the scan goes on to the second
        // frame.
        assertEquals("未识别到二维码", Toasts.latest());
        Backend.await(scanner::isFinishing);
        // The answer is matched to the call by responseId cb_1, and its data must contain the text
        // from the readable frame.
        assertEquals("cb_1", page.lastMessage().get("responseId").getAsString());
        assertTrue(page.lastMessage().get("responseData").toString().contains("https://x.test/join?id=7"));
    }

    @Test
    public void aScanForAResultIsAnsweredAsFailedWhenTheCameraIsDenied() throws Exception {
        CCResult[] result = new CCResult[1];
        // The CC call is made asynchronously, with its callback run on the main thread and the
        // result written into the array.
        CC.obtainBuilder("biz_web_provide").setActionName("provide_action_web_scan_qrcode_for_result").setContext(host)
                .build().callAsyncCallbackOnMainThread((cc, r) -> result[0] = r);
        // the permission screen asks and the user says no: the caller is answered as failed
        Intent[] ask = new Intent[1];
        Backend.await(() -> (ask[0] = shadowOf(host).getNextStartedActivity()) != null);
        // The utilcode permission screen gets a denied camera result; the CC caller must then be
        // answered with a failure.
        Robolectric.buildActivity(UtilsTransActivity4MainProcess.class, ask[0]).setup().get().onRequestPermissionsResult(1,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        Backend.await(() -> result[0] != null);
        assertFalse(result[0].isSuccess());
    }

    @Test
    public void aTmsSignScanOpensTheSignPageAndATaskTabScanLogsInOnTheComputer() throws Exception {
        // no camera permission: only a toast, nothing is handed on
        QRCodeMainActivity denied = scan(new Intent(host, QRCodeMainActivity.class), "q1");
        // Without camera permission the scanner only shows a toast and finishes, and q1 stays
        // WAITING on the server.
        assertEquals("没有相机权限", Toasts.latest());
        assertTrue(denied.isFinishing());
        assertEquals("WAITING", server.data().getAsJsonObject("qrCodes").getAsJsonObject("q1").get("state").getAsString());

        grantCamera();
        AppWebViewActivity legacy = Robolectric.buildActivity(AppWebViewActivity.class,
                new Intent(host, AppWebViewActivity.class).putExtra("url", "http://127.0.0.1/tms?x=1")).setup().get();
        WebView view = Views.all(legacy.getWindow().getDecorView(), WebView.class).get(0);
        ((TbcJavascriptInterface) shadowOf((android.webkit.WebView) view).getJavascriptInterface("mobile_android"))
                .goTms("http://127.0.0.1/tms/sign.do", "sg1");
        // goTms starts the scanner through the main looper, so the looper is idled before reading
        // the started intent.
        shadowOf(Looper.getMainLooper()).idle();
        QRCodeMainActivity tms = scan(shadowOf(legacy).getNextStartedActivity(), "c9");
        Intent sign = shadowOf(tms).getNextStartedActivity();
        assertEquals(AppWebViewActivity.class.getName(), sign.getComponent().getClassName());
        // Scanning c9 opens the sign page with the sign id and the scanned code appended as
        // signId=sg1 and qrCode=c9.
        assertEquals("http://127.0.0.1/tms/sign.do?signId=sg1&qrCode=c9", sign.getStringExtra("url"));

        // A synchronous CC call to the task provider's scan action starts the scanner from the
        // host.
        CC.obtainBuilder("biz_task_provide").setActionName("task_click_scan_provide").setContext(host).build().call();
        Intent[] started = new Intent[1];
        Backend.await(() -> (started[0] = shadowOf(host).getNextStartedActivity()) != null);
        QRCodeMainActivity login = scan(started[0], "q1");
        Backend.await(login::isFinishing);
        // Scanning q1 from the task tab must move its state on the server from WAITING to SCANNED.
        assertEquals("SCANNED", server.data().getAsJsonObject("qrCodes").getAsJsonObject("q1").get("state").getAsString());
    }
}
