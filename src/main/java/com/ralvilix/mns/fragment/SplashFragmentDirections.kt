/*
 * Builds the navigation actions that leave the splash screen. Actions without arguments only wrap
 * an action id, while the browser action carries a StaticLink and packs it into a Bundle under the
 * key staticLink each time its arguments are read.
 */
package com.ralvilix.mns.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.digital.mns.R
import java.io.Serializable

class SplashFragmentDirections private constructor() {
  companion object {
    fun actionSplashToMainFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_splash_to_main_fragment)

    fun actionSplashFragmentToMaintenanceFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_splashFragment_to_maintenanceFragment)

    fun actionSplashFragmentToForceUpdateFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_splashFragment_to_forceUpdateFragment)

    fun actionSplashFragmentToBrowserFragment(staticLink: StaticLink): NavDirections =
        ActionSplashFragmentToBrowserFragment(staticLink)
  }

  /**
   * Being a data class, two instances holding equal links are equal and share a hash code.
   */
  private data class ActionSplashFragmentToBrowserFragment(
    val staticLink: StaticLink
  ) : NavDirections {
    override val actionId: Int = R.id.action_splashFragment_to_browserFragment

    override val arguments: Bundle
      get() {
      val result = Bundle()
      // The type is checked at run time; Parcelable is tried before Serializable, and a StaticLink
      // that is neither makes reading the arguments throw.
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
  }
}
