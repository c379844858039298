/*
 * Checks four helpers. The first two run against a stub backend started with session s1: file
 * upload through FileUploadUtil, and QR code reporting through QRCodeService. WxLoginUtil is
 * checked for the binding screen it starts and the local broadcast it sends. RxBus is checked for
 * event delivery by id and for sticky events. The RxJava results are taken synchronously with
 * toBlocking().single(), so each assertion sees the finished call.
 */
package com.galmetra.android.defaults.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galmetra.android.defaults.app.business.domain.FileUploadResult;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.utils.FileUploadUtil;
import com.galmetra.android.defaults.qrc.api.QRCodeService;
import com.galmetra.android.defaults.qrc.api.RequestQrcode;
import com.galmetra.android.defaults.uc.ui.UcBindingWeiXinActivity;
import com.galmetra.android.defaults.wxapi.domain.WxLoginUserInfo;
import com.galmetra.android.defaults.wxapi.util.WxLoginUtil;
import com.galmetra.stubs.server.StubServer;
import com.galmetra.testing.Backend;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valvirex.rxbus.Event;
import com.valvirex.rxbus.RxBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.schedulers.Schedulers;

/** File upload, QRCodeService, WeChat login helpers, RxBus. */
@RunWith(RobolectricTestRunner.class)
public class CoreUtilsTest {

    /**
     * Stays null for the tests that need no backend, so stop checks it before closing.
     */
    private StubServer server;

    @After
    public void stop() {
        if (server != null) {
            server.close();
        }
    }

    /**
     * more is pasted into the top-level JSON object after sessions, so it must be empty or start
     * with a comma. For example, ", \"qrCodes\": {...}" adds a qrCodes member.
     */
    private StubServer start(String more) throws Exception {
        server = Backend.start("{\"sessions\": {\"s1\": {\"userId\": \"u1\", \"corpCode\": \"demo\"}}" + more + "}");
        Backend.login("s1", "{\"userId\": \"u1\", \"corpCode\": \"demo\"}");
        return server;
    }

    /**
     * Writes the content to a file with that name in the system temp directory, replacing an
     * earlier one. The uploaded size is the byte count: "tiny" is 4 and "audio-bytes" is 11.
     */
    private static String file(String name, String content) throws Exception {
        File f = new File(System.getProperty("java.io.tmpdir"), name);
        Files.write(f.toPath(), content.getBytes());
        return f.getPath();
    }

    @Test
    public void filesGoToTheAddressTheBackendGivesInOrderAndAFailedAddressGivesNoResult() throws Exception {
        start("");
        // Until the backend data holds a fileServer address, the upload yields a null result
        // rather than an error.
        assertNull(FileUploadUtil.uploadFileAndGetResult(file("a.png", "tiny"), false).toBlocking().single());

        // Points the file server at the stub itself, so the following uploads land in its files
        // array.
        server.data().addProperty("fileServer", server.url());
        FileUploadResult one = FileUploadUtil.uploadFileAndGetResult(file("a.png", "tiny"), true).toBlocking().single();
        assertEquals("f1", one.getStoredFileId());
        assertEquals(server.url() + "/fs/files/f1", one.getSignedUrl());
        // LinkedHashMap keeps insertion order (7, then 3) rather than key order, and the result
        // list follows it. Order 7 comes first and c.mp3, sent second, gets id f3.
        Map<Integer, String> ordered = new LinkedHashMap<>();
        ordered.put(7, file("b.mp3", "audio-bytes"));
        ordered.put(3, file("c.mp3", "more"));
        List<FileUploadResult> audio = FileUploadUtil.upLoadNormalAudioFileResultListWithOrder(ordered).toBlocking().single();
        assertEquals(Integer.valueOf(7), audio.get(0).getOrder());
        assertEquals("f3", audio.get(1).getStoredFileId());
        JsonObject first = server.data().getAsJsonArray("files").get(0).getAsJsonObject();
        assertTrue(first.get("fileName").getAsString().endsWith(".png"));
        // Size 4 is the byte length of "tiny"; the second file's 11 is "audio-bytes". The true
        // flag passed for a.png is stored as private.
        assertEquals(4, first.get("size").getAsInt());
        assertTrue(first.get("private").getAsBoolean());
        assertEquals(11, server.data().getAsJsonArray("files").get(1).getAsJsonObject().get("size").getAsInt());
    }

    @Test
    public void aScannedQrCodeIsReported() throws Exception {
        start(", \"qrCodes\": {\"q1\": {\"state\": \"WAITING\"}}");
        QRCodeService service = ServiceManager.getService(QRCodeService.class);
        // The first report of the waiting code succeeds and moves it to SCANNED. A second report
        // of the same code comes back with a message instead.
        assertTrue(service.qrCodeResult(new RequestQrcode("q1")).toBlocking().single().isSuccessful());
        assertEquals("SCANNED", server.data().getAsJsonObject("qrCodes").getAsJsonObject("q1").get("state").getAsString());
        assertEquals("qr code already used", service.qrCodeResult(new RequestQrcode("q1")).toBlocking().single().getMsg());
    }

    @Test
    public void weChatLoginHelpersOpenTheBindingScreenAndBroadcastTheUser() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WxLoginUserInfo user = new Gson().fromJson("{\"openid\": \"o1\", \"nickname\": \"Ann\", \"unionid\": \"un1\"}", WxLoginUserInfo.class);
        List<Intent> got = new ArrayList<>();
        // The receiver listens only for the related_wx_action local broadcast and keeps each
        // intent it gets.
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent);
            }
        }, new IntentFilter("related_wx_action"));

        WxLoginUtil util = new WxLoginUtil(activity);
        util.navigateToBindWxAccountActivity(user, "demo", "ann");
        Intent bind = shadowOf(activity).getNextStartedActivity();
        assertEquals(UcBindingWeiXinActivity.class.getName(), bind.getComponent().getClassName());
        // The binding screen receives the whole user object plus the corp code under CORPCODE.
        assertEquals("o1", ((WxLoginUserInfo) bind.getSerializableExtra("wxLoginUserInfo")).getOpenid());
        assertEquals("demo", bind.getStringExtra("CORPCODE"));
        UcBindingWeiXinActivity screen = Robolectric.buildActivity(UcBindingWeiXinActivity.class, bind).setup().get();
        screen.findViewById(com.galmetra.android.defaults.R.id.uc_binding_weixin_back).performClick();
        assertTrue(screen.isFinishing());

        util.notifyToChangeData(user);
        // LocalBroadcastManager delivers through a main-looper handler, so the looper must run
        // before got holds the intent.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Ann", got.get(0).getStringExtra("nickname"));
        assertEquals("un1", got.get(0).getStringExtra("unionid"));
    }

    @Test
    public void rxBusHandsEventsToSubscribersOfTheirCodeAndStickyOnesToLaterSubscribers() throws Exception {
        // The trampoline scheduler runs subscribers on the posting thread, so each post has been
        // handled by the time it returns.
        RxBus bus = new RxBus.Builder().setScheduler(Schedulers.trampoline()).build();
        List<Integer> got = new ArrayList<>();
        // Subscribed to ids 1 and 3 only, so event 2 is dropped. Sticky 3 still reaches this
        // subscriber, which is already present.
        bus.subscribe(new Integer[]{1, 3}, e -> got.add(e.getId()));
        bus.post(new Event(1));
        bus.post(new Event(2));
        bus.postSticky(new Event(3));
        assertEquals(List.of(1, 3), got);

        List<Integer> late = new ArrayList<>();
        // A subscriber added after the sticky post gets 3 at once, while observe(2) sees only the
        // event 2 posted afterwards, giving [3, 2].
        bus.subscribe(new Integer[]{3}, e -> late.add(e.getId()));
        bus.observe(2).subscribe(e -> late.add(e.getId()));
        bus.post(new Event(2));
        assertEquals(List.of(3, 2), late);
    }
}
