/*
 * Resets two static double-tap guards by reflection so a test's first tap is not rejected because
 * of a tap from an earlier test. FastClickUtil's lastClickTime is set to null on its INSTANCE.
 * TbcFastClickUtil's lastClickTime is static, so it is set through a null target to 0L.
 */
package com.galmetra.testing;

import com.galmetra.android.mc.comp.listview.TbcFastClickUtil;
import com.galmetra.lib.base.utils.FastClickUtil;

import java.lang.reflect.Field;

/**
 * The app-wide double-tap guards (lib.base FastClickUtil, the older module's TbcFastClickUtil) keep
 * their last tap in a static across tests while the clock starts again with each test; a test that
 * taps a guarded view resets them.
 */
public final class TapGuard {

    private TapGuard() {
    }

    public static void reset() throws Exception {
        Field last = FastClickUtil.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.set(FastClickUtil.INSTANCE, null);
        Field older = TbcFastClickUtil.class.getDeclaredField("lastClickTime");
        older.setAccessible(true);
        older.set(null, 0L);
    }
}
