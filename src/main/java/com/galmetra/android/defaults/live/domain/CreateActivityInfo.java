/*
 * Reply of LiveService.createSingleActivity, with getters only: a token string and the created
 * live as a VHallActivityInfo.
 */
package com.galmetra.android.defaults.live.domain;

/**
 * A live just created: the live and, when it is pushed at once, the anchor's push token.
 */
public class CreateActivityInfo {

    private String accessToken;
    private VHallActivityInfo vHallActivityInfo;

    public String getAccessToken() {
        return accessToken;
    }

    public VHallActivityInfo getvHallActivityInfo() {
        return vHallActivityInfo;
    }
}
