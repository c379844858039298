/*
 * Holds one course of a stage as returned by the server; it is read-only, and values come from
 * deserialization.
 */
package com.galmetra.android.defaults.map.domain;

/**
 * A course of a learning-map stage.
 */
public class RmCourseInfo {

    private String courseId;
    private String courseName;
    /** FINISHED, STUDYING or NOT_STARTED. */
    private String studyStatus;

    public String getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    /**
     * Compared by exact string in MapStageStates and in the required list's lock check; any other
     * value counts as not finished.
     */
    public String getStudyStatus() {
        return studyStatus;
    }
}
