/*
 * Moves the range dialog's title and price Range between a Bundle and a typed object. At runtime
 * it picks whether Range is stored as Parcelable or Serializable, and it rejects missing or null
 * values when reading.
 */
package com.ralvilix.mns.fragment.shop.product.refinement

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.ralvilix.core.domain.product.model.Range
import java.io.Serializable

data class RangeFilterFragmentArgs(
    val title: String,
    val range: Range
) : NavArgs {
    /**
     * The keys "title" and "range" must match the ones read back in fromBundle.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("title", this.title)
        // Parcelable is checked first, so a Range that implements both interfaces is stored as
        // Parcelable.
        if (Parcelable::class.java.isAssignableFrom(Range::class.java)) {
            result.putParcelable("range", this.range as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Range::class.java)) {
            result.putSerializable("range", this.range as Serializable)
        } else {
            throw UnsupportedOperationException(
                Range::class.java.getName() +
                    " must implement Parcelable or Serializable or must be an Enum."
            )
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): RangeFilterFragmentArgs {
            // The class loader is set so the Range value can be unmarshalled from the bundle.
            bundle.classLoader = RangeFilterFragmentArgs::class.java.classLoader
            val __title : String?
            if (bundle.containsKey("title")) {
                __title = bundle.getString("title")
                if (__title == null) {
                    throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
            }
            val __range : Range?
            if (bundle.containsKey("range")) {
                if (Parcelable::class.java.isAssignableFrom(Range::class.java) || Serializable::class.java.isAssignableFrom(Range::class.java)) {
                    // A stored value of another type makes this cast throw ClassCastException.
                    __range = bundle.get("range") as Range?
                    if (__range == null) {
                        throw IllegalArgumentException("Argument \"range\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(Range::class.java.getName() +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"range\" is missing and does not have an android:defaultValue")
            }
            // Both values are non-null here, since every other path above throws.
            return RangeFilterFragmentArgs(__title, __range)
        }
    }
}
