package com.galmetra.testing;

import com.galmetra.lib.base.utils.FastClickUtil;

import java.lang.reflect.Field;

/**
 * The app-wide double-tap guard (lib.base FastClickUtil) keeps its last tap in a static across
 * tests while the clock starts again with each test; a test that taps a guarded view resets it.
 */
public final class TapGuard {

    private TapGuard() {
    }

    public static void reset() throws Exception {
        Field last = FastClickUtil.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.set(FastClickUtil.INSTANCE, null);
    }
}
