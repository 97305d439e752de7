/*
 * Wraps one Boolean navigation argument, isCompleteRegistration: toBundle writes it under that key
 * and fromBundle reads it back, so a round trip keeps the value.
 */
package com.ralvilix.mns.fragment.account

import android.os.Bundle
import androidx.navigation.NavArgs

data class MyAccountFragmentArgs(
  val isCompleteRegistration: Boolean = false
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putBoolean("isCompleteRegistration", this.isCompleteRegistration)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): MyAccountFragmentArgs {
      bundle.setClassLoader(MyAccountFragmentArgs::class.java.getClassLoader())
      val __isCompleteRegistration : Boolean
      // A bundle without the key, such as an empty one, yields false, which matches the
      // constructor default.
      if (bundle.containsKey("isCompleteRegistration")) {
        __isCompleteRegistration = bundle.getBoolean("isCompleteRegistration")
      } else {
        __isCompleteRegistration = false
      }
      return MyAccountFragmentArgs(__isCompleteRegistration)
    }
  }
}
