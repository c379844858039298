/*
 * A read-only answer of getVideoPlayAuth; every field is a reference, so a missing one reads as
 * null.
 */
package com.galmetra.android.defaults.els.domain;

/**
 * The play auth of a VOD video; duration in seconds.
 */
public class AliplayAuthInfo {

    private String playAuth;
    private String videoId;
    private Double duration;

    public String getPlayAuth() {
        return playAuth;
    }

    public String getVideoId() {
        return videoId;
    }

    public Double getDuration() {
        return duration;
    }
}
