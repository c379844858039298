/*
 * Carries one entry of the user's exam list, read through getters; unlike the legacy exam, its end
 * time stays the server's formatted string.
 */
package com.galmetra.android.defaults.exam.domain;

/**
 * An exam of the user's exam list.
 */
public class ExamInfoNew {

    private String examId;
    private String examTitle;
    private String endTime;

    public String getExamId() {
        return examId;
    }

    public String getExamTitle() {
        return examTitle;
    }

    /** End of the exam as the server formats it, or null when it has none. */
    public String getEndTime() {
        return endTime;
    }
}
