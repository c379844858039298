/*
 * Holds a user's id and name as two public fields.
 */
package com.galmetra.android.defaults.live.uilibs.util.emoji;

/**
 * The user a chat input answers (the VHall demo's emoji input).
 */
public class InputUser {

    public String userId;
    public String userName;
}
