/*
 * Parcelable entry of a title and a subtitle; writeToParcel and the Parcel constructor must keep
 * the same order, title then subtitle, or the two fields swap.
 */
package com.elnenex.ittraining.tablet.model

import android.os.Parcel
import android.os.Parcelable

/**
 * An entry of a selection dialog with a title and a subtitle line.
 */
class MultiLineSelection() : Parcelable {
    var title: String = ""
    var subtitle: String = ""

    constructor(parcel: Parcel) : this() {
        // A null read becomes empty, so both fields stay non-null.
        title = parcel.readString() ?: ""
        subtitle = parcel.readString() ?: ""
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(subtitle)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MultiLineSelection> {
        override fun createFromParcel(parcel: Parcel) = MultiLineSelection(parcel)

        override fun newArray(size: Int): Array<MultiLineSelection?> = arrayOfNulls(size)
    }
}
