/*
 * Builds the navigation requests that the address book screen hands to the navigation controller.
 * One action, to the address form, is built here: its data class keeps the optional address and
 * the list size, and turns them into a Bundle only when `arguments` is read. Every other method
 * passes its arguments straight on to `NavAccountDirections` and returns that result.
 */
package com.ralvilix.mns.fragment.account.address

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.ralvilix.core.domain.account.address.model.Address
import com.ralvilix.core.domain.account.loyalty.model.Loyalty
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.core.presentation.common.model.Error
import com.ralvilix.core.presentation.common.model.TwoButtonModel
import com.ralvilix.digital.mns.NavAccountDirections
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.fragment.common.ListDialogModel
import java.io.Serializable

/**
 * The private constructor stops instances from being made, so callers use only the companion
 * methods.
 */
class AddressBookFragmentDirections private constructor() {
  private data class ActionAddressBookFragmentToAddressFormFragment(
    val address: Address?,
    val addressListSize: Int
  ) : NavDirections {
    override val actionId: Int = R.id.action_addressBookFragment_to_addressFormFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // Parcelable is checked first, so a type that is both Parcelable and Serializable is
        // stored as a Parcelable; a null address is stored as null under the same key.
        if (Parcelable::class.java.isAssignableFrom(Address::class.java)) {
          result.putParcelable("address", this.address as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Address::class.java)) {
          result.putSerializable("address", this.address as Serializable?)
        } else {
          // The check runs each time `arguments` is read, not when the action is created.
          throw UnsupportedOperationException(Address::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putInt("addressListSize", this.addressListSize)
        return result
      }
  }

  companion object {
    fun actionAddressBookFragmentToAddressFormFragment(address: Address?,
        addressListSize: Int): NavDirections =
        ActionAddressBookFragmentToAddressFormFragment(address, addressListSize)

    /**
     * These methods return the same result as calling `NavAccountDirections` directly.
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
     * If the caller omits the flag, false is passed on.
     */
    fun actionGlobalMyAccountFragment(isCompleteRegistration: Boolean = false):
        NavDirections = NavAccountDirections.actionGlobalMyAccountFragment(isCompleteRegistration)
  }
}
