/*
 * Builds the NavDirections for each navigation action that leaves the account screen. Actions
 * without arguments become ActionOnlyNavDirections over a resource id. The two actions that carry
 * data use private data classes, which pack their fields into a new Bundle each time arguments is
 * read. Shared actions such as errors, dialogs, browser links and loyalty screens are passed on to
 * NavAccountDirections. The constructor is private, so every entry point is on the companion
 * object.
 */
package com.ralvilix.mns.fragment.account

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ralvilix.core.domain.account.loyalty.model.Loyalty
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.core.presentation.common.model.Error
import com.ralvilix.core.presentation.common.model.TwoButtonModel
import com.ralvilix.digital.mns.NavAccountDirections
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.fragment.common.ListDialogModel

class MyAccountFragmentDirections private constructor() {
  companion object {
    fun actionSignOut(): NavDirections = ActionOnlyNavDirections(R.id.action_signOut)

    fun actionMyAccountFragmentToProfileDetailsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_myAccountFragment_to_profileDetailsFragment)

    /**
     * selectionEnabled defaults to false but title has no default, so a caller that leaves out
     * selectionEnabled must pass title by name.
     */
    fun actionMyAccountFragmentToAddressBookFragment(selectionEnabled: Boolean = false, title:
        String): NavDirections = ActionMyAccountFragmentToAddressBookFragment(selectionEnabled,
        title)

    fun actionMyAccountFragmentToChangePasswordFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_myAccountFragment_to_changePasswordFragment)

    fun actionMyAccountFragmentToSavedCardsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_myAccountFragment_to_savedCardsFragment)

    fun actionMyAccountFragmentToOrderHistoryFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_myAccountFragment_to_orderHistoryFragment)

    fun actionMyAccountFragmentToStoreLocatorFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_myAccountFragment_to_storeLocatorFragment)

    fun actionMyAccountFragmentToCommunicationPreferencesFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_myAccountFragment_to_communicationPreferencesFragment)

    fun actionAccountToLoyaltyRegStep1(): NavDirections =
        ActionOnlyNavDirections(R.id.action_account_toLoyalty_reg_step_1)

    fun actionMyAccountFragmentToLoyaltyRedeemInStoreFragment(phoneNumber: String): NavDirections =
        ActionMyAccountFragmentToLoyaltyRedeemInStoreFragment(phoneNumber)

    fun actionMyAccountFragmentToHkLoyaltyTransactions(): NavDirections =
        ActionOnlyNavDirections(R.id.action_myAccountFragment_to_hkLoyaltyTransactions)

    fun actionMyAccountToLoyaltyRegistration(): NavDirections =
        ActionOnlyNavDirections(R.id.action_myAccount_to_loyalty_registration)

    /**
     * This action and the ones below delegate to NavAccountDirections, so their ids and argument
     * keys are defined there and not in this class.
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

    /**
     * A null loyalty is accepted here and handed on unchanged to NavAccountDirections.
     */
    fun openLoyaltyRewardsBalanceDialog(loyalty: Loyalty?): NavDirections =
        NavAccountDirections.openLoyaltyRewardsBalanceDialog(loyalty)

    /**
     * The flag defaults to false, the same default MyAccountFragmentArgs uses when its key is
     * absent.
     */
    fun actionGlobalMyAccountFragment(isCompleteRegistration: Boolean = false): NavDirections =
        NavAccountDirections.actionGlobalMyAccountFragment(isCompleteRegistration)
  }

  /**
   * Because this is a data class, two instances with equal selectionEnabled and title compare
   * equal and share the same actionId.
   */
  private data class ActionMyAccountFragmentToAddressBookFragment(
    val selectionEnabled: Boolean = false,
    val title: String
  ) : NavDirections {
    override val actionId: Int = R.id.action_myAccountFragment_to_addressBookFragment

    /**
     * The Bundle is rebuilt on every access, so each caller gets its own copy, and the keys here
     * must match the names the destination reads.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putBoolean("selectionEnabled", this.selectionEnabled)
        result.putString("title", this.title)
        return result
      }
  }

  private data class ActionMyAccountFragmentToLoyaltyRedeemInStoreFragment(
    val phoneNumber: String
  ) : NavDirections {
    override val actionId: Int = R.id.action_myAccountFragment_toLoyalty_RedeemInStoreFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // phoneNumber is a non-null String, so the bundle never holds null under this key, while
        // an empty string is stored as it is.
        result.putString("phoneNumber", this.phoneNumber)
        return result
      }
  }
}
