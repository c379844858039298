/*
 * Holds one learning map from getTopMapTaskList; it is read-only, so every value comes from the
 * response, and a missing field reads as null.
 */
package com.galmetra.android.defaults.map.domain;

/**
 * A learning map (road map project) of the user.
 */
public class RoadMapProjectInfo {

    private String projectId;
    private String projectName;
    private String mobileMapTemplate;

    public String getProjectId() {
        return projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getMobileMapTemplate() {
        return mobileMapTemplate;
    }
}
