/*
 * An evaluation project's id and name, as the oem calls answer them.
 */
package com.galmetra.android.defaults.oem.domain;

/**
 * An evaluation project the user takes part in.
 */
public class OemInfo {

    private String projectId;
    private String projectName;

    public String getProjectId() {
        return projectId;
    }

    public String getProjectName() {
        return projectName;
    }
}
