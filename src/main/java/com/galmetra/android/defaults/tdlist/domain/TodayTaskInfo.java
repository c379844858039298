/*
 * Carries one of today's tasks for the task list: its identifiers, display name, the type that
 * decides how it opens, and whether it is done. Fields are only read here, through getters, so
 * unset String fields read null and completed reads false.
 */
package com.galmetra.android.defaults.tdlist.domain;

/**
 * One of today's tasks. taskType says what it opens: COURSE, MICRO_COURSE, ROAD_MAP, or another
 * module's type (EMS_EXAM, OEM_PROJECT …) opened as a task detail.
 */
public class TodayTaskInfo {

    private String taskId;
    private String taskName;
    private String taskType;
    private String resourceId;
    private String planId;
    private boolean completed;

    public String getTaskId() {
        return taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public String getTaskType() {
        return taskType;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getPlanId() {
        return planId;
    }

    public boolean isCompleted() {
        return completed;
    }
}
