/*
 * Builds navigation directions from the card form. The one local action carries an Address and an
 * address count to the address form, and the global account actions forward to
 * NavAccountDirections. The local action is a private data class, so callers reach it only through
 * the companion factory. Its arguments Bundle is built anew on every read from the two fields, so
 * the type checks below run when navigation reads the arguments, not when the action is created.
 */
package com.ralvilix.mns.fragment.account.card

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

class CardFormFragmentDirections private constructor() {
  /**
   * As a data class, two instances with equal address and addressListSize compare equal.
   */
  private data class ActionCardFormFragmentToAddressFormFragment(
    val address: Address?,
    val addressListSize: Int
  ) : NavDirections {
    override val actionId: Int
      get() = R.id.action_cardFormFragment_to_addressFormFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // Parcelable is tested first, so a type that is both Parcelable and Serializable is stored
        // as Parcelable. A null address is still put under "address", as null.
        if (Parcelable::class.java.isAssignableFrom(Address::class.java)) {
          result.putParcelable("address", this.address as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Address::class.java)) {
          result.putSerializable("address", this.address as Serializable?)
        } else {
          // This line runs only when Address implements neither interface, and then every read of
          // arguments fails.
          throw UnsupportedOperationException(Address::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // The count is stored without a range check, so 0 or a negative value passes straight
        // through.
        result.putInt("addressListSize", this.addressListSize)
        return result
      }
  }

  companion object {
    /**
     * Callers get only the NavDirections interface; the concrete class stays hidden.
     */
    fun actionCardFormFragmentToAddressFormFragment(address: Address?,
        addressListSize: Int): NavDirections = ActionCardFormFragmentToAddressFormFragment(address,
        addressListSize
        )

    fun actionGlobalToLoyalty(): NavDirections = NavAccountDirections.actionGlobalToLoyalty()

    fun actionOrderDetailToMap(store: Store): NavDirections =
        NavAccountDirections.actionOrderDetailToMap(store
    )

    fun actionShowError(error: Error): NavDirections = NavAccountDirections.actionShowError(error)

    fun actionShowTwoButtonDialog(error: TwoButtonModel):
        NavDirections = NavAccountDirections.actionShowTwoButtonDialog(error
    )

    fun actionListDialog(listDialogModel: ListDialogModel): NavDirections =
        NavAccountDirections.actionListDialog(listDialogModel)

    fun actionOpenBrowser(staticLink: StaticLink): NavDirections =
        NavAccountDirections.actionOpenBrowser(staticLink)

    fun openLoyaltyRewardsBalanceDialog(loyalty: Loyalty?): NavDirections =
        NavAccountDirections.openLoyaltyRewardsBalanceDialog(loyalty)

    fun actionGlobalMyAccountFragment(isCompleteRegistration: Boolean = false): NavDirections =
        NavAccountDirections.actionGlobalMyAccountFragment(isCompleteRegistration)

  }
}
