/*
 * Starts a StubServer with a test's JSON, points the app's requests and the unified order URL at
 * it, and writes the two preferences a logged-in session needs. Call start before anything makes a
 * request. login only writes preferences. await lets tests wait for results that arrive from
 * request threads by pumping the main looper between checks.
 */
package com.galmetra.testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galmetra.android.defaults.app.core.engine.util.NetUtil;
import com.galmetra.lib.base.utils.TbcSPUtils;
import com.galmetra.stubs.server.StubServer;

import java.util.function.BooleanSupplier;

/** Starts the backend stand-in with a test's data and logs a user in against it. */
public final class Backend {

    private Backend() {
    }

    /**
     * The app's requests go to the returned server from now on, set as the app sets a corp's server;
     * WeChat Pay's unified order (setting wx_unified_order_url) goes to its stand-in there.
     */
    public static StubServer start(String json) throws Exception {
        StubServer server = StubServer.start(json);
        // Subscribing runs the corp lookup with the server's URL in place of a corp code.
        NetUtil.getHostNameByCorpCode(server.url()).subscribe();
        TbcSPUtils.getSP().put("wx_unified_order_url", server.url() + "/pay/unifiedorder");
        return server;
    }

    /** Stores a logged-in user as the login screen does: session id and user record. */
    public static void login(String sessionId, String userJson) {
        TbcSPUtils.getSP().put("SESSIONID", sessionId);
        TbcSPUtils.getSP().put("CURRENTUSER", userJson);
    }

    /** Runs the main looper until the condition holds (requests run on real threads), at most 15 s. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // The looper is idled before every check so that callbacks posted from request threads get
        // to run. The 20 ms sleep gives those threads time between checks. Once 15 s have passed,
        // the final assertTrue fails the test with a message instead of returning quietly.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("condition not met in 15 s", condition.getAsBoolean());
    }
}
