/*
 * Drives the older my-courses screen against a seeded backend. Courses are listed with the last
 * studied first. The filter popup narrows and re-sorts them. A course tap opens its detail, and a
 * returned result can drop that course. The search entry opens course search. A second test opens
 * the screen for self-chosen courses only: just SELF courses show, the title changes, search is
 * hidden and the popup offers no type choices.
 */
package com.galmetra.android.defaults.me;

import static com.galmetra.android.defaults.els.ElsScreens.row;
import static com.galmetra.android.defaults.els.ElsScreens.rows;
import static com.galmetra.android.defaults.els.ElsScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.els.ElsScreens;
import com.galmetra.android.defaults.me.ui.MeMyCourseActivity;
import com.galmetra.testing.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The older "my courses" list (MeMyCourseActivity), its filter, search entry and course taps. */
@RunWith(RobolectricTestRunner.class)
public class MeMyCourseTest extends ElsScreens {

    /**
     * Builds one myCourses entry for user u1 named "Course <id>"; studied and ends are written as
     * bare JSON numbers and drive the last-studied and expiry sorts.
     */
    private static String mine(String id, String status, String type, long studied, long ends) {
        return "{\"userId\": \"u1\", \"courseId\": \"" + id + "\", \"courseName\": \"Course " + id + "\", \"studyStatus\": \""
                + status + "\", \"courseStudyType\": \"" + type + "\", \"lastStudyTime\": " + studied + ", \"endTime\": " + ends + "}";
    }

    private MeMyCourseActivity open(String studyType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeMyCourseActivity.class).putExtra("DefaultCourseStudyType", studyType);
        return Robolectric.buildActivity(MeMyCourseActivity.class, intent).setup().get();
    }

    /**
     * Clicks every child whose text equals the label, so duplicate labels are all clicked; every
     * child is cast to TextView, so the group must hold only TextViews.
     */
    private static void choose(ViewGroup group, String label) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (label.contentEquals(((android.widget.TextView) group.getChildAt(i)).getText())) {
                group.getChildAt(i).performClick();
            }
        }
    }

    @Test
    public void listsMyCoursesLastStudiedFirstFiltersThemAndOpensACourseOrTheSearch() throws Exception {
        // Four u1 courses plus one for u2 that has no name; the u2 entry must not be listed.
        start("\"myCourses\": [" + mine("a", "STUDY", "MUST", 3, 9) + ", " + mine("b", "HAS_ENDED", "SELF", 5, 7) + ", "
                + mine("c", "HAS_ENDED", "MUST", 1, 2) + ", " + mine("d", "NOT_STARTED", "SELF", 4, 1)
                + ", {\"userId\": \"u2\", \"courseId\": \"x\", \"studyStatus\": \"STUDY\"}]");
        MeMyCourseActivity screen = open(null);
        ListView list = screen.findViewById(R.id.my_course_listview);
        // The default order is by lastStudyTime, descending: b(5), d(4), a(3), c(1), so b is row 0
        // and c is row 3.
        Backend.await(() -> rows(list) == 4);
        assertEquals("Course b", text(row(list, 0), R.id.me_course_name));
        assertEquals("Course c", text(row(list, 3), R.id.me_course_name));

        screen.findViewById(R.id.relative_classification_course).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Sorting by nearest expiry (最近到期) and keeping only completed courses (已完成) leaves the two
        // HAS_ENDED courses, b (endTime 7) and c (endTime 2), with c first.
        choose(popup.findViewById(R.id.me_filter_sorts), "最近到期");
        choose(popup.findViewById(R.id.me_filter_schedules), "已完成");
        popup.findViewById(R.id.me_filter_confirm).performClick();
        ListView filtered = screen.findViewById(R.id.my_course_listview);
        Backend.await(() -> rows(filtered) == 2 && "Course c".equals(text(row(filtered, 0), R.id.me_course_name)));
        assertEquals("Course b", text(row(filtered, 1), R.id.me_course_name));

        ElsScreens.tap(filtered, 1);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.galmetra.android.defaults.els.ui.ElsDetailNewActivity", next.getComponent().getClassName());
        assertEquals("b", next.getStringExtra("courseId"));
        // Returning from the detail with result code 513 and hasSelectCourse false for course b
        // removes b, leaving only c.
        shadowOf(screen).receiveResult(next, 513, new Intent().putExtra("hasSelectCourse", false).putExtra("courseId", "b"));
        assertEquals(1, rows(filtered));

        // The search entry passes its own screen name as navigateType.
        screen.findViewById(R.id.my_els_search_course).performClick();
        next = shadowOf(screen).getNextStartedActivity();
        assertEquals("MeMyCourseActivity", next.getStringExtra("navigateType"));
        assertEquals("com.galmetra.android.defaults.els.ui.search.ElsSearchCourseMainActivity", next.getComponent().getClassName());
    }

    @Test
    public void theOptionalCourseEntryShowsOnlySelfChosenCoursesUnderItsTitle() throws Exception {
        start("\"myCourses\": [" + mine("a", "STUDY", "MUST", 3, 9) + ", " + mine("d", "NOT_STARTED", "SELF", 4, 1) + "]");
        // SELF opens the screen for self-chosen courses only, so of a (MUST) and d (SELF) just d
        // shows.
        MeMyCourseActivity screen = open("SELF");
        ListView list = screen.findViewById(R.id.my_course_listview);
        Backend.await(() -> rows(list) == 1);
        assertEquals("Course d", text(row(list, 0), R.id.me_course_name));
        assertEquals(screen.getString(R.string.els_course_optional_title), text(screen.getWindow().getDecorView(), R.id.tvMyCourseTitle));
        assertEquals(View.GONE, screen.findViewById(R.id.els_search_course_ll).getVisibility());
        screen.findViewById(R.id.relative_classification_course).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // In this mode the popup's type group has no choices at all.
        assertEquals(0, ((ViewGroup) popup.findViewById(R.id.me_filter_types)).getChildCount());
        // At least one request reached the server while the screen loaded.
        assertFalse(server.requests().isEmpty());
    }
}
