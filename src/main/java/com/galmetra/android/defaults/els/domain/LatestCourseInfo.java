/*
 * A read-only course holder: id, title and image URL.
 */
package com.galmetra.android.defaults.els.domain;

/** A course of the home and resources tabs' course lists. */
public class LatestCourseInfo {

    private String id;
    private String courseTitle;
    private String imageUrl;

    public String getId() {
        return id;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
