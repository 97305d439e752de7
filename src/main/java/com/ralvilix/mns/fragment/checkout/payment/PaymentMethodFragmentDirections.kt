/*
 * Builds the navigation actions that leave the payment-method screen. Each factory returns a
 * NavDirections that pairs an action id with an argument Bundle. The card-form and error actions
 * are built here, and each packs its single argument under a fixed key. The other five factories
 * pass their argument straight to NavCheckoutDirections.
 */
package com.ralvilix.mns.fragment.checkout.payment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.ralvilix.core.domain.account.card.model.Card
import com.ralvilix.core.domain.account.loyalty.model.Loyalty
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.core.presentation.common.model.Error
import com.ralvilix.core.presentation.common.model.TwoButtonModel
import com.ralvilix.digital.mns.NavCheckoutDirections
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.fragment.common.ListDialogModel
import java.io.Serializable

/**
 * The private constructor blocks instances, so callers use only the companion factories.
 */
class PaymentMethodFragmentDirections private constructor() {
  /**
   * As a data class, two actions holding equal cards compare equal.
   */
  private data class ActionPaymentMethodFragmentToPayCardFormFragment(
    val card: Card?
  ) : NavDirections {
    override val actionId: Int = R.id.action_paymentMethodFragment_to_payCardFormFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The check runs on the Card class, not on the value. A null card still takes this branch
        // and is stored as null under "card".
        if (Parcelable::class.java.isAssignableFrom(Card::class.java)) {
          result.putParcelable("card", this.card as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Card::class.java)) {
          result.putSerializable("card", this.card as Serializable?)
        } else {
          // This is reached only if Card implements neither interface, and it is thrown when
          // arguments is read, not when the action is created.
          throw UnsupportedOperationException(Card::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  private data class ActionShowError(
    val error: Error
  ) : NavDirections {
    override val actionId: Int = R.id.action_showError

    override val arguments: Bundle
      get() {
        // A new Bundle is built on each read of arguments.
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(Error::class.java)) {
          // The error is non-null, so it is cast to a non-null Parcelable here.
          result.putParcelable("error", this.error as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Error::class.java)) {
          result.putSerializable("error", this.error as Serializable)
        } else {
          throw UnsupportedOperationException(Error::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  companion object {
    public fun actionPaymentMethodFragmentToPayCardFormFragment(card: Card?): NavDirections =
        ActionPaymentMethodFragmentToPayCardFormFragment(card)

    public fun actionShowError(error: Error): NavDirections = ActionShowError(error)

    /**
     * These delegated actions take their ids and argument keys from NavCheckoutDirections.
     */
    public fun openLoyaltyRewardsBalanceDialog(loyalty: Loyalty?): NavDirections =
        NavCheckoutDirections.openLoyaltyRewardsBalanceDialog(loyalty)

    public fun actionOrderConfirmToMap(store: Store): NavDirections =
        NavCheckoutDirections.actionOrderConfirmToMap(store)

    public fun actionShowTwoButtonDialog(twoButtonModel: TwoButtonModel): NavDirections =
        NavCheckoutDirections.actionShowTwoButtonDialog(twoButtonModel)

    public fun actionListDialog(listDialogModel: ListDialogModel): NavDirections =
        NavCheckoutDirections.actionListDialog(listDialogModel)

    public fun actionOpenBrowser(staticLink: StaticLink): NavDirections =
        NavCheckoutDirections.actionOpenBrowser(staticLink)
  }
}
