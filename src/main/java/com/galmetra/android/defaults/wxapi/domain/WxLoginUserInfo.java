/*
 * Read-only holder of four WeChat user values. It has no setters and no constructor arguments, so
 * the fields stay null unless deserialization fills them.
 */
package com.galmetra.android.defaults.wxapi.domain;

import java.io.Serializable;

/**
 * The WeChat user a login returned (WeChat's userinfo fields).
 */
public class WxLoginUserInfo implements Serializable {

    private String openid;
    private String nickname;
    private String headimgurl;
    private String unionid;

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getUnionid() {
        return unionid;
    }
}
