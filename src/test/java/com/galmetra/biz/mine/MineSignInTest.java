/*
 * Tests u1's daily sign-in: the auto sign-in that runs when IndexTabActivity starts, the popup
 * card it shows, saving the card as a PNG and sharing it, and the errors given when u1 is already
 * signed or the session is invalid. The first test seeds a sign from yesterday, so the start-up
 * sign-in succeeds and records a new sign. The second seeds a sign from today, so every sign-in is
 * refused. autoSignIn calls the mine_auto_sign_in action directly and waits for its result, while
 * latestPopup and pngs read what the app showed and saved.
 */
package com.galmetra.biz.mine;

import static com.galmetra.biz.mine.MineScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;
import android.view.View;
import android.widget.PopupWindow;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.blankj.utilcode.util.PathUtils;
import com.galmetra.biz.index.ui.IndexTabActivity;
import com.galmetra.lib.base.GlobalData;
import com.galmetra.lib.base.utils.TbcSPUtils;
import com.galmetra.stubs.server.StubServer;
import com.galmetra.testing.Backend;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

/** The daily sign-in (auto sign-in at start, the popup and its card). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the card is drawn into a real bitmap and saved
public class MineSignInTest {

    /**
     * Assigned at the start of each test and closed by stopServer.
     */
    private StubServer server;

    @After
    public void stopServer() {
        server.close();
        // Clears preferences, including the shared image entry written by the community share.
        TbcSPUtils.getSP().clear();
    }

    @Test
    public void autoSignInAtStartRecordsTheSignAndThePopupSavesAndSharesTheCard() throws Exception {
        // Exactly 24 hours before now, a time that falls on the previous day, so today's start-up
        // sign-in is allowed.
        long yesterday = System.currentTimeMillis() - 24L * 3600 * 1000;
        // Two aphorisms; the popup is expected to show the second one and its author.
        server = MineScreens.start(MineScreens.data("\"signs\": [{\"userId\": \"u1\", \"signDate\": " + yesterday + "}],"
                + "\"aphorisms\": [{\"aphorism\": \"Start\", \"author\": \"A\"}, {\"aphorism\": \"Keep going\", \"author\": \"Lu\"}]"));
        // Turns on enabledColleague in the cloud settings before the activity starts; the
        // share-to-community button is used below.
        GlobalData.getInstance().saveCloudSetting("{\"enabledColleague\": true}");
        // External storage is mounted and its permissions granted so that saving the card to the
        // DCIM folder can go ahead.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        IndexTabActivity index = MineScreens.indexTab();
        // The popup appears only once the start-up sign-in has been answered, so the test waits
        // for it.
        Backend.await(() -> latestPopup() != null);
        View card = latestPopup().getContentView();
        assertEquals("Keep going", text(card, R.id.tvMineSignInPopupAphorism));
        assertEquals(" —— Lu", text(card, R.id.tvMineSignInPopupAphorismAuthor));
        // The sign from yesterday plus today's make 2 signs in a row; the count is shown on the
        // card and stored as signCount on the new sign.
        assertEquals("2", text(card, R.id.tvMineSignInPopupCount));
        JsonArray signs = server.data().getAsJsonArray("signs");
        assertEquals(2, signs.size());
        assertEquals(2, signs.get(1).getAsJsonObject().get("signCount").getAsInt());

        card.findViewById(R.id.tvMineSignInPopupShareDownload).performClick();
        // Saving writes exactly one PNG into the external DCIM path.
        Backend.await(() -> pngs().length == 1);
        // sharing hands the saved card to child_provide, which opens the colleague circle's send screen with it
        card.findViewById(R.id.tvMineSignInPopupShareCommunity).performClick();
        android.content.Intent send = shadowOf(index).getNextStartedActivity();
        assertEquals("com.galmetra.android.defaults.dis.ui.DisColleagueSendActivity", send.getComponent().getClassName());
        // The shared card's path is left in preferences under community_release_img_json for the
        // send screen.
        assertTrue(com.galmetra.lib.base.utils.TbcSPUtils.getSP().getString("community_release_img_json", "").contains(".png"));
        assertEquals(View.GONE, card.findViewById(R.id.tvMineSignInPopupShareWeChat).getVisibility());
        // The popup stays open after saving and sharing.
        assertTrue(latestPopup().isShowing());
    }

    @Test
    public void aSecondSignTheSameDayAndAFailedSignGiveErrorsAndNoPopup() throws Exception {
        server = MineScreens.start(MineScreens.data(MineScreens.signedToday()));
        IndexTabActivity index = MineScreens.indexTab();
        // A second sign-in on a day u1 has already signed fails with the message 已签到, and no sign
        // is added.
        CCResult again = autoSignIn(index);
        assertFalse(again.isSuccess());
        assertEquals("已签到", again.getErrorMessage());
        assertEquals(1, server.data().getAsJsonArray("signs").size());

        // After switching to the expired session the sign-in fails with the server's message, and
        // no popup is shown at any point in this test.
        Backend.login("expired", "{\"userId\": \"u1\", \"corpCode\": \"demo\"}");
        CCResult failed = autoSignIn(index);
        assertFalse(failed.isSuccess());
        assertEquals("session is not valid", failed.getErrorMessage());
        PopupWindow popup = latestPopup();
        assertNull(popup);
        // One saveSign request is made at start-up and one by each of the two explicit calls, so
        // at least 3.
        assertTrue(server.requests().stream().filter(p -> p.endsWith("is/saveSign.do")).count() >= 3);
    }

    private static CCResult autoSignIn(IndexTabActivity index) throws InterruptedException {
        // Same call-and-wait pattern as BizMineComponentTest.call, with the activity as context
        // and no parameter.
        AtomicReference<CCResult> result = new AtomicReference<>();
        CC.obtainBuilder("biz_mine").setActionName("mine_auto_sign_in").setContext(index).build()
                .callAsyncCallbackOnMainThread((cc, r) -> result.set(r));
        Backend.await(() -> result.get() != null);
        return result.get();
    }

    private static PopupWindow latestPopup() {
        // Returns null when no popup has been shown, which the second test relies on.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static File[] pngs() {
        // listFiles returns null when the DCIM folder does not exist, and pngs turns that into an
        // empty array.
        File[] files = new File(PathUtils.getExternalDcimPath()).listFiles((dir, name) -> name.endsWith(".png"));
        return files == null ? new File[0] : files;
    }
}
