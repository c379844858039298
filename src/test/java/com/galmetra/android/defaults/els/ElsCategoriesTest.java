/*
 * Robolectric tests for one category's course list, built on ElsScreens' shared start, course,
 * row, text and paging helpers against the stub backend. open starts the screen with a title and
 * category id. The tests check filtering by category, newest-first order, paging, the selected and
 * platform marks, how a selection made in the detail screen comes back, and the empty view.
 */
package com.galmetra.android.defaults.els;

import static com.galmetra.android.defaults.els.ElsScreens.course;
import static com.galmetra.android.defaults.els.ElsScreens.row;
import static com.galmetra.android.defaults.els.ElsScreens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.els.ui.ElsCategoriesActivity;
import com.galmetra.android.mc.comp.listview.TbcListView;
import com.galmetra.lib.base.utils.TbcSPUtils;
import com.galmetra.testing.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A category's course list (ElsCategoriesActivity with ElsCategoriesAdapter). */
@RunWith(RobolectricTestRunner.class)
public class ElsCategoriesTest extends ElsScreens {

    /**
     * setup runs the screen through create, start and resume, so its first page load begins before
     * the test reads the list.
     */
    private ActivityController<ElsCategoriesActivity> open(String category) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ElsCategoriesActivity.class)
                .putExtra("categorytitle", "Safety").putExtra("categoryId", category);
        return Robolectric.buildActivity(ElsCategoriesActivity.class, intent).setup();
    }

    @Test
    public void listsTheCategorysNewestFirstPagesOnAndATapOpensTheCourseWhoseSelectionComesBack() throws Exception {
        // One course in category k2 that must never appear, then twelve in k1 whose fourth
        // argument runs 1 to 12; only Course 12 is "PC" alone.
        StringBuilder courses = new StringBuilder("\"courses\": [" + course("x", "Other", "k2", 99, "ANDROID"));
        for (int i = 1; i <= 12; i++) {
            courses.append(", ").append(course("c" + i, "Course " + i, "k1", i, i == 12 ? "PC" : "ANDROID,PC"));
        }
        // Marks c11 as selected by u1, so its row shows the selected text.
        start(courses + "], \"myCourses\": [{\"userId\": \"u1\", \"courseId\": \"c11\", \"courseStatus\": \"SELECTED\"}]");
        ElsCategoriesActivity screen = open("k1").get();
        assertEquals("Safety", text(screen.getWindow().getDecorView(), R.id.els_categories_title));
        ListView list = screen.findViewById(R.id.els_categories_listview);
        // The first page holds 10 rows; newest first puts Course 12 at row 0 and Course 11 at row
        // 1.
        Backend.await(() -> ElsScreens.rows(list) == 10);
        View first = row(list, 0);
        assertEquals("Course 12", text(first, R.id.native_course_name));
        // Course 12, listed only for PC, shows els_course_tip; selected Course 11 shows the
        // selected text instead.
        assertEquals(View.VISIBLE, first.findViewById(R.id.els_course_tip).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.els_have_select_text).getVisibility());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.els_have_select_text).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.els_course_tip).getVisibility());
        // Scrolling to the end loads the last two courses, ending with Course 1 at row 11.
        ElsScreens.scrollToEnd(list);
        Backend.await(() -> ElsScreens.rows(list) == 12);
        assertEquals("Course 1", text(row(list, 11), R.id.native_course_name));

        ElsScreens.tap(list, 0);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.galmetra.android.defaults.els.ui.ElsDetailNewActivity", next.getComponent().getClassName());
        assertEquals("c12", next.getStringExtra("courseId"));
        // Result code 513 with hasSelectCourse for c12 marks row 0 as selected without reloading
        // the list.
        shadowOf(screen).receiveResult(next, 513, new Intent().putExtra("hasSelectCourse", true).putExtra("courseId", "c12"));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.els_have_select_text).getVisibility());
    }

    @Test
    public void anEmptyCategoryOrARefusedCallShowsTheEmptyView() throws Exception {
        start("\"courses\": [" + course("x", "Other", "k2", 1, "ANDROID") + "]");
        // k1 has no courses here and k2's call is refused because SESSIONID is replaced after the
        // first pass; both must end in the empty view.
        for (String category : new String[]{"k1", "k2"}) {
            TbcListView list = open(category).get().findViewById(R.id.els_categories_listview);
            // The footer text changes to "—" once loading has ended, so it serves as the done
            // signal.
            Backend.await(() -> "—".contentEquals(((android.widget.TextView) list.footerView).getText()));
            assertEquals(View.VISIBLE, list.getEmptyView().getVisibility());
            assertEquals(0, ElsScreens.rows(list));
            TbcSPUtils.getSP().put("SESSIONID", "gone");
        }
        // Exactly two list requests reach the server, one per pass, showing the refused call was
        // still made.
        assertEquals(2, server.requests().stream().filter(p -> p.endsWith("listMyCanSelectCourse.do")).count());
    }
}
