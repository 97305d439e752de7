/*
 * Carries the two boolean navigation arguments of the first loyalty registration screen and
 * converts them to and from an Android Bundle. toBundle writes both flags under fixed string keys,
 * and fromBundle reads them back under the same keys, so the key strings in both methods must stay
 * identical. A missing key yields false, matching the constructor defaults.
 */
package com.ralvilix.digital.mns.fragment.loyalty

import android.os.Bundle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

data class LoyaltyRegistrationStep1FragmentArgs(
  val isCompleteRegistration: Boolean = false,
  val shouldNavigateToMyAccount: Boolean = false
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putBoolean("isCompleteRegistration", this.isCompleteRegistration)
    result.putBoolean("shouldNavigateToMyAccount", this.shouldNavigateToMyAccount)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): LoyaltyRegistrationStep1FragmentArgs {
      bundle.setClassLoader(LoyaltyRegistrationStep1FragmentArgs::class.java.getClassLoader())
      val __isCompleteRegistration : Boolean
      // Each key is checked on its own, so an empty bundle gives isCompleteRegistration = false
      // and shouldNavigateToMyAccount = false.
      if (bundle.containsKey("isCompleteRegistration")) {
        __isCompleteRegistration = bundle.getBoolean("isCompleteRegistration")
      } else {
        __isCompleteRegistration = false
      }
      val __shouldNavigateToMyAccount : Boolean
      if (bundle.containsKey("shouldNavigateToMyAccount")) {
        __shouldNavigateToMyAccount = bundle.getBoolean("shouldNavigateToMyAccount")
      } else {
        __shouldNavigateToMyAccount = false
      }
      return LoyaltyRegistrationStep1FragmentArgs(__isCompleteRegistration, __shouldNavigateToMyAccount)
    }
  }
}
