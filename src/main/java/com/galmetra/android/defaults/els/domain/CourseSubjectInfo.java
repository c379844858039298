/*
 * A read-only subject holder: an id and a display name.
 */
package com.galmetra.android.defaults.els.domain;

/** A study subject of the resources tab. */
public class CourseSubjectInfo {

    private String id;
    private String subjectName;

    public String getId() {
        return id;
    }

    public String getSubjectName() {
        return subjectName;
    }
}
