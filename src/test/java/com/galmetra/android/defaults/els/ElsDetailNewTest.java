package com.galmetra.android.defaults.els;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.els.ui.ElsDetailNewActivity;
import com.galmetra.android.defaults.els.util.ElsNativeUtil;
import com.galmetra.testing.Backend;
import com.galmetra.testing.Toasts;
import com.galmetra.testing.Views;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J84: the course detail screen (ElsDetailNewActivity): info, chapters, select, praise and collect. */
@RunWith(RobolectricTestRunner.class)
public class ElsDetailNewTest extends ElsScreens {

    private static boolean shows(Activity screen, String text) {
        return Views.all(screen.getWindow().getDecorView(), TextView.class).stream().anyMatch(v -> text.contentEquals(v.getText()));
    }

    private static void tap(android.view.View view) throws Exception {
        com.galmetra.testing.TapGuard.reset();
        view.performClick();
    }

    private void menuItem(ElsDetailNewActivity screen, String label) throws Exception {
        tap(screen.findViewById(R.id.els_detail_menu_btn));
        Dialog menu = ShadowDialog.getLatestDialog();
        for (TextView item : Views.all(menu.getWindow().getDecorView(), TextView.class)) {
            if (label.contentEquals(item.getText())) {
                tap(item);
            }
        }
    }

    @Test
    public void opensACourseShowsItsChaptersSelectsItAndPraisesAndCollectsIt() throws Exception {
        start("\"courses\": [{\"id\": \"c1\", \"courseTitle\": \"Safety\", \"teacher\": \"Lee\", \"courseStandard\": \"THREESCREEN\"}],"
                + "\"courseScos\": [{\"scoId\": \"s2\", \"courseId\": \"c1\", \"scoName\": \"Part two\", \"showOrder\": \"2.0\"},"
                + "{\"scoId\": \"s1\", \"courseId\": \"c1\", \"scoName\": \"Part one\", \"showOrder\": \"1.0\"}]");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ElsNativeUtil.checkUserCanLoadCourse("c1", host);
        Intent next = shadowOf(host).getNextStartedActivity();
        ElsDetailNewActivity screen = Robolectric.buildActivity(ElsDetailNewActivity.class, next).setup().get();
        Button action = screen.findViewById(R.id.els_detail_action_btn);
        Backend.await(() -> shows(screen, "Lee") && shows(screen, "Part one") && "我要学习".contentEquals(action.getText()));

        tap(action);
        Backend.await(() -> "选课成功".equals(Toasts.latest()));
        assertEquals("SELECTED", server.data().getAsJsonArray("myCourses").get(0).getAsJsonObject().get("courseStatus").getAsString());

        menuItem(screen, "点赞");
        Backend.await(() -> server.data().getAsJsonArray("coursePraises").size() == 1);
        menuItem(screen, "收藏");
        Backend.await(() -> server.data().getAsJsonArray("courseCollects").size() == 1);
        JsonArray collects = server.data().getAsJsonArray("courseCollects");
        assertEquals("c1", collects.get(0).getAsJsonObject().get("courseId").getAsString());
    }
}
