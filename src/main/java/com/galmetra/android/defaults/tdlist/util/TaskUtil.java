/*
 * Maps a task's module type to an app code and opens that module's detail page in
 * AppWebViewActivity, passing the page title and a formatted link as the "title" and "url" extras.
 */
package com.galmetra.android.defaults.tdlist.util;

import android.content.Context;
import android.content.Intent;

import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.defaults.square.util.MobileAppUtil;

/** Opens a task's detail page in the web container by the task's module type. */
public class TaskUtil {

    /**
     * type: EMS_EXAM (an exam), OEM_PROJECT (an evaluation) or QSM_SURVEY (a survey); id: the
     * task's resource; from: the entry tag of the link; name: the page title. Another type opens
     * nothing.
     */
    public static void navigateToTaskDetail(String type, String id, String from, String name, Context context) {
        // Calling equals on the literal lets a null type fall through to null like any unknown
        // type; QSM_SURVEY, for example, gives qsm_user.
        String appCode = "EMS_EXAM".equals(type) ? "ems_my_exam" : "OEM_PROJECT".equals(type) ? "oem_user"
                : "QSM_SURVEY".equals(type) ? "qsm_user" : null;
        if (appCode == null) {
            return;
        }
        // The detail link is first built from the app code and resource id, and the entry tag is
        // then added to that link.
        context.startActivity(new Intent(context, AppWebViewActivity.class)
                .putExtra("title", name)
                .putExtra("url", LinkUtil.getFormatLink(MobileAppUtil.getModelDetailLink(appCode, id), from)));
    }
}
