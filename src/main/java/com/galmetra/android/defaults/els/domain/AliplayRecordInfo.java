/*
 * A read-only study record, apart from confirmFinish, which has a setter.
 */
package com.galmetra.android.defaults.els.domain;

/**
 * The user's study record of one resource; confirmFinish is 1 when finished, currentPosition in
 * seconds; alert says the course's content was changed since.
 */
public class AliplayRecordInfo {

    private boolean alert;
    /**
     * Boxed, so an absent value reads as null; the chapter list counts a record finished only when
     * this is exactly 1.
     */
    private Integer confirmFinish;
    private String resourceId;
    /**
     * Primitive, so a record without a position reads as 0.
     */
    private long currentPosition;
    private String recordId;
    private String chapterId;

    public boolean isAlert() {
        return alert;
    }

    public Integer getConfirmFinish() {
        return confirmFinish;
    }

    /**
     * Lets a caller mark a record finished without fetching it again.
     */
    public void setConfirmFinish(Integer confirmFinish) {
        this.confirmFinish = confirmFinish;
    }

    public String getResourceId() {
        return resourceId;
    }

    public long getCurrentPosition() {
        return currentPosition;
    }

    public String getRecordId() {
        return recordId;
    }

    public String getChapterId() {
        return chapterId;
    }
}
