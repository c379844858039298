/*
 * Starts MainActivity with a launcher intent, using the sample backend data and a logged-in user.
 * Each next activity is then built from the intent the previous one started: the launcher, then
 * AdActivity, then IndexTabActivity. The main looper is advanced by hand between steps, because
 * the splash moves on only after its delay. show drains the looper, collects visible texts by
 * walking the view tree, prints them, and draws the decor view into a PNG under native graphics
 * mode.
 */
package com.galmetra.android.defaults;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmetra.android.defaults.uc.ui.AdActivity;
import com.galmetra.biz.index.ui.IndexTabActivity;
import com.galmetra.stubs.server.StubServer;
import com.galmetra.testing.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as its launcher does, with a stored user, and follows it to the main tab screen,
 * printing each screen it reaches with the texts it shows (and a PNG of it under target/screens).
 * README: "Start the app".
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

    @Test
    public void launcherReachesTheMainTabScreen() throws Exception {
        // The data file path is resolved against the test's working directory.
        StubServer server = Backend.start(new String(Files.readAllBytes(Paths.get("stubs/server/sample-data.json"))));
        Backend.login("s1", "{\"userId\":\"u1\",\"userName\":\"Ann\",\"corpCode\":\"demo\"}");

        Activity launcher = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        show(launcher);
        // The launcher does not open the tab screen itself. Its only started intent leads to
        // AdActivity.
        Intent splash = shadowOf(launcher).getNextStartedActivity();
        assertEquals(AdActivity.class.getName(), splash.getComponent().getClassName());

        // The splash moves on by itself after 3 s of the main looper (its own biz_index CC call).
        Activity ad = Robolectric.buildActivity(AdActivity.class, splash).setup().get();
        show(ad);
        // Before the delay has passed, the splash has started nothing.
        assertNull(shadowOf(ad).getNextStartedActivity());
        // idleFor runs every main-looper task due within the next 3 s, which includes the splash's
        // delayed move on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(ad).getNextStartedActivity();
        assertEquals(IndexTabActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(ad.isFinishing());

        Activity index = Robolectric.buildActivity(IndexTabActivity.class, next).setup().get();
        // Gives the tab screen's own delayed work time to run before its texts are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        List<String> texts = show(index);
        // The list of collected texts is the failure message, so a failed run shows what the
        // screen did show instead of the four tab labels.
        assertTrue(texts.toString(), texts.containsAll(List.of("任务", "资源", "发现", "我的")));
        server.close();
    }

    /** Prints the activity and its visible texts, and saves a PNG of its window. */
    private static List<String> show(Activity activity) throws Exception {
        // Running pending main-looper work first means layout and posted updates are done before
        // texts are collected or the view is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("== " + activity.getClass().getName() + " " + texts);
        // A decor view that was never laid out has zero width or height, and Bitmap.createBitmap
        // rejects that. In that case only the texts are returned.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File("target/screens/" + activity.getClass().getSimpleName() + ".png");
            // Creates target/screens on first use. Each screen's PNG is named after the activity's
            // simple class name, so a second run overwrites it.
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        // A view that is not VISIBLE is skipped together with all of its children, so texts inside
        // hidden containers are never collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews are skipped so the list holds only shown text.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
