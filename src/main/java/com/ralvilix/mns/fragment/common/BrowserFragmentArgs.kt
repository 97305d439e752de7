/*
 * Carries the one required StaticLink between a navigation Bundle and the browser screen. toBundle
 * stores it under the key "staticLink", and fromBundle reads it back under the same key, rejecting
 * a missing or null value. Both choose between Parcelable and Serializable by checking the class
 * at run time.
 */
package com.ralvilix.mns.fragment.common

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.ralvilix.core.domain.config.model.StaticLink
import java.io.Serializable

data class BrowserFragmentArgs(
    val staticLink: StaticLink,
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // When StaticLink implements both interfaces, it is stored as a Parcelable.
    if (Parcelable::class.java.isAssignableFrom(StaticLink::class.java)) {
      result.putParcelable("staticLink", this.staticLink as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(StaticLink::class.java)) {
      result.putSerializable("staticLink", this.staticLink as Serializable)
    } else {
      throw UnsupportedOperationException(StaticLink::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): BrowserFragmentArgs {
      // Sets the app's class loader so that a Parcelable StaticLink can be rebuilt from the
      // bundle.
      bundle.setClassLoader(BrowserFragmentArgs::class.java.classLoader)
      val __staticLink : StaticLink?
      if (bundle.containsKey("staticLink")) {
        if (Parcelable::class.java.isAssignableFrom(StaticLink::class.java) ||
            Serializable::class.java.isAssignableFrom(StaticLink::class.java)) {
          __staticLink = bundle.get("staticLink") as StaticLink?
        } else {
          throw UnsupportedOperationException(StaticLink::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__staticLink == null) {
          throw IllegalArgumentException("Argument \"staticLink\" is marked as non-null but was passed a null value.")
        }
      } else {
        // The argument has no default value, so a bundle without the key is rejected here.
        throw IllegalArgumentException("Required argument \"staticLink\" is missing and does not have an android:defaultValue")
      }
      return BrowserFragmentArgs(__staticLink)
    }
  }
}
