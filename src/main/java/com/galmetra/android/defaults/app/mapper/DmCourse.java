/*
 * Downloaded course row; DmCourseDao sets and reads its fields by reflection.
 */
package com.galmetra.android.defaults.app.mapper;

/**
 * A downloaded course (table DM_COURSE).
 */
public class DmCourse {
    private String courseId;
    private String courseTitle;
    private String coverImgUrl;
}
