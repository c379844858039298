/*
 * Holds a user's progress in one course. ElsCourseStudyRecordDao writes and reads all eight fields
 * by reflection, including lastStudyTime, minStudyTime, score and userId, which have no getters
 * here.
 */
package com.galmetra.android.defaults.app.mapper;

/**
 * A user's progress in one course (table ELS_COURSE_STUDY_RECORD).
 */
public class ElsCourseStudyRecord {
    /**
     * The only key column, so the table holds one row per courseId. A second record with the same
     * courseId conflicts with the first even when its userId differs.
     */
    private String courseId;
    private String userId;
    private Float studyRate;
    private Long studyTime;
    private Long lastStudyTime;
    private Float minStudyTime;
    private Double score;
    private String currentStep;

    /**
     * Needed by FieldDao.readEntity, which creates instances with newInstance.
     */
    public ElsCourseStudyRecord() {
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Float getStudyRate() {
        return studyRate;
    }

    public void setStudyRate(Float studyRate) {
        this.studyRate = studyRate;
    }

    public Long getStudyTime() {
        return studyTime;
    }

    public void setStudyTime(Long studyTime) {
        this.studyTime = studyTime;
    }

    public void setLastStudyTime(Long lastStudyTime) {
        this.lastStudyTime = lastStudyTime;
    }

    public void setMinStudyTime(Float minStudyTime) {
        this.minStudyTime = minStudyTime;
    }

    public void setScore(Double score) {
        this.score = score;
    }

    public String getCurrentStep() {
        return currentStep;
    }

    public void setCurrentStep(String currentStep) {
        this.currentStep = currentStep;
    }
}
