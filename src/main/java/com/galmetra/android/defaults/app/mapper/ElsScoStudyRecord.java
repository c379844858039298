/*
 * Holds a user's progress in one chapter. ElsScoStudyRecordDao reads and writes every field by
 * reflection, including courseId and userId, which only have setters here.
 */
package com.galmetra.android.defaults.app.mapper;

/**
 * A user's progress in one course chapter (table ELS_SCO_STUDY_RECORD).
 */
public class ElsScoStudyRecord {
    /**
     * Only key column, so a chapter has one row regardless of user; stored as TEXT NOT NULL, it
     * must be set before an insert.
     */
    private String scoId;
    private String courseId;
    private String userId;
    private Integer currentPosition;
    /**
     * Stored as INTEGER 1 or 0; any nonzero value reads back as true, and NULL as null.
     */
    private Boolean studyComplete;
    private Integer totalTime;

    public ElsScoStudyRecord() {
    }

    public String getScoId() {
        return scoId;
    }

    public void setScoId(String scoId) {
        this.scoId = scoId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Integer getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(Integer currentPosition) {
        this.currentPosition = currentPosition;
    }

    public Boolean getStudyComplete() {
        return studyComplete;
    }

    public void setStudyComplete(Boolean studyComplete) {
        this.studyComplete = studyComplete;
    }

    public Integer getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(Integer totalTime) {
        this.totalTime = totalTime;
    }
}
