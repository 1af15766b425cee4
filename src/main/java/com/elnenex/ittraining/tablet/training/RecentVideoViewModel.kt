/*
 * Holds the display and navigation data for one recent-video card. It compares items so that
 * recently watched ones sort ahead of the rest, and it implements Parcelable by hand so an
 * instance can travel in a Bundle.
 */
package com.elnenex.ittraining.tablet.training

import android.os.Parcel
import android.os.Parcelable

class RecentVideoViewModel(): Comparable<RecentVideoViewModel>, Parcelable {
    var title: String? = null
    var subtitleText: String? = null
    var videoId: String? = null
    var coursePng: String? = null
    var itemType: String? = null
    var playlistId: String? = null
    var isRecentlyWatched: Boolean = false
    var collectionId: String? = null

    /**
     * Only isRecentlyWatched matters: the result is -1 if this item is recently watched, otherwise
     * 1 if the other is, else 0. For example, sorting [new, watched] gives [watched, new].
     */
    override fun compareTo(other: RecentVideoViewModel): Int {
        return when {
            this.isRecentlyWatched -> -1
            other.isRecentlyWatched -> 1
            else -> 0
        }
    }

    // A presence marker is written, followed by the properties.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Fields are written in the exact order createFromParcel reads them, so reordering either
        // side shifts every later value.
        parcel.writeInt(1)
        parcel.writeString(title)
        parcel.writeString(subtitleText)
        parcel.writeString(videoId)
        parcel.writeString(coursePng)
        parcel.writeString(itemType)
        parcel.writeString(playlistId)
        // The flag is written as 1 or 0, and the reader treats any non-zero value as true.
        parcel.writeInt(if (isRecentlyWatched) 1 else 0)
        parcel.writeString(collectionId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RecentVideoViewModel> {
        override fun createFromParcel(parcel: Parcel): RecentVideoViewModel? {
            // A non-zero marker gives a new instance with the parcelled property values; zero
            // gives null.
            return if (parcel.readInt() != 0) RecentVideoViewModel().apply {
                title = parcel.readString()
                subtitleText = parcel.readString()
                videoId = parcel.readString()
                coursePng = parcel.readString()
                itemType = parcel.readString()
                playlistId = parcel.readString()
                isRecentlyWatched = parcel.readInt() != 0
                collectionId = parcel.readString()
            } else null
        }

        override fun newArray(size: Int): Array<RecentVideoViewModel?> {
            return arrayOfNulls(size)
        }
    }


}
