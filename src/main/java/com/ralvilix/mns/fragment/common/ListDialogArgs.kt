/*
 * Moves a ListDialogModel between a Bundle and a typed holder under the key "listDialogModel".
 * toBundle stores it as a Parcelable when the type implements Parcelable, and as a Serializable
 * otherwise. fromBundle checks that one of these holds before casting the stored value back. Both
 * directions throw when neither holds, and reading also throws when the key is missing or maps to
 * null.
 */
package com.ralvilix.mns.fragment.common

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable

data class ListDialogArgs(
    val listDialogModel: ListDialogModel,
) : NavArgs {
    fun toBundle() = Bundle().apply {
        // ListDialogModel implements Serializable and not Parcelable, so the putSerializable
        // branch is the one taken.
        if (Parcelable::class.java.isAssignableFrom(ListDialogModel::class.java)) {
            putParcelable("listDialogModel", listDialogModel as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ListDialogModel::class.java)) {
            putSerializable("listDialogModel", listDialogModel as Serializable)
        } else {
            throw UnsupportedOperationException(ListDialogModel::class.java.name+" must implement Parcelable or Serializable or must be an Enum.")
        }
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ListDialogArgs {
            // Setting the class loader lets the stored model's class be resolved when the bundle
            // is unpacked.
            bundle.classLoader = ListDialogArgs::class.java.classLoader
            if (!bundle.containsKey("listDialogModel")) throw IllegalArgumentException("Required argument \"listDialogModel\" is missing and does not have an android:defaultValue")
            if (!Parcelable::class.java.isAssignableFrom(ListDialogModel::class.java) &&
                !Serializable::class.java.isAssignableFrom(ListDialogModel::class.java)) {
                throw UnsupportedOperationException(ListDialogModel::class.java.name+" must implement Parcelable or Serializable or must be an Enum.")
            }
            // The nullable cast followed by the elvis operator turns a stored null into an
            // IllegalArgumentException.
            return ListDialogArgs(
                bundle.get("listDialogModel") as ListDialogModel?
                    ?: throw IllegalArgumentException("Argument \"listDialogModel\" is marked as non-null but was passed a null value."),
            )
        }
    }
}
