/*
 * Opens a study map's page through another component. It builds the page address from the web base
 * URL, the project id and the mobile template, packs it with the project name as title into a
 * Bundle, and asks the biz_web component through CC to open it.
 */
package com.galmetra.android.defaults.map.util;

import android.app.Activity;
import android.os.Bundle;

import com.billy.cc.core.component.CC;
import com.galmetra.lib.base.api.UrlConstant;

/** The study map's navigation; only what the built parts call. */
public final class MapUtil {

    private MapUtil() {
    }

    /**
     * Opens a study map's page, the learning-map web app at the map's project and mobile template,
     * in the web component's page screen titled with the project name.
     */
    public static void navigateToMapDetail(String projectName, String projectId, String mobileMapTemplate, Activity activity) {
        Bundle bundle = new Bundle();
        bundle.putString("web_intent_data_title", projectName);
        // For example, project "p1", template "t2" and name "Plan" give the base followed by
        // "/learningMap/#/map/p1/t2?projectName=Plan". The name is appended as given, without
        // encoding.
        bundle.putString("web_intent_data_url", UrlConstant.INSTANCE.getWEB_BASE_URL() + "/learningMap/#/map/"
                + projectId + "/" + mobileMapTemplate + "?projectName=" + projectName);
        // The component, action and parameter keys here and in the Bundle must match what biz_web
        // reads.
        CC.obtainBuilder("biz_web")
                .setActionName("web_intent_to_tbc_web_activity")
                .setContext(activity)
                .addParam("web_intent_data", bundle)
                .build()
                .call();
    }
}
