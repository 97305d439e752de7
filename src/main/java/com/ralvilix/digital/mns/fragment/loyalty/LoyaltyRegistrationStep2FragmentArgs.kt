/*
 * Holds the two flags that the second loyalty registration screen receives. Its keys match those
 * written by loyaltyRegSte1ToStep2Fragment in LoyaltyRegistrationStep1FragmentDirections. toBundle
 * and fromBundle are inverses over the keys isProfileUpdated and shouldNavigateToMyAccount.
 */
package com.ralvilix.digital.mns.fragment.loyalty

import android.os.Bundle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

data class LoyaltyRegistrationStep2FragmentArgs(
  val isProfileUpdated: Boolean = false,
  val shouldNavigateToMyAccount: Boolean = false
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putBoolean("isProfileUpdated", this.isProfileUpdated)
    result.putBoolean("shouldNavigateToMyAccount", this.shouldNavigateToMyAccount)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): LoyaltyRegistrationStep2FragmentArgs {
      bundle.setClassLoader(LoyaltyRegistrationStep2FragmentArgs::class.java.getClassLoader())
      val __isProfileUpdated : Boolean
      // Each key is read separately. For example, a bundle holding only shouldNavigateToMyAccount
      // = true gives isProfileUpdated = false and shouldNavigateToMyAccount = true.
      if (bundle.containsKey("isProfileUpdated")) {
        __isProfileUpdated = bundle.getBoolean("isProfileUpdated")
      } else {
        __isProfileUpdated = false
      }
      val __shouldNavigateToMyAccount : Boolean
      if (bundle.containsKey("shouldNavigateToMyAccount")) {
        __shouldNavigateToMyAccount = bundle.getBoolean("shouldNavigateToMyAccount")
      } else {
        __shouldNavigateToMyAccount = false
      }
      return LoyaltyRegistrationStep2FragmentArgs(__isProfileUpdated, __shouldNavigateToMyAccount)
    }
  }
}
