/*
 * Opens a TbcWebActivity against a server that has one session and one novice task, then plays
 * page-side bridge calls through Page and checks what each handler does: files written, screens
 * started, answers sent back under the caller's callbackId, toasts shown and records added on the
 * server. setUp logs in, grants storage and camera permissions, opens the page through
 * intent2TbcWeb and finishes its load, so every test starts with a live bridge; the server is
 * closed after each test. WeChat Pay outcomes are produced by sending WXPayEntryActivity a reply
 * bundle through the WeChat SDK's MMessageActV2.
 */
package com.galmetra.biz.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galmetra.android.defaults.els.ui.ElsDetailNewActivity;
import com.galmetra.android.defaults.eim.util.EimPopupActUtil;
import com.galmetra.android.defaults.exam.ui.ExamIndexActivity;
import com.galmetra.android.defaults.map.ui.MapStageDetailActivity;
import com.galmetra.android.defaults.wxapi.WXPayEntryActivity;
import com.galmetra.biz.task.ui.TaskHeadlineActivity;
import com.galmetra.biz.web.ui.TbcWebActivity;
import com.galmetra.lib.base.ExtensionsKt;
import com.galmetra.lib.base.constant.CommonConstant;
import com.galmetra.lib.base.constant.WebBizConstant.WebType;
import com.galmetra.lib.base.utils.TbcSPUtils;
import com.galmetra.stubs.server.StubServer;
import com.galmetra.testing.Backend;
import com.galmetra.testing.Toasts;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.Base64;

/** What the bridge handlers of a web page do with the page's calls. */
@RunWith(RobolectricTestRunner.class)
public class BridgeHandlersTest {

    /**
     * The server holds the data that handlers write through their requests, and tests read it back
     * with data().
     */
    private StubServer server;
    private TbcWebActivity web;
    private Page page;

    @Before
    public void setUp() throws Exception {
        // The single TASK_KM_DOWNLOAD novice task is the record that accomplishedNoviceTask later
        // marks with doneBy.
        server = Backend.start("{\"sessions\": {\"s1\": {\"userId\": \"u1\", \"corpCode\": \"demo\"}}, \"noviceTasks\":"
                + " [{\"coinTaskName\": \"TASK_KM_DOWNLOAD\", \"taskDescription\": \"Download\", \"coinAmount\": 5}]}");
        Backend.login("s1", "{\"userId\": \"u1\", \"corpCode\": \"demo\"}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // A null WebType yields the plain TbcWebActivity Intent, which the next line builds from
        // the host's queue.
        ExtensionsKt.intent2TbcWeb(from, "t", "http://127.0.0.1/p", (WebType) null);
        web = Robolectric.buildActivity(TbcWebActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        // The app only sends what it queued once it sees onPageFinished, so finishLoading has to
        // run before any call is made.
        page = new Page(web.findViewById(R.id.bridgeWebView));
        page.finishLoading("http://127.0.0.1/p");
    }

    @After
    public void stopServer() {
        server.close();
    }

    @Test
    public void saveImageWritesTheInlineImageUnderItsBareName() throws Exception {
        // Only the byte count of the saved file is checked, so the content is arbitrary.
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        // The name carries directories, yet the file lands in TBC_IMG_DIR under its last segment
        // alone, pic.png.
        page.call("saveImage", "{\"name\":\"a/b/pic.png\",\"BASE64\":\"" + Base64.getEncoder().encodeToString(png)
                + "\"}", "cb_1");
        assertTrue(page.lastMessage().get("responseData").getAsBoolean());
        File saved = new File(CommonConstant.INSTANCE.getTBC_IMG_DIR(), "pic.png");
        assertEquals(png.length, saved.length());

        // Without a BASE64 field the handler writes nothing and answers false, still tagged with
        // the caller's cb_2.
        page.call("saveImage", "{\"name\":\"none.png\"}", "cb_2");
        assertEquals("cb_2", page.lastMessage().get("responseId").getAsString());
        assertFalse(page.lastMessage().get("responseData").getAsBoolean());
    }

    @Test
    public void openModuleByNameReachesItsComponentAndUnknownTargetsOpenNothing() throws Exception {
        // Type 0 looks the module up by name within the app. "headline" opens
        // TaskHeadlineActivity, and the page is answered with 1.
        page.call("jsOpenModule", "{\"type\":0,\"name\":\"headline\"}", "cb_1");
        assertEquals(1, page.lastMessage().get("responseData").getAsInt());
        Intent next = shadowOf(web).getNextStartedActivity();
        assertEquals(TaskHeadlineActivity.class.getName(), next.getComponent().getClassName());

        // an unknown name opens nothing (the page still gets 1); a type-1 module and a link without
        // the bridge go through biz_home_provide
        page.call("jsOpenModule", "{\"type\":0,\"name\":\"no_such_module\"}", "cb_2");
        assertEquals(1, page.lastMessage().get("responseData").getAsInt());
        assertNull(shadowOf(web).getNextStartedActivity());
        page.call("jsOpenModule", "{\"type\":1,\"name\":\"ems_my_exam\"}", "cb_3");
        assertEquals(ExamIndexActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        page.call("jsOpenUrl", "{\"url\":\"http://127.0.0.1/x\",\"useJSBridge\":false}", "cb_4");
        assertEquals("http://127.0.0.1/x", shadowOf(web).getNextStartedActivity().getStringExtra("url"));

        // A JSON null payload is the only case here that is answered with 0.
        page.call("jsOpenModule", "null", "cb_5");
        assertEquals(0, page.lastMessage().get("responseData").getAsInt());
    }

    /** WeChat answers a pay request as it does: it starts the app's WXPayEntryActivity with its answer. */
    private static void weChatAnswers(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // PayResp.toBundle has already written errCode into the bundle; the token key is added
        // alongside it before sending.
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp?appid=";
        args.flags = MMessageActV2.Args.INVALID_FLAGS;
        args.bundle = bundle;
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        // MMessageActV2.send starts the activity from the Application, so its Intent is read from
        // the application's shadow queue, not the web activity's.
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // WXPayEntryActivity finishes itself once it has handled the answer.
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get().isFinishing());
    }

    @Test
    public void aWeChatOrderGetsAPrepayIdAndThePaymentEndsWithWeChatsAnswer() throws Exception {
        // The unified order goes to the setting's address, here the stand-in's WeChat Pay
        page.call("wechatOrder", "\"{\\\"body\\\":\\\"课程\\\",\\\"out_trade_no\\\":\\\"o1\\\",\\\"total_fee\\\":100}\"", "cb_1");
        // The order payload is a JSON string that holds escaped JSON, so the handler gets the
        // order as text. The order goes over the network, so the test waits until a message
        // reaches the page.
        Backend.await(() -> page.lastMessage() != null);
        // The prepay id the server recorded for the first order must appear in the page's answer
        // together with SUCCESS.
        String prepayId = server.data().getAsJsonArray("wxOrders").get(0).getAsJsonObject().get("prepay_id").getAsString();
        String order = page.lastMessage().get("responseData").toString();
        assertTrue(order, order.contains(prepayId) && order.contains("SUCCESS"));

        // Each pay request waits for WeChat's answer: paid, failed, cancelled
        String[] toasts = {null, "支付发生错误", "用户取消支付"};
        // The loop index sets the errCode: i=0 sends 0 (paid), i=1 sends -1 and i=2 sends -2, each
        // matched with toasts[i].
        for (int i = 0; i < 3; i++) {
            // Clearing the static callId lets the await below see that this wechatPay call has
            // registered its callback id.
            WXPayEntryActivity.callId = null;
            page.call("wechatPay", "\"" + prepayId + "\"", "cb_p" + i);
            Backend.await(() -> WXPayEntryActivity.callId != null);
            weChatAnswers(-i);
            if (toasts[i] == null) {
                // Only the paid case answers the page, so only cb_p0 is ever expected as a
                // responseId.
                Backend.await(() -> "cb_p0".equals(page.lastMessage().get("responseId").getAsString()));
                // The response data is JSON inside a string, so backslashes are stripped before
                // looking for the success flag.
                assertTrue(page.lastMessage().get("responseData").toString().replace("\\", "").contains("\"success\":true"));
            } else {
                String toast = toasts[i];
                Backend.await(() -> toast.equals(Toasts.latest()));
            }
            // Whatever the outcome, the static callId is back to null before the next request.
            assertNull(WXPayEntryActivity.callId);
        }
    }

    @Test
    public void learningCallsOpenTheirScreensAndFinishingACourseClosesThePage() throws Exception {
        // No callbackId is passed: these handlers act by starting screens from the web activity,
        // not by answering.
        page.call("openStudyMapStageDetail", "{\"rmProjectId\":\"r1\",\"stageId\":\"st1\",\"process\":\"50\",\"mobileMapTemplate\":\"T1\"}", null);
        Intent stage = shadowOf(web).getNextStartedActivity();
        assertEquals(MapStageDetailActivity.class.getName(), stage.getComponent().getClassName());
        assertEquals("st1", stage.getStringExtra("STAGE_ID"));

        // Type 1 opens the course detail screen with resId as courseId, while type 5 fails and
        // only shows a toast.
        page.call("downloadResources", "{\"type\":1,\"resId\":\"c1\"}", null);
        Intent course = shadowOf(web).getNextStartedActivity();
        assertEquals(ElsDetailNewActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("c1", course.getStringExtra("courseId"));
        page.call("downloadResources", "{\"type\":5,\"resId\":\"c1\"}", null);
        assertEquals("下载失败", Toasts.latest());

        page.call("playSco", "{\"courseId\":\"c1\",\"scoId\":\"s9\"}", null);
        // playSco starts its screen for a result with request code 103 and passes scoId on as
        // sco_id.
        ShadowActivity.IntentForResult sco = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(103, sco.requestCode);
        assertEquals("s9", sco.intent.getStringExtra("sco_id"));

        // an unselected micro course is selected for the user first
        page.call("enterTinyCourse", "{\"isSelected\":false,\"courseId\":\"t1\"}", null);
        // Selecting the course is a server request, so the test waits until the server data has a
        // microCourseSelections array.
        Backend.await(() -> server.data().has("microCourseSelections"));
        assertEquals("t1", server.data().getAsJsonArray("microCourseSelections").get(0).getAsJsonObject().get("courseId").getAsString());

        // finishCourse finishes the page with result code 511, the same value WEB_COURSE uses as
        // its request code, and returns the score as a double extra (90.0).
        page.call("finishCourse", "{\"score\":90,\"coinAmount\":2}", null);
        assertTrue(web.isFinishing());
        assertEquals(511, shadowOf(web).getResultCode());
        assertEquals(90.0, shadowOf(web).getResultIntent().getDoubleExtra("score", 0), 0);
    }

    @Test
    public void completionCallsReportTheNoviceTaskTheActivityAndTheVote() throws Exception {
        // A bare JSON string payload ends up in EimPopupActUtil's static finishedMaterialId.
        page.call("completedActivity", "\"m7\"", null);
        assertEquals("m7", EimPopupActUtil.finishedMaterialId);

        // isShowTbcCoin is turned on before the report, which reaches the server as a doneBy field
        // on the task record.
        TbcSPUtils.getSP().put(TbcSPUtils.Constant.isShowTbcCoin, true);
        page.call("accomplishedNoviceTask", "{\"taskType\":\"TASK_KM_DOWNLOAD\",\"appCode\":\"km_user\"}", null);
        Backend.await(() -> server.data().getAsJsonArray("noviceTasks").get(0).getAsJsonObject().has("doneBy"));

        // publishVoteResult closes the page with RESULT_OK and returns voteId, not actMatId, as
        // materialId.
        page.call("publishVoteResult", "{\"voteId\":\"v1\",\"voteType\":\"SINGLE\",\"actMatId\":\"a1\"}", null);
        assertTrue(web.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
        assertEquals("v1", shadowOf(web).getResultIntent().getStringExtra("materialId"));
    }
}
