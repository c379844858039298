/*
 * Robolectric tests for knowledge downloads that a web page requests through its JavaScript
 * interface. A stub backend holds the knowledge items and the novice tasks, and a loopback HTTP
 * server serves the file bytes. The first test follows a request all the way through. It covers
 * the refusal, the download screen, the bytes on disk, the backend's download count and coins, the
 * result back to the page, the novice-task reward and the delete. The second test checks that a
 * destroyed screen's list gets no updates from a later screen's download. Both servers and the
 * shared preferences are cleared after each test.
 */
package com.galmetra.android.defaults.older;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.mapper.KnowledgeInfo;
import com.galmetra.android.defaults.km.adapter.KmDownloadNewDetailAdapter;
import com.galmetra.android.defaults.km.repository.KmLocalDataSource;
import com.galmetra.android.defaults.km.ui.KnowledgeDownloadActivity;
import com.galmetra.lib.base.utils.TbcSPUtils;
import com.galmetra.stubs.server.StubServer;
import com.galmetra.testing.Backend;
import com.galmetra.testing.Toasts;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Knowledge download from a web page: allowed or not, start, done, delete, and the result. */
@RunWith(RobolectricTestRunner.class)
public class KnowledgeDownloadTest {

    /**
     * Set by each test through Older.start and closed in stop.
     */
    private StubServer server;
    /**
     * Created by serveFile, which each test calls before anything else.
     */
    private HttpServer files;

    @After
    public void stop() {
        server.close();
        files.stop(0);
        // Clearing the shared preferences keeps values stored during one test out of the next.
        TbcSPUtils.getSP().clear();
    }

    private String serveFile(byte[] content) {
        try {
            // Port 0 lets the system choose a free port on the loopback address, and a backlog of
            // 0 uses the system default.
            files = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        // Every path gets the same bytes with status 200 and their exact length, so the handler
        // never looks at the /k1.mp4 part of the URL.
        files.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, content.length);
            exchange.getResponseBody().write(content);
            exchange.close();
        });
        files.start();
        return "http://127.0.0.1:" + files.getAddress().getPort() + "/k1.mp4";
    }

    @Test
    public void aPageDownloadsAllowedKnowledgeAndTheResultCompletesTheTask() throws Exception {
        String url = serveFile("video bytes".getBytes(StandardCharsets.UTF_8));
        // k1 can be downloaded and names u2 as its userId. k2 has allowDownload false.
        // TASK_KM_DOWNLOAD rewards 2 coins.
        server = Older.start("\"knowledge\": [{\"knowledgeId\": \"k1\", \"knowledgeName\": \"Safety video\", \"fileType\": \"mp4\","
                + " \"fileUrl\": \"" + url + "\", \"userId\": \"u2\", \"allowDownload\": true},"
                + " {\"knowledgeId\": \"k2\", \"knowledgeName\": \"Secret\", \"allowDownload\": false}],"
                + "\"noviceTasks\": [{\"coinTaskName\": \"TASK_KM_DOWNLOAD\", \"taskDescription\": \"Download\", \"coinAmount\": 2}]");
        AppWebViewActivity page = Robolectric.buildActivity(AppWebViewActivity.class,
                new Intent().putExtra("url", "http://127.0.0.1/km").putExtra("appCode", "km_user")).setup().get();
        // A refused item only shows the can_not_download toast and starts no screen.
        Older.js(page).kmDownload("k2");
        Backend.await(() -> page.getString(R.string.can_not_download).equals(Toasts.latest()));
        assertNull(shadowOf(page).getNextStartedActivity());

        Older.js(page).kmDownload("k1");
        // The download screen is started for a result. peek leaves it in the queue for Older.next,
        // and its intent is kept so the result can be sent back later.
        Backend.await(() -> shadowOf(page).peekNextStartedActivityForResult() != null);
        Intent request = shadowOf(page).peekNextStartedActivityForResult().intent;
        KnowledgeDownloadActivity screen = Older.next(page, KnowledgeDownloadActivity.class);
        Backend.await(() -> "Safety video".equals(Older.text(screen, R.id.km_download_detail_km_name)));
        // row waits for the list to lay out at least one row; the action of a row not yet
        // downloaded reads download.
        TextView action = row(screen).findViewById(R.id.km_download_item_action);
        assertEquals("下载", action.getText().toString());
        action.performClick();
        // getKm stays null until the downloaded file has been recorded locally, so this await
        // marks the end of the download.
        Backend.await(() -> KmLocalDataSource.getKm("k1") != null);
        KnowledgeInfo stored = KmLocalDataSource.getKm("k1");
        // The stored local file must hold exactly the bytes the loopback server sent.
        assertEquals("video bytes", new String(Files.readAllBytes(new File(stored.getFileLocalPath()).toPath()), StandardCharsets.UTF_8));
        // Both backend effects happen in the background, so the test waits for both the coin
        // record and the download count before reading either.
        Backend.await(() -> server.data().has("kmCoins")
                && server.data().getAsJsonArray("knowledge").get(0).getAsJsonObject().has("downloadCount"));
        assertEquals(1, server.data().getAsJsonArray("knowledge").get(0).getAsJsonObject().get("downloadCount").getAsInt());
        // The coin record names u2, the userId of the knowledge item.
        assertEquals("u2", server.data().getAsJsonArray("kmCoins").get(0).getAsJsonObject().get("userId").getAsString());
        assertEquals("已下载", ((TextView) row(screen).findViewById(R.id.km_download_item_status)).getText().toString());

        screen.findViewById(R.id.return_btn).performClick();
        // The return button sets RESULT_OK on the download screen.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Robolectric does not pass the result back to the page by itself. receiveResult delivers
        // it, and this is what leads to the reward dialog and the task marked done.
        shadowOf(page).receiveResult(request, Activity.RESULT_OK, null);
        Backend.await(() -> ShadowDialog.getLatestDialog() instanceof com.galmetra.android.defaults.els.widget.TbcShowDialog);
        assertTrue(server.data().getAsJsonArray("noviceTasks").get(0).getAsJsonObject().has("doneBy"));

        ((TextView) row(screen).findViewById(R.id.km_download_item_action)).performClick();
        // Clicking the action on a downloaded row deletes it; the main looper is idled so the
        // delete finishes before the checks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(KmLocalDataSource.getKm("k1"));
        // stored still holds the path read before the delete, so this checks that the file itself
        // is gone from disk.
        assertFalse(new File(stored.getFileLocalPath()).exists());
    }

    @Test
    public void aClosedScreenTakesNoMoreDownloadUpdates() throws Exception {
        String url = serveFile("video bytes".getBytes(StandardCharsets.UTF_8));
        server = Older.start("\"knowledge\": [{\"knowledgeId\": \"k1\", \"knowledgeName\": \"Safety video\", \"fileType\": \"mp4\","
                + " \"fileUrl\": \"" + url + "\", \"userId\": \"u2\", \"allowDownload\": true}]");
        Intent intent = new Intent().putExtra(KnowledgeDownloadActivity.KNOWLEDGEID, "k1");
        // The controller is kept so this first screen can be taken through pause, stop and
        // destroy.
        ActivityController<KnowledgeDownloadActivity> closed = Robolectric.buildActivity(KnowledgeDownloadActivity.class, intent).setup();
        Backend.await(() -> "Safety video".equals(Older.text(closed.get(), R.id.km_download_detail_km_name)));
        // Its adapter is kept, so it can be checked after the screen is destroyed.
        KmDownloadNewDetailAdapter closedList = (KmDownloadNewDetailAdapter)
                closed.get().<RecyclerView>findViewById(R.id.km_download_detail_recyclerview).getAdapter();
        closed.pause().stop().destroy();

        KnowledgeDownloadActivity open = Robolectric.buildActivity(KnowledgeDownloadActivity.class, intent).setup().get();
        Backend.await(() -> "Safety video".equals(Older.text(open, R.id.km_download_detail_km_name)));
        ((TextView) row(open).findViewById(R.id.km_download_item_action)).performClick();
        KmDownloadNewDetailAdapter openList = (KmDownloadNewDetailAdapter)
                open.<RecyclerView>findViewById(R.id.km_download_detail_recyclerview).getAdapter();
        // The open screen's adapter turns to downloaded, while the destroyed screen's adapter must
        // stay false.
        Backend.await(openList::isHasDownloaded);
        assertFalse(closedList.isHasDownloaded());
    }

    /**
     * The adapter fills only after backend data arrives, so measure and layout run again inside
     * the await until a child view exists; the first row is returned.
     */
    private static android.view.View row(KnowledgeDownloadActivity screen) throws InterruptedException {
        RecyclerView list = screen.findViewById(R.id.km_download_detail_recyclerview);
        Backend.await(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1000, 1000);
            return list.getChildCount() > 0;
        });
        return list.getChildAt(0);
    }
}
