/*
 * Builds the navigation requests that the checkout screen hands to a NavController. Each companion
 * function returns a NavDirections that pairs an R.id action with a Bundle of arguments. Actions
 * that carry data are private data classes. Their arguments getter stores each value as Parcelable
 * or Serializable, depending on what its class implements, and it does this each time the bundle
 * is read, not when the object is made. Actions without data use ActionOnlyNavDirections, and the
 * dialog, map, error and browser actions are forwarded to NavCheckoutDirections.
 */
package com.ralvilix.mns.fragment.checkout

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.ralvilix.core.domain.account.address.model.Address
import com.ralvilix.core.domain.account.card.model.Card
import com.ralvilix.core.domain.account.loyalty.model.Loyalty
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.presentation.common.model.Error
import com.ralvilix.core.presentation.common.model.TwoButtonModel
import com.ralvilix.digital.mns.NavCheckoutDirections
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.fragment.common.ListDialogModel

import java.io.Serializable

/**
 * The private constructor means the class cannot be instantiated from outside; callers reach the
 * actions only through the companion functions.
 */
class CheckoutFragmentDirections private constructor() {
    /**
     * The action id is the same for every instance, so data-class equality and hashCode depend on
     * the order alone.
     */
    private data class ActionOrderConfirmationFragment(
        val order: Order
    ) : NavDirections {
        override val actionId: Int = R.id.action_orderConfirmationFragment

        /**
         * At compile time Order and Parcelable look unrelated, so the cast warning is suppressed;
         * the isAssignableFrom checks below choose at run time which cast is taken.
         */
        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // Parcelable is tested before Serializable, so a type implementing both goes
                // through putParcelable; the test looks at the declared class, not at the value.
                if (Parcelable::class.java.isAssignableFrom(Order::class.java)) {
                    result.putParcelable("order", this.order as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(Order::class.java)) {
                    result.putSerializable("order", this.order as Serializable)
                } else {
                    // This is reached only if Order implements neither interface, and it is thrown
                    // when arguments is read during navigation, not when the directions are built.
                    throw UnsupportedOperationException(Order::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    private data class ActionCheckoutToFulfillmentFragment(
        val address: Address?,
        val store: Store?
    ) : NavDirections {
        override val actionId: Int = R.id.action_checkout_to_fulfillmentFragment

        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // The test inspects Address's class, not the value, so a null address still takes
                // the first matching branch; for a Parcelable Address it becomes
                // putParcelable("address", null), and the key is present with a null value.
                if (Parcelable::class.java.isAssignableFrom(Address::class.java)) {
                    result.putParcelable("address", this.address as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(Address::class.java)) {
                    result.putSerializable("address", this.address as Serializable?)
                } else {
                    throw UnsupportedOperationException(Address::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // Store is checked independently under its own key, so the bundle holds both
                // "address" and "store" even when both are null.
                if (Parcelable::class.java.isAssignableFrom(Store::class.java)) {
                    result.putParcelable("store", this.store as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(Store::class.java)) {
                    result.putSerializable("store", this.store as Serializable?)
                } else {
                    throw UnsupportedOperationException(Store::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    private data class ActionCheckoutToSecureCardFragment(
        val card: Card
    ) : NavDirections {
        override val actionId: Int = R.id.action_checkout_to_secureCardFragment

        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle
            get() {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(Card::class.java)) {
                    result.putParcelable("card", this.card as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(Card::class.java)) {
                    result.putSerializable("card", this.card as Serializable)
                } else {
                    throw UnsupportedOperationException(Card::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    companion object {
        fun actionOrderConfirmationFragment(order: Order): NavDirections =
            ActionOrderConfirmationFragment(order)

        fun actionCheckoutToFulfillmentFragment(address: Address?, store: Store?): NavDirections =
            ActionCheckoutToFulfillmentFragment(address, store)

        /**
         * This action carries only its id; its arguments bundle is empty.
         */
        fun actionCheckoutToPaymentMethodFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_checkout_to_paymentMethodFragment)

        fun actionCheckoutToCheckoutGuestFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_checkout_to_checkoutGuestFragment)

        fun actionCheckoutToSecureCardFragment(card: Card): NavDirections =
            ActionCheckoutToSecureCardFragment(card)

        /**
         * The shared actions forward their arguments unchanged to NavCheckoutDirections, so every
         * checkout screen uses one definition.
         */
        fun openLoyaltyRewardsBalanceDialog(loyalty: Loyalty?): NavDirections =
            NavCheckoutDirections.openLoyaltyRewardsBalanceDialog(loyalty)

        fun actionOrderConfirmToMap(store: Store): NavDirections =
            NavCheckoutDirections.actionOrderConfirmToMap(store)

        /**
         * disableCancel defaults to false and comes before the required error, so a caller passing
         * only the error must name it, as in actionShowError(error = e).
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
