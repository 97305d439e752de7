/*
 * A category that can nest subcategories and can be written to a Parcel. createFromParcel must
 * read the fields in exactly the order writeToParcel writes them: id, name, image url, the list
 * flag, the list itself, then the selection flag.
 */
package com.ralvilix.core.domain.category.model

import android.os.Parcel
import android.os.Parcelable

data class Category(
    val categoryId: String,
    val categoryName: String,
    val categoryImageUrl: String? = null,
    val subCategories: List<Category>? = null,
    var isSelected: Boolean = false,
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(categoryId); parcel.writeString(categoryName); parcel.writeString(categoryImageUrl)
        // The 0/1 flag comes before the list so that a null list comes back as null and not as an
        // empty list.
        parcel.writeInt(if (subCategories == null) 0 else 1)
        subCategories?.let { parcel.writeTypedList(it) }
        parcel.writeInt(if (isSelected) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<Category> {
        /**
         * The id and name are asserted non-null with !!, while the image url may come back null.
         * Subcategories are rebuilt recursively through this same CREATOR.
         */
        override fun createFromParcel(src: Parcel) = Category(
            src.readString()!!, src.readString()!!, src.readString(),
            if (src.readInt() == 1) src.createTypedArrayList(CREATOR) else null, src.readInt() == 1,
        )
        override fun newArray(size: Int) = arrayOfNulls<Category>(size)
    }
}
