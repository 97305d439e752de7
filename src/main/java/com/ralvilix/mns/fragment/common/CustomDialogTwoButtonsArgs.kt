/*
 * Wraps the single TwoButtonModel argument of the two-button dialog and moves it to and from a
 * Bundle under the key "twoButtonModel". toBundle stores it as Parcelable or Serializable,
 * depending on which interface the class implements at runtime. fromBundle reads it back and
 * throws IllegalArgumentException when the key is absent or holds null.
 */
package com.ralvilix.mns.fragment.common

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.ralvilix.core.presentation.common.model.TwoButtonModel
import java.io.Serializable

data class CustomDialogTwoButtonsArgs(
    val twoButtonModel: TwoButtonModel
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable takes priority over Serializable when both apply; when neither applies,
        // nothing is stored and the call throws.
        if (Parcelable::class.java.isAssignableFrom(TwoButtonModel::class.java)) {
            result.putParcelable("twoButtonModel", this.twoButtonModel as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(TwoButtonModel::class.java)) {
            result.putSerializable("twoButtonModel", this.twoButtonModel as Serializable)
        } else {
            throw UnsupportedOperationException(
                TwoButtonModel::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum."
            )
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CustomDialogTwoButtonsArgs {
            // Assigned before any read so the bundle can resolve TwoButtonModel while
            // unparcelling.
            bundle.classLoader = CustomDialogTwoButtonsArgs::class.java.classLoader
            val __twoButtonModel : TwoButtonModel?
            if (bundle.containsKey("twoButtonModel")) {
                if (Parcelable::class.java.isAssignableFrom(TwoButtonModel::class.java) ||
                        Serializable::class.java.isAssignableFrom(TwoButtonModel::class.java)) {
                    // A stored value of a different type makes this cast fail with
                    // ClassCastException rather than the IllegalArgumentException below.
                    __twoButtonModel = bundle.get("twoButtonModel") as TwoButtonModel?
                } else {
                    throw UnsupportedOperationException(TwoButtonModel::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__twoButtonModel == null) {
                    throw IllegalArgumentException("Argument \"twoButtonModel\" is marked as non-null but was passed a null value.")
                }
            } else {
                // This argument has no default value, so a bundle without the key always throws.
                throw IllegalArgumentException("Required argument \"twoButtonModel\" is missing and does not have an android:defaultValue")
            }
            return CustomDialogTwoButtonsArgs(__twoButtonModel)
        }
    }
}
