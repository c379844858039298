/*
 * Routes a banner tap to a screen by comparing sourceType against fixed strings in order, and the
 * first match wins. The web branch is the fallback for every other type.
 */
package com.galmetra.android.defaults.home.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.defaults.els.util.ElsNativeUtil;
import com.galmetra.android.defaults.map.util.MapUtil;
import com.galmetra.android.defaults.tmc.ui.TmcCourseSummaryActivity;
import com.galmetra.android.mc.character.StringUtils;

/**
 * Opens what a banner (promotion) points to, by its source type: a course, a micro course or a
 * study map by its resource id; any other type opens its link in the web container.
 */
public class ExtendBarUtils {

    public static void intentExtendBarDetail(Context context, String sourceType, String linkUrl,
                                             String linkTitle, String popularizeId, String resourceId) {
        // COURSE and ROAD_MAP need an Activity; given a plain Context they fall through, so a
        // COURSE banner with a link, for example, opens that link in the web view.
        if ("COURSE".equals(sourceType) && context instanceof Activity) {
            ElsNativeUtil.checkUserCanLoadCourse(resourceId, (Activity) context);
        } else if ("MICRO_COURSE".equals(sourceType)) {
            context.startActivity(new Intent(context, TmcCourseSummaryActivity.class)
                    .putExtra("courseId", resourceId));
        } else if ("ROAD_MAP".equals(sourceType) && context instanceof Activity) {
            MapUtil.navigateToMapDetail(linkTitle, resourceId, "space_walk", (Activity) context);
        } else if (StringUtils.isNotEmpty(linkUrl)) {
            context.startActivity(new Intent(context, AppWebViewActivity.class)
                    .putExtra("title", linkTitle)
                    .putExtra("url", LinkUtil.getFormatLink(linkUrl, "android_banner")));
        }
    }
}
