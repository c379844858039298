package com.galmetra.android.defaults.ugc.domain;

/**
 * One picture-and-audio page of an audio micro-course.
 */
public class AudioMicroRel {

    private String resourceId;

    public String getResourceId() {
        return resourceId;
    }
}
