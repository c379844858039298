/*
 * Holds an activity and acts through it for WeChat account linking. One method starts the binding
 * screen with the WeChat user info, corp code and login name as extras. Another sends a local
 * broadcast under the action "related_wx_action" carrying the user's openid, nickname, headimgurl
 * and unionid.
 */
package com.galmetra.android.defaults.wxapi.util;

import android.app.Activity;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galmetra.android.defaults.uc.ui.UcBindingWeiXinActivity;
import com.galmetra.android.defaults.wxapi.domain.WxLoginUserInfo;

public class WxLoginUtil {

    private Activity mActivity;

    public WxLoginUtil(Activity activity) {
        mActivity = activity;
    }

    public void navigateToBindWxAccountActivity(WxLoginUserInfo wxLoginUserInfo,
                                                String corpCode, String username) {
        Intent intent = new Intent();
        intent.setClass(mActivity, UcBindingWeiXinActivity.class);
        intent.putExtra("wxLoginUserInfo", wxLoginUserInfo);
        intent.putExtra("CORPCODE", corpCode);
        intent.putExtra("LOGIN_NAME", username);
        mActivity.startActivity(intent);
    }

    public void notifyToChangeData(WxLoginUserInfo wxUserInfoRoot) {
        Intent wxIntent = new Intent();
        wxIntent.setAction("related_wx_action");
        wxIntent.putExtra("openid", wxUserInfoRoot.getOpenid());
        wxIntent.putExtra("nickname", wxUserInfoRoot.getNickname());
        wxIntent.putExtra("headimgurl", wxUserInfoRoot.getHeadimgurl());
        wxIntent.putExtra("unionid", wxUserInfoRoot.getUnionid());
        // LocalBroadcastManager delivers only to receivers in this app's process that are
        // registered for this action.
        LocalBroadcastManager.getInstance(mActivity).sendBroadcast(wxIntent);
    }

    public void wxLogin(String code) {
    }
}
