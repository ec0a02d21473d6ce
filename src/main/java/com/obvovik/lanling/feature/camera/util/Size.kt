/*
 * Carries an integer width and height through a Parcel. The constructor reads them back in the
 * order writeToParcel writes them, and CREATOR lets Android rebuild instances from a parcel.
 */
package com.obvovik.lanling.feature.camera.util

import android.os.Parcel
import android.os.Parcelable

class Size constructor(parcel: Parcel) : Parcelable {
    val width: Int
    val height: Int

    init {
        // Reads must follow the write order in writeToParcel, width first; swapping them would
        // swap the dimensions on every round trip.
        this.width = parcel.readInt()
        this.height = parcel.readInt()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, i: Int) {
        dest.writeInt(this.width)
        dest.writeInt(this.height)
    }

    class Creator : Parcelable.Creator<Size> {

        override fun createFromParcel(parcel: Parcel): Size? {
            return Size(parcel)
        }

        override fun newArray(size: Int): Array<Size?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR = Creator()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Size) return false

        if (width != other.width) return false
        if (height != other.height) return false

        return true
    }

    override fun hashCode(): Int {
        var result = width
        // For width 4 and height 3 the hash is 31 * 4 + 3 = 127.
        result = 31 * result + height
        return result
    }

    override fun toString(): String {
        return "Size(width=$width, height=$height)"
    }
}
