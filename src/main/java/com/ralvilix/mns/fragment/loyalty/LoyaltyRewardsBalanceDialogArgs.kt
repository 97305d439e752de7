/*
 * Moves the optional Loyalty argument of the rewards balance dialog into a Bundle and back out,
 * under the key "loyalty". Whether Parcelable or Serializable is used depends on the declared
 * Loyalty class, not on the value. So a null value is stored the same way as a real one, and
 * toBundle and fromBundle must use the same key.
 */
package com.ralvilix.mns.fragment.loyalty

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.ralvilix.core.domain.account.loyalty.model.Loyalty
import java.io.Serializable

data class LoyaltyRewardsBalanceDialogArgs(
  public val loyalty: Loyalty?,
) : NavArgs {
  /**
   * Loyalty is checked at runtime, first for Parcelable and then for Serializable.
   */
  @Suppress("CAST_NEVER_SUCCEEDS")
  public fun toBundle(): Bundle {
    val result = Bundle()
    if (Parcelable::class.java.isAssignableFrom(Loyalty::class.java)) {
      // A null loyalty still adds the key with a null value, and fromBundle accepts that.
      result.putParcelable("loyalty", this.loyalty as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(Loyalty::class.java)) {
      result.putSerializable("loyalty", this.loyalty as Serializable?)
    } else {
      // Reached even when loyalty is null if Loyalty is neither type.
      throw UnsupportedOperationException(Loyalty::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  public companion object {
    @JvmStatic
    @Suppress("DEPRECATION")
    public fun fromBundle(bundle: Bundle): LoyaltyRewardsBalanceDialogArgs {
      // Lets the bundle find the Loyalty class when reading the value back.
      bundle.classLoader = LoyaltyRewardsBalanceDialogArgs::class.java.classLoader
      val __loyalty : Loyalty?
      if (bundle.containsKey("loyalty")) {
        if (Parcelable::class.java.isAssignableFrom(Loyalty::class.java) ||
            Serializable::class.java.isAssignableFrom(Loyalty::class.java)) {
          // This untyped get needs the DEPRECATION suppression. If a value of another type is
          // stored under the key, this cast throws ClassCastException.
          __loyalty = bundle.get("loyalty") as Loyalty?
        } else {
          throw UnsupportedOperationException(Loyalty::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"loyalty\" is missing and does not have an android:defaultValue")
      }
      return LoyaltyRewardsBalanceDialogArgs(__loyalty)
    }
  }
}
