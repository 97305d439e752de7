package com.ralvilix.mns.fragment.checkout.confirmation

import android.os.Bundle
import androidx.navigation.NavDirections
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.digital.mns.NavCheckoutDirections
import com.ralvilix.digital.mns.R

/** The order confirmation's actions (the smallest form the callers need): loyalty registration, and the store map from nav_checkout. */
class OrderConfirmationFragmentDirections private constructor() {
  private data class ActionOrderConfirmationToLoyaltyRegistration(val completeLoyaltyRegistration: Boolean) : NavDirections {
    override val actionId: Int = R.id.action_orderConfirmation_to_loyaltyRegistration

    override val arguments: Bundle get() = Bundle().apply { putBoolean("completeLoyaltyRegistration", completeLoyaltyRegistration) }
  }

  companion object {
    fun actionOrderConfirmationToLoyaltyRegistration(completeLoyaltyRegistration: Boolean = false): NavDirections =
        ActionOrderConfirmationToLoyaltyRegistration(completeLoyaltyRegistration)

    fun actionOrderConfirmToMap(store: Store): NavDirections = NavCheckoutDirections.actionOrderConfirmToMap(store)
  }
}
