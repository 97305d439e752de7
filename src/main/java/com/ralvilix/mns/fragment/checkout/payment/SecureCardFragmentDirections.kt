/*
 * Builds the NavDirections the secure card screen uses to leave for other destinations. Only the
 * order confirmation action has its own direction type here. Every other factory in the companion
 * passes its arguments unchanged to NavCheckoutDirections, which supplies those action ids and
 * bundles. The order action pairs a fixed action id with a Bundle that is built again each time
 * its arguments are read.
 */
package com.ralvilix.mns.fragment.checkout.payment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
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
 * The private constructor leaves the companion factories as the only entry points.
 */
class SecureCardFragmentDirections private constructor() {
    companion object {
        fun actionSecureCardFragmentToOrderConfirmation(
            order: Order
        ): NavDirections = ActionSecureCardFragmentToOrderConfirmation(order)
        fun openLoyaltyRewardsBalanceDialog(
            loyalty: Loyalty?
        ): NavDirections = NavCheckoutDirections.openLoyaltyRewardsBalanceDialog(loyalty)
        fun actionOrderConfirmToMap(
            store: Store
        ): NavDirections = NavCheckoutDirections.actionOrderConfirmToMap(store)
        /**
         * Because disableCancel has a default and comes first, a caller that passes only the error
         * must name it, as in actionShowError(error = e).
         */
        fun actionShowError(
            disableCancel: Boolean = false,
            error: Error
        ): NavDirections = NavCheckoutDirections.actionShowError(disableCancel, error)
        fun actionShowTwoButtonDialog(
            twoButtonModel: TwoButtonModel
        ): NavDirections = NavCheckoutDirections.actionShowTwoButtonDialog(twoButtonModel)
        fun actionListDialog(listDialogModel: ListDialogModel): NavDirections =
                NavCheckoutDirections.actionListDialog(listDialogModel)
        fun actionOpenBrowser(staticLink: StaticLink): NavDirections =
                NavCheckoutDirections.actionOpenBrowser(staticLink)
    }

    /**
     * Being a data class, two of these directions with equal orders compare equal.
     */
    private data class ActionSecureCardFragmentToOrderConfirmation(
        val order: Order
    ) : NavDirections {
        override val actionId: Int = R.id.action_secureCardFragment_to_orderConfirmation

        /**
         * Order goes under the key "order", as Parcelable if possible and otherwise as
         * Serializable. If it is neither, UnsupportedOperationException is thrown only when
         * arguments is read, not when the direction is created.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(Order::class.java)) {
                    result.putParcelable("order", this.order as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(Order::class.java)) {
                    result.putSerializable("order", this.order as Serializable)
                } else {
                    throw UnsupportedOperationException(Order::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }
}
