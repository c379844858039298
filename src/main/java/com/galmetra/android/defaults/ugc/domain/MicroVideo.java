/*
 * Carries the address of one short video, read through its only getter.
 */
package com.galmetra.android.defaults.ugc.domain;

/**
 * A short video posted to the colleague circle.
 */
public class MicroVideo {

    private String microVideoUrl;

    public String getMicroVideoUrl() {
        return microVideoUrl;
    }
}
