/*
 * Carries one gallery video between screens as a Parcelable. writeToParcel flattens the ten
 * fields, and CREATOR rebuilds an object through the Parcel constructor, which reads them back in
 * the same sequence.
 */
package com.galmetra.lib.svideo.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A local video (or a cut of one) picked for the short-video editor: where it is, its length in ms,
 * and from which ms it starts.
 */
public class MediaInfo implements Parcelable {
    /**
     * Filled from MediaStore's DATE_ADDED column by MediaStorage.
     */
    public long addTime;
    public String mimeType;
    /**
     * Milliseconds, as MediaStore reports it; GalleryAdapter divides it by 1000 for its label.
     */
    public int duration;
    public String filePath;
    public int id;
    public int isSquare;
    public String thumbnailPath;
    public String title;
    /**
     * MediaStorage sets this to its TYPE_VIDEO for every item it reads.
     */
    public int type;
    public long startTime;

    public MediaInfo() {
    }

    /**
     * Reads must follow writeToParcel's order and types exactly; if one field is moved on one side
     * only, every later field is read from the wrong bytes.
     */
    protected MediaInfo(Parcel in) {
        addTime = in.readLong();
        mimeType = in.readString();
        duration = in.readInt();
        filePath = in.readString();
        id = in.readInt();
        isSquare = in.readInt();
        thumbnailPath = in.readString();
        title = in.readString();
        type = in.readInt();
        startTime = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(addTime);
        dest.writeString(mimeType);
        dest.writeInt(duration);
        dest.writeString(filePath);
        dest.writeInt(id);
        dest.writeInt(isSquare);
        dest.writeString(thumbnailPath);
        dest.writeString(title);
        dest.writeInt(type);
        dest.writeLong(startTime);
    }

    @Override
    public int describeContents() {
        // Zero because no field is a file descriptor.
        return 0;
    }

    /**
     * Android finds this static field by name to unparcel the class, so it must stay public static
     * final and named CREATOR.
     */
    public static final Creator<MediaInfo> CREATOR = new Creator<MediaInfo>() {
        @Override
        public MediaInfo createFromParcel(Parcel in) {
            return new MediaInfo(in);
        }

        @Override
        public MediaInfo[] newArray(int size) {
            return new MediaInfo[size];
        }
    };
}
