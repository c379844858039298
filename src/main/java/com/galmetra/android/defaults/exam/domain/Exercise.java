/*
 * Carries one exercise of the user's list. Its exerciseId and version together pick the paper
 * ExamIndexPresenter requests, and errorCount counts the wrong answers.
 */
package com.galmetra.android.defaults.exam.domain;

/**
 * An exercise of the user's list, with how many questions the user got wrong.
 */
public class Exercise {

    private String exerciseId;
    private String exerciseName;
    private int errorCount;
    private String version;

    public String getExerciseId() {
        return exerciseId;
    }

    public String getExerciseName() {
        return exerciseName;
    }

    public int getErrorCount() {
        return errorCount;
    }

    public String getVersion() {
        return version;
    }
}
