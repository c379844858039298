/*
 * Read-only pair of a survey's id and name; nothing in the class assigns either field, so both
 * start null.
 */
package com.galmetra.android.defaults.qsm.domain;

/**
 * A survey the user is asked to answer.
 */
public class SurveyInfo {

    private String surveyId;
    private String surveyName;

    public String getSurveyId() {
        return surveyId;
    }

    public String getSurveyName() {
        return surveyName;
    }
}
