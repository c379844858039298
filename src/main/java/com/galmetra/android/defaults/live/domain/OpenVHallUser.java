/*
 * Element of the list VHallLiveService.listUserByRoomId returns; read-only, holding an id and a
 * display name.
 */
package com.galmetra.android.defaults.live.domain;

/**
 * A user in a live's room, who can be rewarded.
 */
public class OpenVHallUser {

    private String userId;
    private String userName;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
