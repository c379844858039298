package com.galmetra.biz.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.galmetra.biz.task.ui.TaskHeadlineActivity;
import com.galmetra.biz.web.ui.TbcWebActivity;
import com.galmetra.lib.base.ExtensionsKt;
import com.galmetra.lib.base.constant.CommonConstant;
import com.galmetra.lib.base.constant.WebBizConstant.WebType;
import com.galmetra.stubs.server.StubServer;
import com.galmetra.testing.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        server = Backend.start("{\"sessions\": {\"s1\": {\"userId\": \"u1\", \"corpCode\": \"demo\"}}}");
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

        // an unknown name, a type-1 module and a link without the bridge go to components this
        // build does not hold yet: the page still gets 1 and nothing opens
        page.call("jsOpenModule", "{\"type\":0,\"name\":\"no_such_module\"}", "cb_2");
        page.call("jsOpenModule", "{\"type\":1,\"name\":\"ems_my_exam\"}", "cb_3");
        page.call("jsOpenUrl", "{\"url\":\"http://127.0.0.1/x\",\"useJSBridge\":false}", "cb_4");
        assertEquals(1, page.lastMessage().get("responseData").getAsInt());
        assertNull(shadowOf(web).getNextStartedActivity());

        page.call("jsOpenModule", "null", "cb_5");
        assertEquals(0, page.lastMessage().get("responseData").getAsInt());
    }

    @Test
    public void payAndLearningActionsWithoutTheirProviderLeaveThePageUnanswered() throws Exception {
        page.call("wechatPay", "\"{\\\"prepayid\\\":\\\"p1\\\"}\"", "cb_1");
        // the failed call (no biz_web_provide yet) is only shown as a toast: the page gets no answer
        assertNull(page.lastMessage());

        page.call("finishCourse", "{\"score\":90}", null);
        page.call("downloadResources", "{\"type\":0,\"resId\":\"k1\"}", null);
        page.call("accomplishedNoviceTask", "{\"type\":\"TASK_KM_DOWNLOAD\"}", null);
        assertFalse(web.isFinishing());
        assertNull(shadowOf(web).getNextStartedActivity());
    }
}
