/*
 * Opens the AR scan screen as if from the home page and reports recognized targets by calling its
 * preview GLView directly. Each recognition carries JSON meta whose corpCode and resourceType
 * decide the outcome. A LINK target for corp demo opens the web screen; another corp's target
 * opens nothing and shows the no-result panel. The first-use guide shows on opening and must be
 * dismissed before scanning. The scan timeout is reached by advancing the main looper's clock.
 */
package com.galmetra.android.defaults.see;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.see.ui.SeeMainActivity;
import com.galmetra.android.defaults.see.util.GLView;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.galmetra.testing.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The AR scan screen on the engine stand-in; a recognized target routes as its meta data says. */
@RunWith(RobolectricTestRunner.class)
public class SeeMainActivityTest {

    private SeeMainActivity screen;

    @Before
    public void open() {
        Backend.login("s1", "{\"userId\": \"u1\", \"corpCode\": \"demo\"}");
        // Both tests expect the first-use guide dialog to be showing once this is stored and the
        // screen opens.
        TbcSharedpreferences.save("FIRST_SEE", true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        screen = Robolectric.buildActivity(SeeMainActivity.class,
                new Intent().putExtra("enter_from", "HOME_PAGE")).setup().get();
    }

    private GLView preview() {
        // The preview is expected as the first child of the preview layout; the cast fails if
        // anything else sits there.
        return (GLView) ((ViewGroup) screen.findViewById(R.id.see_main_preview_layout)).getChildAt(0);
    }

    private Intent recognize(String meta) {
        // t1 is a fixed target id; only the meta differs between cases.
        preview().onTargetRecognized("t1", meta);
        shadowOf(Looper.getMainLooper()).idle();
        // Null when the recognition started nothing.
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void firstUseGuideThenTargetsRouteByTheirType() {
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide.isShowing());
        guide.findViewById(R.id.see_first_guide_dialog_start_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.see_main_scan_grid_anim_iv).getVisibility());

        Intent link = recognize("{\"corpCode\": \"demo\", \"resourceType\": \"LINK\", \"resourceUrl\": \"http://x.test/p\"}");
        assertEquals(AppWebViewActivity.class.getName(), link.getComponent().getClassName());
        assertTrue(link.getStringExtra("url").startsWith("http://x.test/p"));
    }

    @Test
    public void anotherCorpsTargetOrNoTargetIn10sShowsNoResultAndRetryScansAgain() {
        // Dismissing the guide starts scanning.
        ShadowDialog.getLatestDialog().findViewById(R.id.see_first_guide_dialog_start_btn).performClick();
        assertNull(recognize("{\"corpCode\": \"other\", \"resourceType\": \"LINK\", \"resourceUrl\": \"http://x.test/p\"}"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.see_main_no_result_layout).getVisibility());

        screen.findViewById(R.id.see_main_retry_btn).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.see_main_no_result_layout).getVisibility());
        // Eleven seconds passes the ten-second window named in the test, so the retried scan ends
        // with no result and the grid animation stops.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.see_main_no_result_layout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.see_main_scan_grid_anim_iv).getVisibility());
    }
}
