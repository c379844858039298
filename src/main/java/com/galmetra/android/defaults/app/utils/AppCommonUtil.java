/*
 * Static helpers that end the user's session or app run, and that set screen-capture protection
 * from stored per-module flags. Exit releases resources, closes tracked activities and returns to
 * MainActivity with an exit extra. Logout clears saved login state, asks the server to drop the
 * device binding, releases resources and opens the login screen.
 */
package com.galmetra.android.defaults.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Window;
import android.view.WindowManager;

import com.galmetra.android.defaults.MainActivity;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.business.init.ReleaseCenter;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.dis.adapter.CircleAdapter;
import com.galmetra.android.defaults.uc.api.UcService;
import com.galmetra.android.defaults.uc.ui.LoginActivity;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.galmetra.lib.base.utils.TbcSPUtils;

import rx.Observer;

public class AppCommonUtil {

    /**
     * Releases resources and closes tracked activities, then relaunches MainActivity with "exit"
     * set to true. FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity instance forward and
     * removes the activities above it, and the calling activity is finished last.
     */
    public static void exitApp(Activity context) {

        ReleaseCenter.releaseResourceWhenExitApp(context);

        ActivityLifecycleManager.exitApp();

        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("exit", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        context.finish();
    }

    public static void logoutApp(final Context context) {

        // Auto-login is switched off first, and the stored password is kept only when
        // "remember_password" is true.
        TbcSPUtils.getSP().put("auto_login", false);

        if (!TbcSPUtils.getSP().getBoolean("remember_password", false)) {
            TbcSPUtils.getSP().remove("des_password");
        }

        // Called before the release step, so it reads the user info and session id present at that
        // moment.
        deregisterMobileAppRel();

        ReleaseCenter.releaseResourceWhenLogoutApp(context);

        Intent intent = new Intent(context, LoginActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets the login screen start from a non-Activity context such as
        // the application.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

        CircleAdapter.circleBgUrl = "";
    }

    /**
     * Returns without a request when there is no user, or when the session id, user id or corp
     * code is blank. Otherwise it subscribes once, ignores completion and errors, and only prints
     * the returned flag.
     */
    public static void deregisterMobileAppRel() {
        final UserInfo userInfo = MainApplication.getUserInfo();
        if (userInfo == null) {
            return;
        }
        String corpCode = userInfo.getCorpCode();
        String userId = MainApplication.getCurrentUserId();

        if (StringUtils.isBlank(MainApplication.getSessionId()) || StringUtils.isBlank(userId) ||
                StringUtils.isBlank(corpCode)) {
            return;
        }

        UcService ucService = ServiceManager.getService(UcService.class);
        ucService.deregisterMobileAppRel("zhaoshang", corpCode, userId).compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Boolean resultBean) {
                        System.out.println(resultBean + "------------------->");
                    }
                });
    }

    /**
     * moduleCode must be non-null, since switching on a null String throws; admin users never have
     * the flag changed.
     */
    public static void addWindowFlagSecure(Window window, String moduleCode) {

        if (window == null) {
            return;
        }

        UserInfo userInfo = MainApplication.getUserInfo();
        if (userInfo.isAdminRole()) {
            return;
        }

        String key = "";
        // Maps a module code to its preference key, e.g. "up_my_course" reads "els_course_center";
        // any other code keeps the initial key.
        switch (moduleCode) {
            case "ems_my_exam":
                key = "my_exam";
                break;
            case "els_mobile_my_course":
                key = "my_course";
                break;
            case "km_user":
                key = "km_user";
                break;
            case "up_my_course":
                key = "els_course_center";
                break;
            default:
                break;
        }

        // The default is false, so a key that was never stored clears FLAG_SECURE and allows
        // screenshots; a stored true adds the flag.
        Boolean screenFlag = TbcSharedpreferences.get(key, false);
        if (screenFlag != null && screenFlag) {
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }

    }

}
