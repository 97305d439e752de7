/*
 * Builds the navigation directions used to leave the login tab screen, each pairing a navigation
 * action id with the arguments its destination expects. Actions that carry arguments are wrapped
 * in private data classes whose arguments getter builds a new Bundle on each read. Actions without
 * arguments use ActionOnlyNavDirections. The remaining factories delegate to NavAccountDirections,
 * and callers reach all of them through the companion object.
 */
package com.ralvilix.digital.mns

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ralvilix.core.domain.account.loyalty.model.Loyalty
import com.ralvilix.core.domain.account.social.model.SocialLogin
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.core.presentation.common.model.Error
import com.ralvilix.core.presentation.common.model.TwoButtonModel
import com.ralvilix.mns.fragment.common.ListDialogModel
import java.io.Serializable

/**
 * The private constructor makes the companion factories the only way to obtain directions from
 * this class.
 */
class LoginTabViewFragmentDirections private constructor() {
  /**
   * As a data class, two instances with the same flag are equal and share a hash code.
   */
  private data class ActionSignInFragmentToMyAccountFragment(
    val isCompleteRegistration: Boolean = false
  ) : NavDirections {
    override val actionId: Int = R.id.action_signInFragment_to_myAccountFragment

    /**
     * A fresh Bundle is returned on each access, so changing one returned Bundle does not alter
     * later reads.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putBoolean("isCompleteRegistration", this.isCompleteRegistration)
        return result
      }
  }

  private data class ActionSignInFragmentToForgotPasswordDialog(
    val email: String?
  ) : NavDirections {
    override val actionId: Int = R.id.action_signInFragment_to_forgotPasswordDialog

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // putString accepts null, so a null email still stores the key, with a null value.
        result.putString("email", this.email)
        return result
      }
  }

  private data class ActionSignInFragmentToSocialFormDialog(
    val social: SocialLogin
  ) : NavDirections {
    override val actionId: Int = R.id.action_signInFragment_to_socialFormDialog

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The check looks at the declared class SocialLogin, not the runtime object, so every call
        // takes the same branch, and Parcelable is chosen if both interfaces apply.
        if (Parcelable::class.java.isAssignableFrom(SocialLogin::class.java)) {
          result.putParcelable("social", this.social as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SocialLogin::class.java)) {
          result.putSerializable("social", this.social as Serializable)
        } else {
          // This is reached only when SocialLogin implements neither interface, and it is thrown
          // when arguments is read, not when the direction is created.
          throw UnsupportedOperationException("${SocialLogin::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  companion object {
    fun actionSignInFragmentToMyAccountFragment(isCompleteRegistration: Boolean = false):
        NavDirections = ActionSignInFragmentToMyAccountFragment(isCompleteRegistration)

    fun actionSignInFragmentToStoreLocatorFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_signInFragment_to_storeLocatorFragment)

    fun actionSignInFragmentToForgotPasswordDialog(email: String?): NavDirections =
        ActionSignInFragmentToForgotPasswordDialog(email)

    fun actionSignInFragmentToSocialFormDialog(social: SocialLogin): NavDirections =
        ActionSignInFragmentToSocialFormDialog(social)

    fun actionLoginTabViewFragmentToLoyaltyRegistrationDialog(): NavDirections =
        ActionOnlyNavDirections(R.id.action_loginTabViewFragment_to_loyaltyRegistrationDialog)

    /**
     * From here down, each factory returns whatever NavAccountDirections builds from the same
     * arguments.
     */
    fun actionGlobalToLoyalty(): NavDirections = NavAccountDirections.actionGlobalToLoyalty()

    fun actionOrderDetailToMap(store: Store): NavDirections =
        NavAccountDirections.actionOrderDetailToMap(store)

    fun actionShowError(error: Error): NavDirections = NavAccountDirections.actionShowError(error)

    fun actionShowTwoButtonDialog(error: TwoButtonModel): NavDirections =
        NavAccountDirections.actionShowTwoButtonDialog(error)

    fun actionListDialog(listDialogModel: ListDialogModel): NavDirections =
        NavAccountDirections.actionListDialog(listDialogModel)

    fun actionOpenBrowser(staticLink: StaticLink): NavDirections =
        NavAccountDirections.actionOpenBrowser(staticLink)

    fun openLoyaltyRewardsBalanceDialog(loyalty: Loyalty?): NavDirections =
        NavAccountDirections.openLoyaltyRewardsBalanceDialog(loyalty)

    /**
     * This has the same default as actionSignInFragmentToMyAccountFragment, but its action comes
     * from NavAccountDirections.
     */
    fun actionGlobalMyAccountFragment(isCompleteRegistration: Boolean = false): NavDirections =
        NavAccountDirections.actionGlobalMyAccountFragment(isCompleteRegistration)
  }
}
