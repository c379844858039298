/*
 * Holds one page of an audio micro-course: resource id, picture URL, text and audio URL, each read
 * through a getter. Fields that were never set read null.
 */
package com.galmetra.android.defaults.ugc.domain;

/**
 * One picture-and-audio page of an audio micro-course: its picture, its text and, where it has
 * one, its audio.
 */
public class AudioMicroRel {

    private String resourceId;
    private String imgUrl;
    private String content;
    private String audioUrl;

    public String getResourceId() {
        return resourceId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getContent() {
        return content;
    }

    public String getAudioUrl() {
        return audioUrl;
    }
}
