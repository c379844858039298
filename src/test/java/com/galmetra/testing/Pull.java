package com.galmetra.testing;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Field;

/**
 * A pull on a SmartRefreshLayout: the layout hands a finished pull-down (or pull-up) to the
 * listener the screen gave it. The kernel's drag animation needs a header view the app does not
 * have, so the test hands it on the same way.
 */
public final class Pull {

    private Pull() {
    }

    public static void down(SmartRefreshLayout layout) throws Exception {
        ((OnRefreshListener) field(layout, "mRefreshListener")).onRefresh(layout);
    }

    public static void up(SmartRefreshLayout layout) throws Exception {
        ((OnLoadMoreListener) field(layout, "mLoadMoreListener")).onLoadMore(layout);
    }

    private static Object field(SmartRefreshLayout layout, String name) throws Exception {
        Field f = SmartRefreshLayout.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(layout);
    }
}
