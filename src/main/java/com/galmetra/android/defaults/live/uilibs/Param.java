/*
 * Travels between screens as a Serializable intent extra under "param". LiveDetailActivity fills
 * it for watching, and any field left unset keeps null or 0.
 */
package com.galmetra.android.defaults.live.uilibs;

import java.io.Serializable;

/**
 * What the push and watch screens need of a live (the VHall demo's parameter holder).
 */
public class Param implements Serializable {

    public String liveTitle;
    public String activityId;
    public String broId;
    public String broToken;
    public String id;
    public String userVhallId;
    public String watchId;
    public String userCustomId;
    public String userName;
    public String key;
    public int videoBitrate;
    public int videoFrameRate;
    public int bufferSecond;
    public int pixel_type;
    public int screenOri;
}
