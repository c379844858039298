/*
 * Holds one beginner task that NoviceTaskDao stores with coinTaskName as primary key, so there is
 * one row per task type. Of all the fields, only accountTaskStatus can be changed after the object
 * is created.
 */
package com.galmetra.android.defaults.app.mapper;

/**
 * A beginner's task (coinTaskName is its type, e.g. "TASK_KM_SHARE") and whether this account has
 * done it.
 */
public class NoviceTask {

    private String coinTaskName;
    private Boolean accountTaskStatus;
    private String taskDescription;
    private Boolean newUser;

    public NoviceTask() {
    }

    /**
     * The taskType argument becomes coinTaskName; newUser stays null, so getNewUser returns null
     * for tasks built here.
     */
    public NoviceTask(String taskType, boolean accountTaskStatus, String taskDescription) {
        this.coinTaskName = taskType;
        this.accountTaskStatus = accountTaskStatus;
        this.taskDescription = taskDescription;
    }

    public String getCoinTaskName() {
        return coinTaskName;
    }

    public Boolean getAccountTaskStatus() {
        return accountTaskStatus;
    }

    /**
     * The field is Boolean, so null is accepted as well as true and false.
     */
    public void setAccountTaskStatus(Boolean accountTaskStatus) {
        this.accountTaskStatus = accountTaskStatus;
    }

    public String getTaskDescription() {
        return taskDescription;
    }

    /** Whether the task still earns the beginner's award. */
    public Boolean getNewUser() {
        return newUser;
    }
}
