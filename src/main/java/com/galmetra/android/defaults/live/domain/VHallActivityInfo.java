/*
 * Carries one live between screens and through API replies, packed into and out of a Parcel by
 * hand. The parcel constructor and writeToParcel walk the fields in one fixed order, and CREATOR
 * ties them together so Android can rebuild the object, for example from an Intent extra. Only
 * some fields have setters; the rest change only when read from a parcel.
 */
package com.galmetra.android.defaults.live.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A live (VHall webinar) as the backend and the web pages describe it.
 */
public class VHallActivityInfo implements Parcelable {

    private String id;
    private String activityId;
    private String activityName;
    private String roomId;
    private boolean enableGain;
    private long startTime;
    private String anchorName;
    private String introduction;
    private String viewType;
    private String password;
    private String liveType;
    private String anchorFaceUrl;
    /** LIVING or FINISH. */
    private String status;
    /** The cover picture's address. */
    private String coverUrl;

    /**
     * Leaves every string null, enableGain false and startTime 0.
     */
    public VHallActivityInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; a field added to one but not the other
     * shifts every later read onto the wrong value.
     */
    protected VHallActivityInfo(Parcel in) {
        id = in.readString();
        activityId = in.readString();
        activityName = in.readString();
        roomId = in.readString();
        // Any nonzero byte reads as true, which matches the 1 or 0 written below.
        enableGain = in.readByte() != 0;
        startTime = in.readLong();
        anchorName = in.readString();
        introduction = in.readString();
        viewType = in.readString();
        password = in.readString();
        liveType = in.readString();
        anchorFaceUrl = in.readString();
        status = in.readString();
        coverUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(activityId);
        dest.writeString(activityName);
        dest.writeString(roomId);
        dest.writeByte((byte) (enableGain ? 1 : 0));
        dest.writeLong(startTime);
        dest.writeString(anchorName);
        dest.writeString(introduction);
        dest.writeString(viewType);
        dest.writeString(password);
        dest.writeString(liveType);
        dest.writeString(anchorFaceUrl);
        dest.writeString(status);
        dest.writeString(coverUrl);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Android finds this static field by name to unparcel the class, so removing or renaming it
     * breaks reading the object back.
     */
    public static final Creator<VHallActivityInfo> CREATOR = new Creator<VHallActivityInfo>() {
        @Override
        public VHallActivityInfo createFromParcel(Parcel in) {
            return new VHallActivityInfo(in);
        }

        @Override
        public VHallActivityInfo[] newArray(int size) {
            // Returns an array of nulls for the framework to fill.
            return new VHallActivityInfo[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getActivityId() {
        return activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    /**
     * Setters let a screen edit an instance in place, so the object is mutable and shared
     * references see the changes.
     */
    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getRoomId() {
        return roomId;
    }

    /** Whether viewers may reward the anchor. */
    public boolean getEnableGain() {
        return enableGain;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getAnchorName() {
        return anchorName;
    }

    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    /** PUBLIC or PRIVATE (with a password). */
    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setLiveType(String liveType) {
        this.liveType = liveType;
    }

    public void setAnchorFaceUrl(String anchorFaceUrl) {
        this.anchorFaceUrl = anchorFaceUrl;
    }

    public String getStatus() {
        return status;
    }

    public String getCoverUrl() {
        return coverUrl;
    }
}
