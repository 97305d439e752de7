/*
 * Holds the arguments a confirmation dialog receives through Navigation, a cancel flag and a
 * required Error, and converts them to and from a Bundle. toBundle writes both values under the
 * keys "disableCancel" and "error". It picks putParcelable or putSerializable by checking at
 * runtime which interface Error implements. fromBundle reads the same keys back, sets the flag to
 * false when it is absent, and rejects a missing or null error.
 */
package com.ralvilix.mns.fragment.common

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.ralvilix.core.presentation.common.model.Error
import java.io.Serializable

data class ConfirmationDialogArgs(
    val disableCancel: Boolean = false,
    val error: Error
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putBoolean("disableCancel", this.disableCancel)
        // Parcelable is checked first, so a type that implements both interfaces is stored as a
        // Parcelable.
        if (Parcelable::class.java.isAssignableFrom(Error::class.java)) {
            result.putParcelable("error", this.error as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Error::class.java)) {
            result.putSerializable("error", this.error as Serializable)
        } else {
            throw UnsupportedOperationException(
                Error::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum."
            )
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ConfirmationDialogArgs {
            // The class loader is set before any read so the bundle can resolve the Error class
            // when it unparcels the value.
            bundle.classLoader = ConfirmationDialogArgs::class.java.classLoader
            val __disableCancel : Boolean
            if (bundle.containsKey("disableCancel")) {
                __disableCancel = bundle.getBoolean("disableCancel")
            } else {
                // A bundle without this key gets the same false default that the constructor
                // declares.
                __disableCancel = false
            }
            val __error : Error?
            if (bundle.containsKey("error")) {
                if (Parcelable::class.java.isAssignableFrom(Error::class.java) ||
                        Serializable::class.java.isAssignableFrom(Error::class.java)) {
                    // bundle.get returns whatever was stored, so a value of another type makes
                    // this cast throw ClassCastException.
                    __error = bundle.get("error") as Error?
                } else {
                    throw UnsupportedOperationException(Error::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__error == null) {
                    throw IllegalArgumentException("Argument \"error\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"error\" is missing and does not have an android:defaultValue")
            }
            return ConfirmationDialogArgs(__disableCancel, __error)
        }
    }
}
