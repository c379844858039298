package com.galmetra.android.defaults.els.domain;

/**
 * What saving a SCORM chapter's progress earned: the same score and coins an H5 course reports.
 */
public class OpenPhoneCourseStudyRecord extends ElsStudyDone {
}
