/*
 * Launches IndexTabActivity after logging u1 in, with corp demo's flags and two app version
 * records on the server, and checks the update dialog and the flags stored at start-up. start()
 * fills DATA's two placeholders with the ANDROID record's version and forceUpgrade, so each test
 * chooses whether an update is offered and whether it is forced.
 */
package com.galmetra.biz.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.galmetra.biz.index.ui.IndexTabActivity;
import com.galmetra.lib.base.utils.TbcSPUtils;
import com.galmetra.stubs.server.StubServer;
import com.galmetra.testing.Backend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The main tab screen's start-up calls, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class IndexTabActivityTest {

    /**
     * The IOS record always says 99.0.0, yet the 1.0.0 test shows no dialog, so only the ANDROID
     * record is compared. String.format writes the boolean as bare true or false, a valid JSON
     * boolean.
     */
    private static final String DATA = "{"
            + "\"sessions\": {\"s1\": {\"userId\": \"u1\", \"corpCode\": \"demo\"}},"
            + "\"corps\": {\"demo\": {\"showVideo\": true, \"waterMark\": true}},"
            + "\"appVersions\": ["
            + "  {\"appId\": \"sampleapp\", \"terminal\": \"ANDROID\", \"version\": \"%s\", \"forceUpgrade\": %s,"
            + "   \"url\": \"http://127.0.0.1/app.apk\", \"releaseNotes\": \"fixes\"},"
            + "  {\"appId\": \"sampleapp\", \"terminal\": \"IOS\", \"version\": \"99.0.0\"}]}";

    private StubServer server;

    @After
    public void stopServer() {
        server.close();
    }

    private void start(String version, boolean force) throws Exception {
        server = Backend.start(String.format(DATA, version, force));
        Backend.login("s1", "{\"userId\": \"u1\", \"corpCode\": \"demo\"}");
        Robolectric.buildActivity(IndexTabActivity.class).setup();
    }

    @Test
    public void newerVersionOpensAForcedUpdateDialogAndFlagsAreStored() throws Exception {
        start("99.0.0", true);
        // Waits for both the dialog and the watermark request, because the two arrive
        // independently.
        Backend.await(() -> ShadowDialog.getLatestDialog() != null
                && server.requests().toString().contains("live/canEnableWatermark.do"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // A forced update ignores back, so the dialog stays showing.
        dialog.onBackPressed();
        assertTrue("a forced update can't be dismissed", dialog.isShowing());
        // The live watermark flag is awaited first; corp demo has showVideo and waterMark true,
        // and both show_endless and enable_water_mark must read true, with is_zo_dz_corp false.
        Backend.await(() -> TbcSPUtils.getSP().contains("enable_live_water_mark"));
        assertTrue(TbcSPUtils.getSP().getBoolean("show_endless"));
        assertTrue(TbcSPUtils.getSP().getBoolean("enable_water_mark"));
        assertFalse(TbcSPUtils.getSP().getBoolean("is_zo_dz_corp"));
    }

    @Test
    public void sameVersionOpensNoDialogAndAsksForThePromotions() throws Exception {
        start("1.0.0", false);
        // The promotions request comes after the version check, so once it is seen no dialog means
        // none will appear, and the version was asked for exactly once.
        Backend.await(() -> server.requests().toString().contains("csm/listPopUpInfo.do"));
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(1, server.requests().stream().filter(p -> p.endsWith("mobile/getLatestAppVersion.do")).count());
    }
}
