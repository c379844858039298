/*
 * Pairs an activity id with its state; openActivityByState puts both into the activity's page
 * address.
 */
package com.galmetra.android.defaults.tam.domain;

/**
 * An activity as its H5 list reports it: which one and its state (e.g. NOT_START, UNDERWAY, END).
 */
public class ActInfo {

    private String activityId;
    private String state;

    public String getActivityId() {
        return activityId;
    }

    public String getState() {
        return state;
    }
}
