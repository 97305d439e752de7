package com.ralvilix.mns.fragment.checkout.fulfillment

import android.os.Bundle
import androidx.navigation.NavDirections
import com.ralvilix.core.domain.account.address.model.Address
import com.ralvilix.core.presentation.common.model.Error
import com.ralvilix.digital.mns.NavCheckoutDirections
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.fragment.common.ListDialogModel

/** The fulfillment screen's actions (the smallest form the callers need): its own address form, the rest from nav_checkout. */
class FulfillmentFragmentDirections private constructor() {
  private data class ActionFulfillmentFragmentToAddressFormFragment(val address: Address?, val addressListSize: Int) : NavDirections {
    override val actionId: Int = R.id.action_fulfillmentFragment_to_addressFormFragment

    override val arguments: Bundle get() = Bundle().apply {
      putSerializable("address", address)
      putInt("addressListSize", addressListSize)
    }
  }

  companion object {
    fun actionFulfillmentFragmentToAddressFormFragment(address: Address?, addressListSize: Int): NavDirections =
        ActionFulfillmentFragmentToAddressFormFragment(address, addressListSize)

    fun actionListDialog(listDialogModel: ListDialogModel): NavDirections = NavCheckoutDirections.actionListDialog(listDialogModel)

    fun actionShowError(disableCancel: Boolean = false, error: Error): NavDirections =
        NavCheckoutDirections.actionShowError(disableCancel, error)
  }
}
