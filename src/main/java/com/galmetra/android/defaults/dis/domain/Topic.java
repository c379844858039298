/*
 * Carries a topic's id and title; nothing in the class sets either field.
 */
package com.galmetra.android.defaults.dis.domain;

/**
 * A "#topic#" a post belongs to.
 */
public class Topic {

    private String topicId;
    private String title;

    public String getTopicId() {
        return topicId;
    }

    public String getTitle() {
        return title;
    }
}
