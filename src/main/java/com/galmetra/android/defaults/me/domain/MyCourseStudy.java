/*
 * One row of the user's course list. Only the ids, name, cover, status and progress rate are
 * exposed through getters.
 */
package com.galmetra.android.defaults.me.domain;

/**
 * A course of the user's study list (my courses, the Task tab's course tasks), as the legacy API
 * sends it.
 */
public class MyCourseStudy {

    private String id;
    private String courseId;
    private String courseName;
    private String couserImage;
    private String courseStatus;
    private String courseStudyType;
    private String currentStep;
    /**
     * Progress as text without a percent sign; MeLastStudyAdapter shows null as 0%.
     */
    private String currentStepRate;
    private String finishCondition;
    private String terminal;
    private Long getScoreTime;

    public String getId() {
        return id;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getCouserImage() {
        return couserImage;
    }

    public String getCourseStatus() {
        return courseStatus;
    }

    public String getCurrentStepRate() {
        return currentStepRate;
    }
}
