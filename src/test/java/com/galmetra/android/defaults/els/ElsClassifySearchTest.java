/*
 * Exercises the category tree screen and the course search screen against seeded backend data. The
 * category test reaches ElsClassifyActivity through the CC provider call and waits for the list to
 * load. It checks that the tree is flattened parent-first with children indented, and that taps
 * open ElsCategoriesActivity with the right extras. The search test starts from the my-courses
 * screen and checks that an empty keyword sends no request. It then checks that a padded keyword
 * finds one course and opens its detail, and that back returns to my courses.
 */
package com.galmetra.android.defaults.els;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.billy.cc.core.component.CC;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.els.constants.ElsCategory;
import com.galmetra.android.defaults.els.ui.ElsCategoriesActivity;
import com.galmetra.android.defaults.els.ui.ElsClassifyActivity;
import com.galmetra.android.defaults.els.ui.search.ElsSearchCourseMainActivity;
import com.galmetra.android.defaults.me.ui.MeMyCourseActivity;
import com.galmetra.testing.Backend;
import com.galmetra.testing.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The course center's "all categories" (ElsClassifyActivity) and the course search (ElsSearchCourseMainActivity). */
@RunWith(RobolectricTestRunner.class)
public class ElsClassifySearchTest extends ElsScreens {

    /**
     * Casts the row straight to TextView, so this only fits lists whose row view is a bare
     * TextView, as the category list's rows are here.
     */
    private static String rowText(ListView list, int position) {
        return ((TextView) row(list, position)).getText().toString();
    }

    @Test
    public void allCategoriesListsTheTreeAndATapOpensTheCategorysCourses() throws Exception {
        start("\"categories\": [{\"categoryId\": \"t1\", \"categoryName\": \"Management\", \"selected\": true},"
                + "{\"categoryId\": \"t2\", \"categoryName\": \"Sales\"}, {\"categoryId\": \"t3\", \"categoryName\": \"Budgets\", \"parentId\": \"t1\"}]");
        Activity center = Robolectric.buildActivity(Activity.class).setup().get();
        // Robolectric only records the activity the provider starts from the plain host, so the
        // test takes that intent and builds the screen itself.
        assertTrue(CC.obtainBuilder("biz_course_provider").setActionName("course_intent_classify_provide").setContext(center).build().call().isSuccess());
        Intent opened = shadowOf(center).getNextStartedActivity();
        ElsClassifyActivity screen = Robolectric.buildActivity(ElsClassifyActivity.class, opened).setup().get();
        ListView list = Views.all(screen.getWindow().getDecorView(), ListView.class).get(0);
        // The list fills asynchronously after setup, so the test waits for all three seeded
        // categories.
        Backend.await(() -> list.getCount() == 3);
        assertEquals("Management", rowText(list, 0));
        // Child t3 is listed right under its parent t1 and before the sibling t2, indented by four
        // spaces, although the seed lists it last.
        assertEquals("    Budgets", rowText(list, 1));
        assertEquals("Sales", rowText(list, 2));

        // Tapping a parent passes its title, its id and its children as a serializable list. Only
        // the first child, t3, is checked.
        list.performItemClick(row(list, 0), 0, 0);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ElsCategoriesActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Management", next.getStringExtra("categorytitle"));
        assertEquals("t1", next.getStringExtra("categoryId"));
        List<?> children = (List<?>) next.getSerializableExtra("childcategories");
        assertEquals("t3", ((ElsCategory) children.get(0)).getCategoryId());
        // Tapping the indented child row opens the same screen for t3 itself.
        list.performItemClick(row(list, 1), 1, 1);
        assertEquals("t3", shadowOf(screen).getNextStartedActivity().getStringExtra("categoryId"));
    }

    @Test
    public void searchFromMyCoursesFindsByKeywordOpensACourseAndGoesBackToMyCourses() throws Exception {
        start("\"courses\": [" + course("c1", "Fire safety", "k1", 2, "ANDROID") + ", " + course("c2", "Budgets", "k1", 1, "ANDROID") + "]");
        MeMyCourseActivity mine = Robolectric.buildActivity(MeMyCourseActivity.class).setup().get();
        mine.findViewById(R.id.my_els_search_course).performClick();
        ElsSearchCourseMainActivity screen = Robolectric.buildActivity(ElsSearchCourseMainActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();
        Button search = Views.all(screen.getWindow().getDecorView(), Button.class).get(0);
        search.performClick();
        // An empty keyword must not reach the server: after the first click, no request ends with
        // listMyCanSelectCourse.do.
        assertTrue(server.requests().stream().noneMatch(p -> p.endsWith("listMyCanSelectCourse.do")));

        // The keyword has spaces on both sides. It must still yield exactly one row, Fire safety,
        // out of the two seeded courses.
        Views.all(screen.getWindow().getDecorView(), EditText.class).get(0).setText(" Fire ");
        search.performClick();
        ListView list = Views.all(screen.getWindow().getDecorView(), ListView.class).get(0);
        Backend.await(() -> rows(list) == 1);
        assertEquals("Fire safety", text(row(list, 0), R.id.native_course_name));
        tap(list, 0);
        // Tapping the result opens the course detail, addressed by class name, with the course id
        // as its extra.
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.galmetra.android.defaults.els.ui.ElsDetailNewActivity", detail.getComponent().getClassName());
        assertEquals("c1", detail.getStringExtra("courseId"));

        // Back from search does not just close the screen. It starts MeMyCourseActivity with
        // FLAG_ACTIVITY_CLEAR_TOP and then finishes, which the three checks below confirm.
        screen.onBackPressed();
        Intent back = shadowOf(screen).getNextStartedActivity();
        assertEquals(MeMyCourseActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(screen.isFinishing());
    }
}
