package com.galmetra.android.defaults.app.mapper;

import java.io.Serializable;

/**
 * A course as the course screens pass it around (Intent extra "ELS").
 */
public class ElsCourseInfo implements Serializable {

    private String id;
    private String courseTitle;
    private String coverImgUrl;

    public ElsCourseInfo() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
    }

    public String getCoverImgUrl() {
        return coverImgUrl;
    }

    public void setCoverImgUrl(String coverImgUrl) {
        this.coverImgUrl = coverImgUrl;
    }
}
