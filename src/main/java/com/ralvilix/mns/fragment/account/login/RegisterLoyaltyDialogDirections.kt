/*
 * Supplies typed navigation targets for the loyalty registration dialog, to be passed to
 * NavController.navigate. The companion object is the only entry point. Two of its factories build
 * private data classes that pair a fixed action id with one Boolean argument. The rest forward to
 * NavAccountDirections, so global account actions can be reached from here too.
 */
package com.ralvilix.mns.fragment.account.login

import android.os.Bundle
import androidx.navigation.NavDirections
import com.ralvilix.core.domain.account.loyalty.model.Loyalty
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.core.presentation.common.model.Error
import com.ralvilix.core.presentation.common.model.TwoButtonModel
import com.ralvilix.digital.mns.NavAccountDirections
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.fragment.common.ListDialogModel

/**
 * The private constructor leaves the companion factories as the only way to use this type.
 */
class RegisterLoyaltyDialogDirections private constructor() {
  public companion object {
    /**
     * Because of the false default, the My Account destination gets isCompleteRegistration as
     * false unless a caller says otherwise.
     */
    public fun actionLoyaltyRegistrationDialogToMyAccountFragment(isCompleteRegistration:
        Boolean = false): NavDirections = ActionLoyaltyRegistrationDialogToMyAccountFragment(isCompleteRegistration)

    public fun actionLoyaltyRegDialogToLoyaltyRegistration(shouldNavigateToMyAccount: Boolean =
        false): NavDirections = ActionLoyaltyRegDialogToLoyaltyRegistration(shouldNavigateToMyAccount)

    /**
     * These forwards add no logic of their own: action ids and arguments come entirely from
     * NavAccountDirections.
     */
    public fun actionGlobalToLoyalty(): NavDirections = NavAccountDirections.actionGlobalToLoyalty()

    public fun actionOrderDetailToMap(store: Store): NavDirections =
        NavAccountDirections.actionOrderDetailToMap(store)

    public fun actionShowError(error: Error): NavDirections = NavAccountDirections.actionShowError(error)

    public fun actionShowTwoButtonDialog(error: TwoButtonModel): NavDirections =
        NavAccountDirections.actionShowTwoButtonDialog(error)

    public fun actionListDialog(listDialogModel: ListDialogModel): NavDirections =
        NavAccountDirections.actionListDialog(listDialogModel)

    public fun actionOpenBrowser(staticLink: StaticLink): NavDirections =
        NavAccountDirections.actionOpenBrowser(staticLink)

    public fun openLoyaltyRewardsBalanceDialog(loyalty: Loyalty?): NavDirections =
        NavAccountDirections.openLoyaltyRewardsBalanceDialog(loyalty)

    public fun actionGlobalMyAccountFragment(isCompleteRegistration: Boolean = false): NavDirections
        = NavAccountDirections.actionGlobalMyAccountFragment(isCompleteRegistration)
  }

  /**
   * As a data class, two instances with the same flag compare equal.
   */
  private data class ActionLoyaltyRegistrationDialogToMyAccountFragment(
    val isCompleteRegistration: Boolean = false,
  ) : NavDirections {
    override val actionId: Int = R.id.action_loyaltyRegistrationDialog_to_myAccountFragment

    /**
     * A fresh Bundle is built on every read, so changes made to a returned Bundle do not carry
     * into later reads.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        // This key string must match the argument name the destination reads, so renaming only one
        // side stops the flag from arriving.
        result.putBoolean("isCompleteRegistration", this.isCompleteRegistration)
        return result
      }
  }

  private data class ActionLoyaltyRegDialogToLoyaltyRegistration(
    val shouldNavigateToMyAccount: Boolean = false,
  ) : NavDirections {
    override val actionId: Int = R.id.action_loyalty_reg_dialog_to_loyalty_registration

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // Same pattern, keyed by shouldNavigateToMyAccount, which RegisterLoyaltyDialog sets to
        // true.
        result.putBoolean("shouldNavigateToMyAccount", this.shouldNavigateToMyAccount)
        return result
      }
  }
}
