/*
 * Holds one survey record with its identifiers, text fields, timestamps and join flag, and narrows
 * equality to a few of those fields.
 */
package com.galmetra.biz.task.mvp.model.bean

data class OldTaskSurveyBean constructor(
    var accessUrl: String?,
    var surveyId: String,
    var userId: String,
    var surveyCode: String,
    var surveyName: String,
    var comments: String,
    var sponsor: String,
    var startTime: Long = 0,
    var publishTime: Long = 0,
    var endTime: Long = 0,
    var joined: Boolean = false,
    var questionnaireId: String,
    var surveyMode: String,
    var status: String,
    var commitMessage: String,
    var codeOrName: String
) {
    /**
     * Two beans are equal when surveyId, surveyName, startTime, endTime and joined match;
     * accessUrl, status, commitMessage and the other fields are ignored.
     */
    override fun equals(other: Any?): Boolean {
        return other is OldTaskSurveyBean &&
                surveyId == other.surveyId &&
                surveyName == other.surveyName &&
                startTime == other.startTime &&
                endTime == other.endTime &&
                joined == other.joined
    }

    /**
     * Hashes the same five fields as equals with a factor of 31, so equal beans share a hash.
     */
    override fun hashCode(): Int {
        return (((surveyId.hashCode() * 31 +
                surveyName.hashCode()) * 31 +
                startTime.hashCode()) * 31 +
                endTime.hashCode()) * 31 +
                joined.hashCode()
    }

}
