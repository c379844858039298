/*
 * Base for the course tests. start seeds the stub backend with session s1 for u1 plus any extra
 * top-level JSON and logs in. After each test, stop closes the server and clears shared
 * preferences, so no login or flag carries into the next test. The static helpers read ListView
 * rows through the adapter instead of layout. tap and scrollToEnd call the list's click and scroll
 * handling directly.
 */
package com.galmetra.android.defaults.els;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galmetra.lib.base.utils.TbcSPUtils;
import com.galmetra.stubs.server.StubServer;

import org.junit.After;
import com.galmetra.testing.Backend;

/** The older course tests' base: the backend with the user u1 (session s1) logged in, stopped after each test. */
public abstract class ElsScreens {

    protected StubServer server;

    @After
    public void stop() {
        server.close();
        TbcSPUtils.getSP().clear();
    }

    protected StubServer start(String extra) throws Exception {
        // extra is appended after a comma as further top-level members, and an empty string adds
        // nothing. For example, start("\"courses\": []") yields {"sessions": {...}, "courses":
        // []}.
        server = Backend.start("{\"sessions\": {\"s1\": {\"userId\": \"u1\", \"userName\": \"Ann\", \"corpCode\": \"demo\"}}"
                + (extra.isEmpty() ? "" : ", " + extra) + "}");
        Backend.login("s1", "{\"userId\": \"u1\", \"userName\": \"Ann\", \"corpCode\": \"demo\"}");
        return server;
    }

    /** A course record: id, title, category, publish date (a number), terminal. */
    public static String course(String id, String title, String category, long publishDate, String terminal) {
        // Every record carries selectCount 3, whatever the other arguments are.
        return "{\"id\": \"" + id + "\", \"courseTitle\": \"" + title + "\", \"categoryId\": \"" + category
                + "\", \"publishDate\": " + publishDate + ", \"selectCount\": 3, \"terminal\": \"" + terminal + "\"}";
    }

    /** The list's rows, without its footer. */
    public static int rows(ListView list) {
        // For example, three courses plus a loading footer give a count of 4 and 3 rows.
        return list.getCount() - list.getFooterViewsCount();
    }

    /** Hands the list's scroll listener the scroll a user makes to its last row (no layout runs here). */
    public static void scrollToEnd(ListView list) throws Exception {
        // Reflection reaches the private listener field. The listener gets first visible count-2,
        // two visible rows and a total of count, so the last visible index is count-1.
        java.lang.reflect.Field field = android.widget.AbsListView.class.getDeclaredField("mOnScrollListener");
        field.setAccessible(true);
        ((android.widget.AbsListView.OnScrollListener) field.get(list)).onScroll(list, list.getCount() - 2, 2, list.getCount());
    }

    /** The row's view as the list draws it. */
    public static View row(ListView list, int position) {
        // Passing a null convertView makes the adapter build a fresh view, which reflects its
        // current data rather than a row on screen.
        return list.getAdapter().getView(position, null, list);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps a row, past the list's double-tap guard. */
    public static void tap(ListView list, int position) throws Exception {
        // The guard is reset before every tap, so back-to-back taps in one test are not dropped.
        com.galmetra.testing.TapGuard.reset();
        list.performItemClick(row(list, position), position, position);
    }
}
