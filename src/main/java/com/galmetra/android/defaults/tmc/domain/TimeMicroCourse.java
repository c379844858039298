/*
 * Holds a micro course's id, title and task counts, and lets the course travel between screens as
 * a Parcelable, as TmcCourseMultitaskAndDetailsActivity reads it from its intent.
 */
package com.galmetra.android.defaults.tmc.domain;

import android.os.Parcel;
import android.os.Parcelable;

/** A micro course with its tasks: how many there are and how many the user has completed. */
public class TimeMicroCourse implements Parcelable {

    private String id;
    private String courseTitle;
    private int taskCount;
    private int completeTaskCount;

    public String getId() {
        return id;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public int getTaskCount() {
        return taskCount;
    }

    public int getCompleteTaskCount() {
        return completeTaskCount;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them (id, title, task count,
     * completed count), so a change to one side must also be made to the other.
     */
    protected TimeMicroCourse(Parcel in) {
        id = in.readString();
        courseTitle = in.readString();
        taskCount = in.readInt();
        completeTaskCount = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(courseTitle);
        dest.writeInt(taskCount);
        dest.writeInt(completeTaskCount);
    }

    @Override
    public int describeContents() {
        // Zero, because no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * The Parcelable framework looks up this public static CREATOR by name to rebuild instances,
     * for example inside getParcelableExtra.
     */
    public static final Creator<TimeMicroCourse> CREATOR = new Creator<TimeMicroCourse>() {
        @Override
        public TimeMicroCourse createFromParcel(Parcel in) {
            return new TimeMicroCourse(in);
        }

        @Override
        public TimeMicroCourse[] newArray(int size) {
            return new TimeMicroCourse[size];
        }
    };
}
