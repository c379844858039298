package com.galmetra.biz.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.galmetra.android.defaults.els.ui.ElsDetailNewActivity;
import com.galmetra.android.defaults.eim.util.EimPopupActUtil;
import com.galmetra.android.defaults.exam.ui.ExamIndexActivity;
import com.galmetra.android.defaults.map.ui.MapStageDetailActivity;
import com.galmetra.android.defaults.qrc.ui.QRCodeMainActivity;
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
import com.tencent.mm.sdk.modelbase.BaseResp;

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

/** J131, J133–J136: what the bridge handlers of a web page do with the page's calls. */
@RunWith(RobolectricTestRunner.class)
public class BridgeHandlersTest {

    private StubServer server;
    private TbcWebActivity web;
    private Page page;

    @Before
    public void setUp() throws Exception {
        server = Backend.start("{\"sessions\": {\"s1\": {\"userId\": \"u1\", \"corpCode\": \"demo\"}}, \"noviceTasks\":"
                + " [{\"coinTaskName\": \"TASK_KM_DOWNLOAD\", \"taskDescription\": \"Download\", \"coinAmount\": 5}]}");
        Backend.login("s1", "{\"userId\": \"u1\", \"corpCode\": \"demo\"}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ExtensionsKt.intent2TbcWeb(from, "t", "http://127.0.0.1/p", (WebType) null);
        web = Robolectric.buildActivity(TbcWebActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        page = new Page(web.findViewById(R.id.bridgeWebView));
        page.finishLoading("http://127.0.0.1/p");
    }

    @After
    public void stopServer() {
        server.close();
    }

    @Test
    public void saveImageWritesTheInlineImageUnderItsBareName() throws Exception {
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        page.call("saveImage", "{\"name\":\"a/b/pic.png\",\"BASE64\":\"" + Base64.getEncoder().encodeToString(png)
                + "\"}", "cb_1");
        assertTrue(page.lastMessage().get("responseData").getAsBoolean());
        File saved = new File(CommonConstant.INSTANCE.getTBC_IMG_DIR(), "pic.png");
        assertEquals(png.length, saved.length());

        page.call("saveImage", "{\"name\":\"none.png\"}", "cb_2");
        assertEquals("cb_2", page.lastMessage().get("responseId").getAsString());
        assertFalse(page.lastMessage().get("responseData").getAsBoolean());
    }

    @Test
    public void openModuleByNameReachesItsComponentAndUnknownTargetsOpenNothing() throws Exception {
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

        page.call("jsOpenModule", "null", "cb_5");
        assertEquals(0, page.lastMessage().get("responseData").getAsInt());
    }

    @Test
    public void aWeChatOrderFailsAtWeChatsServerAndAPaymentWaitsForWeChatsAnswer() throws Exception {
        // J61: the unified order goes to the address the setting gives, here this machine, where nothing answers
        TbcSPUtils.getSP().put("wx_unified_order_url", "http://127.0.0.1:9/pay/unifiedorder");
        page.call("wechatOrder", "\"{\\\"body\\\":\\\"Course\\\",\\\"out_trade_no\\\":\\\"o1\\\",\\\"total_fee\\\":100}\"", "cb_1");
        Backend.await(() -> "wechatOrder - Catch Exception".equals(Toasts.latest()));
        assertNull(page.lastMessage());

        // J118: the pay request waits for WeChat's answer; WeChat (here the test) answers "cancelled"
        WXPayEntryActivity.callId = null;
        page.call("wechatPay", "\"p1\"", "cb_2");
        Backend.await(() -> WXPayEntryActivity.callId != null);
        BaseResp cancelled = new BaseResp() {
            @Override
            public int getType() {
                return 5;
            }
        };
        cancelled.errCode = -2;
        new WXPayEntryActivity().onResp(cancelled);
        Backend.await(() -> "用户取消支付".equals(Toasts.latest()));
        assertNull(page.lastMessage());
        assertNull(WXPayEntryActivity.callId);
    }

    @Test
    public void learningCallsOpenTheirScreensAndFinishingACourseClosesThePage() throws Exception {
        // J62
        page.call("openStudyMapStageDetail", "{\"rmProjectId\":\"r1\",\"stageId\":\"st1\",\"process\":\"50\",\"mobileMapTemplate\":\"T1\"}", null);
        Intent stage = shadowOf(web).getNextStartedActivity();
        assertEquals(MapStageDetailActivity.class.getName(), stage.getComponent().getClassName());
        assertEquals("st1", stage.getStringExtra("STAGE_ID"));

        page.call("downloadResources", "{\"type\":1,\"resId\":\"c1\"}", null);
        Intent course = shadowOf(web).getNextStartedActivity();
        assertEquals(ElsDetailNewActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("c1", course.getStringExtra("courseId"));
        page.call("downloadResources", "{\"type\":5,\"resId\":\"c1\"}", null);
        assertEquals("下载失败", Toasts.latest());

        page.call("playSco", "{\"courseId\":\"c1\",\"scoId\":\"s9\"}", null);
        ShadowActivity.IntentForResult sco = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(103, sco.requestCode);
        assertEquals("s9", sco.intent.getStringExtra("sco_id"));

        // an unselected micro course is selected for the user first
        page.call("enterTinyCourse", "{\"isSelected\":false,\"courseId\":\"t1\"}", null);
        Backend.await(() -> server.data().has("microCourseSelections"));
        assertEquals("t1", server.data().getAsJsonArray("microCourseSelections").get(0).getAsJsonObject().get("courseId").getAsString());

        page.call("finishCourse", "{\"score\":90,\"coinAmount\":2}", null);
        assertTrue(web.isFinishing());
        assertEquals(511, shadowOf(web).getResultCode());
        assertEquals(90.0, shadowOf(web).getResultIntent().getDoubleExtra("score", 0), 0);
    }

    @Test
    public void completionCallsReportTheNoviceTaskTheActivityAndTheVote() throws Exception {
        // J63: scanning for a result hands the waiting call to the scanner
        page.call("scanQRCodeForResult", "{}", "cb_1");
        Intent[] started = new Intent[1];
        Backend.await(() -> (started[0] = shadowOf(web).getNextStartedActivity()) != null);
        Intent scan = started[0];
        assertEquals(QRCodeMainActivity.class.getName(), scan.getComponent().getClassName());
        assertTrue(scan.hasExtra("CC_CallId"));

        // J64
        page.call("completedActivity", "\"m7\"", null);
        assertEquals("m7", EimPopupActUtil.finishedMaterialId);

        TbcSPUtils.getSP().put(TbcSPUtils.Constant.isShowTbcCoin, true);
        page.call("accomplishedNoviceTask", "{\"taskType\":\"TASK_KM_DOWNLOAD\",\"appCode\":\"km_user\"}", null);
        Backend.await(() -> server.data().getAsJsonArray("noviceTasks").get(0).getAsJsonObject().has("doneBy"));

        page.call("publishVoteResult", "{\"voteId\":\"v1\",\"voteType\":\"SINGLE\",\"actMatId\":\"a1\"}", null);
        assertTrue(web.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
        assertEquals("v1", shadowOf(web).getResultIntent().getStringExtra("materialId"));
    }
}
