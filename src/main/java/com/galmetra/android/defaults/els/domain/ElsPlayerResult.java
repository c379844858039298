/*
 * The answer of loadCoursePlayData, grouping the four objects the player needs.
 */
package com.galmetra.android.defaults.els.domain;

import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.mapper.ElsCourseStudyRecord;
import com.galmetra.android.defaults.app.mapper.ElsScoInfo;
import com.galmetra.android.defaults.app.mapper.ElsScoStudyRecord;

/**
 * A chapter's play data: the course, the chapter (sco) and the user's records of both.
 */
public class ElsPlayerResult {

    private ElsCourseInfo elsCourseInfo;
    private ElsScoInfo elsScoInfo;
    private ElsCourseStudyRecord elsCourseStudyRecord;
    private ElsScoStudyRecord elsScoStudyRecord;

    public ElsCourseInfo getElsCourseInfo() {
        return elsCourseInfo;
    }

    public ElsScoInfo getElsScoInfo() {
        return elsScoInfo;
    }

    /**
     * Only the chapter and its record have setters, so a caller can swap in another chapter while
     * keeping the same course and course record.
     */
    public void setElsScoInfo(ElsScoInfo elsScoInfo) {
        this.elsScoInfo = elsScoInfo;
    }

    public ElsCourseStudyRecord getElsCourseStudyRecord() {
        return elsCourseStudyRecord;
    }

    public ElsScoStudyRecord getElsScoStudyRecord() {
        return elsScoStudyRecord;
    }

    public void setElsScoStudyRecord(ElsScoStudyRecord elsScoStudyRecord) {
        this.elsScoStudyRecord = elsScoStudyRecord;
    }
}
