/*
 * Clears app state at two levels. Exit clears only the static web handler. Logout does that too,
 * then removes the stored session id, the in-memory user and all web cookies.
 */
package com.galmetra.android.defaults.app.business.init;

import android.content.Context;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.business.base.BaseWebViewActivity;
import com.galmetra.lib.base.utils.TbcSPUtils;
import com.tencent.smtt.sdk.CookieManager;

/**
 * Frees what the app holds when it is left.
 */
public class ReleaseCenter {

    /**
     * On exit: the web screens' message handler is dropped; the user stays signed in.
     */
    public static void releaseResourceWhenExitApp(Context context) {
        BaseWebViewActivity.handler = null;
    }

    /**
     * On logout: the session, the stored user and the web cookies go too.
     */
    public static void releaseResourceWhenLogoutApp(Context context) {
        // Runs the exit cleanup first, so logout always includes it.
        releaseResourceWhenExitApp(context);
        TbcSPUtils.getSP().remove(TbcSPUtils.Constant.sessionId);
        MainApplication.setUserInfo(null);
        CookieManager.getInstance().removeAllCookie();
    }
}
