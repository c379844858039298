/*
 * Routes each launch by the boolean extra "exit". When it is set, the activity finishes; otherwise
 * it starts AdActivity and finishes itself, so back from the next screen does not return here.
 */
package com.galmetra.android.defaults;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galmetra.android.defaults.uc.ui.AdActivity;

/**
 * Launcher entry. It shows nothing itself: a normal start goes on to the ad splash, and a relaunch
 * from AppCommonUtil.exitApp (CLEAR_TOP with extra "exit" = true) just finishes, which closes the
 * last screen of the app.
 */
public class MainActivity extends Activity {

    public static final String EXTRA_EXIT = "exit";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isExitRequest(getIntent())) {
            finish();
            return;
        }
        startActivity(new Intent(this, AdActivity.class));
        finish();
    }

    /**
     * Reached instead of onCreate only if this activity is still in the task and declared
     * singleTop; the exit request is honoured the same way.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see this intent, not the one that first created
        // the activity.
        setIntent(intent);
        if (isExitRequest(intent)) {
            finish();
        }
    }

    private static boolean isExitRequest(Intent intent) {
        // A null intent, or one without the extra, counts as a normal start.
        return intent != null && intent.getBooleanExtra(EXTRA_EXIT, false);
    }
}
