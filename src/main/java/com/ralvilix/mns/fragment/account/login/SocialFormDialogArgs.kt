/*
 * Carries the one required SocialLogin argument of the social form dialog into and out of an
 * Android Bundle under the key "social". toBundle writes the value as Parcelable or Serializable,
 * depending on what the SocialLogin class implements. fromBundle reads the value back and throws
 * IllegalArgumentException when the key is missing or holds null. Both methods use the same key,
 * so a Bundle made by toBundle can be read by fromBundle.
 */
package com.ralvilix.mns.fragment.account.login

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.ralvilix.core.domain.account.social.model.SocialLogin
import java.io.Serializable

data class SocialFormDialogArgs(
  val social: SocialLogin
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // The check is on the declared class, not on the runtime object, so every call takes the same
    // branch; Parcelable is tried first, so a type implementing both interfaces is stored as
    // Parcelable.
    if (Parcelable::class.java.isAssignableFrom(SocialLogin::class.java)) {
      result.putParcelable("social", this.social as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(SocialLogin::class.java)) {
      result.putSerializable("social", this.social as Serializable)
    } else {
      throw UnsupportedOperationException(SocialLogin::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): SocialFormDialogArgs {
      // Setting the class loader before reading lets the Bundle find the SocialLogin class when it
      // unparcels the value.
      bundle.setClassLoader(SocialFormDialogArgs::class.java.classLoader)
      val __social : SocialLogin?
      if (bundle.containsKey("social")) {
        if (Parcelable::class.java.isAssignableFrom(SocialLogin::class.java) ||
            Serializable::class.java.isAssignableFrom(SocialLogin::class.java)) {
          // bundle.get returns whatever is stored under the key, so the cast fails with
          // ClassCastException if the key holds some other type.
          __social = bundle.get("social") as SocialLogin?
        } else {
          throw UnsupportedOperationException(SocialLogin::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present with a null value is rejected here, apart from the missing-key
        // case below.
        if (__social == null) {
          throw IllegalArgumentException("Argument \"social\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"social\" is missing and does not have an android:defaultValue")
      }
      return SocialFormDialogArgs(__social)
    }
  }
}
