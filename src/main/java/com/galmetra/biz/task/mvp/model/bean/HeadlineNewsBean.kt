/*
 * Carries one news item across Android Parcel boundaries. writeToParcel flattens the fields in a
 * fixed order, and the CREATOR companion rebuilds the item through the secondary constructor. Both
 * sequences must therefore list the same fields in the same order.
 */
package com.galmetra.biz.task.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

data class HeadlineNewsBean(
    val contentId: String,
    val channelId: String,
    val channelName: String,
    val title: String,
    val commentCount: Int,
    val viewCount: Int,
    var content: String? = null,
    var priority: Int,
    var releaseDate: Long
) : Parcelable {
    /**
     * Reads must follow writeToParcel's order exactly. The four !! reads throw if a required
     * string was written as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readLong()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(contentId)
        parcel.writeString(channelId)
        parcel.writeString(channelName)
        parcel.writeString(title)
        parcel.writeInt(commentCount)
        parcel.writeInt(viewCount)
        // Only content may be null. A null written here is read back as null.
        parcel.writeString(content)
        parcel.writeInt(priority)
        parcel.writeLong(releaseDate)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HeadlineNewsBean> {
        override fun createFromParcel(parcel: Parcel): HeadlineNewsBean {
            return HeadlineNewsBean(parcel)
        }

        override fun newArray(size: Int): Array<HeadlineNewsBean?> {
            return arrayOfNulls(size)
        }
    }
}
