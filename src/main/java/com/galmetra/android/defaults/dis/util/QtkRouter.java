/*
 * Stateless. Builds the page address from the protocol prefix plus the host constant, and formats
 * it through LinkUtil with the tag "SQUARE".
 */
package com.galmetra.android.defaults.dis.util;

import android.app.Activity;
import android.content.Intent;

import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.app.utils.LinkUtil;

/**
 * Opens the listening module (QTK), an H5 page of the corp's server.
 */
public class QtkRouter {

    public static void getLinkAndNavigate(Activity activity) {
        String link = GlobalH5UrlDefine.wxProtocol + AppEnvConstants.host + "/qtk/#/index";
        Intent intent = new Intent(activity, AppWebViewActivity.class);
        // AppWebViewActivity is given the formatted address under the extra key "url", and the
        // caller's activity starts it.
        intent.putExtra("url", LinkUtil.getFormatLink(link, "SQUARE"));
        activity.startActivity(intent);
    }
}
