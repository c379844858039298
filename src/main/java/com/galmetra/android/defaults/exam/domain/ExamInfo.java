/*
 * Carries one exam from the legacy lists; only id and name have getters, while times and status
 * stay private fields.
 */
package com.galmetra.android.defaults.exam.domain;

/**
 * An exam of the legacy API's lists (task block, study map stage).
 */
public class ExamInfo {

    private String examId;
    private String examName;
    private long startTime;
    private long endTime;
    private String examStatus;

    public String getExamId() {
        return examId;
    }

    public String getExamName() {
        return examName;
    }
}
