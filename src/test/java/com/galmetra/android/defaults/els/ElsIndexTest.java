/*
 * Drives the course index screen over the stub backend. Each tab is clicked in turn, the list it
 * fills is awaited, and its row titles are checked in order. A tap on the first monthly-top row
 * then opens the course detail, and the result fed back marks that row as selected. The list
 * helper both switches tabs and returns the ListView, so later checks read the same view the
 * screen keeps updating.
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
import com.galmetra.android.defaults.els.ui.ElsIndexActivity;
import com.galmetra.testing.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The course index's excellent, newest and monthly-top tabs (ElsIndexActivity, nothing opens it yet). */
@RunWith(RobolectricTestRunner.class)
public class ElsIndexTest extends ElsScreens {

    /**
     * The tab is clicked first so the screen loads that tab's list. Loading is asynchronous, so
     * this waits until the row count without the footer equals the number of expected titles, then
     * compares each row's course name by position.
     */
    private static ListView list(ElsIndexActivity screen, int tab, int list, String... titles) throws Exception {
        screen.findViewById(tab).performClick();
        ListView view = screen.findViewById(list);
        Backend.await(() -> ElsScreens.rows(view) == titles.length);
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], text(row(view, i), R.id.native_course_name));
        }
        return view;
    }

    @Test
    public void eachTabListsItsCoursesAndATapOpensTheCourseWhoseSelectionComesBack() throws Exception {
        // Selections stamped with now count as recent. One is pushed 40 days back (40 × 86,400,000
        // ms).
        long now = System.currentTimeMillis();
        String select = "{\"userId\": \"%s\", \"courseId\": \"%s\", \"courseStatus\": \"SELECTED\", \"selectTime\": %d}";
        // replace("{", ...) adds excellent:true to the first brace of a record, which marks only
        // Alpha and Gamma. The course c2 is selected twice, c3 once, and c1 once but only with the
        // old stamp.
        start("\"courses\": [" + course("c1", "Alpha", "k", 1, "ANDROID").replace("{", "{\"excellent\": true, ")
                + ", " + course("c2", "Beta", "k", 3, "ANDROID")
                + ", " + course("c3", "Gamma", "k", 2, "ANDROID").replace("{", "{\"excellent\": true, ")
                + "], \"myCourses\": [" + String.format(select, "u2", "c2", now) + ", " + String.format(select, "u3", "c2", now)
                + ", " + String.format(select, "u2", "c3", now) + ", " + String.format(select, "u3", "c1", now - 40L * 86_400_000L) + "]");
        ElsIndexActivity screen = Robolectric.buildActivity(ElsIndexActivity.class).setup().get();
        list(screen, R.id.els_index_excellent_tab, R.id.excellent_courses_list, "Alpha", "Gamma");
        // Newest follows publishDate from high to low: Beta 3, Gamma 2, Alpha 1.
        list(screen, R.id.els_index_newest_tab, R.id.all_courses_list, "Beta", "Gamma", "Alpha");
        // Beta has two recent selections and Gamma one; Alpha's only selection is 40 days old, so
        // it is not listed.
        ListView top = list(screen, R.id.els_index_top_ranking_tab, R.id.top_ranking_courses_list, "Beta", "Gamma");
        // The selections seeded for Beta belong to u2 and u3, not to the logged-in u1, so its
        // badge starts hidden.
        assertEquals(View.GONE, row(top, 0).findViewById(R.id.els_have_select_text).getVisibility());

        ElsScreens.tap(top, 0);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.galmetra.android.defaults.els.ui.ElsDetailNewActivity", next.getComponent().getClassName());
        assertEquals("c2", next.getStringExtra("courseId"));
        // Returning hasSelectCourse true for c2 must turn the badge on. row() builds the view
        // again, so the check sees the adapter's updated data.
        shadowOf(screen).receiveResult(next, 513, new Intent().putExtra("hasSelectCourse", true).putExtra("courseId", "c2"));
        assertEquals(View.VISIBLE, row(top, 0).findViewById(R.id.els_have_select_text).getVisibility());
    }
}
