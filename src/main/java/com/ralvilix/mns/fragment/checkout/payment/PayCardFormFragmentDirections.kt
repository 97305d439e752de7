/*
 * Lists the navigation actions available from the card-payment form. The one local action, to the
 * address form, packs its address and list size into a Bundle under fixed keys that the
 * destination reads back. Every other factory forwards to NavCheckoutDirections, so these go
 * through the checkout graph's shared actions with the same arguments. The constructor is private,
 * so callers get directions only through the companion functions.
 */
package com.ralvilix.mns.fragment.checkout.payment

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavDirections

import com.ralvilix.core.domain.account.address.model.Address
import com.ralvilix.core.domain.account.loyalty.model.Loyalty
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.core.presentation.common.model.Error
import com.ralvilix.core.presentation.common.model.TwoButtonModel
import com.ralvilix.digital.mns.NavCheckoutDirections
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.fragment.common.ListDialogModel

import java.io.Serializable

class PayCardFormFragmentDirections private constructor() {
  /**
   * As a data class, two actions with equal address and list size compare equal.
   */
  private data class ActionPayCardFormFragmentToAddressFormFragment(
    val address: Address?,
    val addressListSize: Int
  ) : NavDirections {
    override val actionId: Int = R.id.action_payCardFormFragment_to_addressFormFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    override val arguments: Bundle get() {
      val result = Bundle()
      // Chosen by class, so a null address is still stored under "address" for the destination to
      // read.
      if (Parcelable::class.java.isAssignableFrom(Address::class.java)) {
        result.putParcelable("address", this.address as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(Address::class.java)) {
        result.putSerializable("address", this.address as Serializable?)
      } else {
        throw UnsupportedOperationException(Address::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      // Always written, with no default.
      result.putInt("addressListSize", this.addressListSize)
      return result
    }
  }

  companion object {
    /**
     * Returns the NavDirections interface, so callers never depend on the private action class.
     */
    fun actionPayCardFormFragmentToAddressFormFragment(address: Address?, addressListSize: Int):
        NavDirections = ActionPayCardFormFragmentToAddressFormFragment(address, addressListSize)

    fun openLoyaltyRewardsBalanceDialog(loyalty: Loyalty?): NavDirections =
        NavCheckoutDirections.openLoyaltyRewardsBalanceDialog(loyalty)

    fun actionOrderConfirmToMap(store: Store): NavDirections =
        NavCheckoutDirections.actionOrderConfirmToMap(store)

    /**
     * disableCancel defaults to false; because it comes before error, callers who omit it must
     * pass error by name.
     */
    fun actionShowError(disableCancel: Boolean = false, error: Error): NavDirections =
        NavCheckoutDirections.actionShowError(disableCancel, error)

    fun actionShowTwoButtonDialog(twoButtonModel: TwoButtonModel): NavDirections =
        NavCheckoutDirections.actionShowTwoButtonDialog(twoButtonModel)

    fun actionListDialog(listDialogModel: ListDialogModel): NavDirections =
        NavCheckoutDirections.actionListDialog(listDialogModel)

    fun actionOpenBrowser(staticLink: StaticLink): NavDirections =
        NavCheckoutDirections.actionOpenBrowser(staticLink)
  }
}
