/*
 * Lets the three filter kinds travel through Android Parcels by writing each constant's name and
 * reading it back with valueOf.
 */
package com.ralvilix.core.domain.product.model

import android.os.Parcel
import android.os.Parcelable

enum class FilterType: Parcelable {
    Term,Range,SelectedRange;

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    class Creator : Parcelable.Creator<FilterType> {
        override fun createFromParcel(src: Parcel): FilterType {
            // A null string fails the !! check, and a name matching no constant makes valueOf
            // throw.
            return FilterType.valueOf(src.readString()!!)
        }

        override fun newArray(size: Int): Array<FilterType?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, where Android's Parcelable lookup expects
         * it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<FilterType> = Creator()
    }
}
