/*
 * Lists the navigation requests available from the checkout's guest sign-up screen. It offers one
 * argument-free action back to checkout, plus the shared checkout-graph actions forwarded
 * unchanged to NavCheckoutDirections.
 */
package com.ralvilix.mns.fragment.checkout

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.ralvilix.core.domain.account.loyalty.model.Loyalty
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.core.presentation.common.model.Error
import com.ralvilix.core.presentation.common.model.TwoButtonModel
import com.ralvilix.digital.mns.NavCheckoutDirections
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.fragment.common.ListDialogModel

class GuestSignUpFragmentDirections private constructor() {
    companion object {
        /**
         * Only R.id.action_signUp_to_checkout travels; the arguments bundle is empty.
         */
        fun actionSignUpToCheckout(): NavDirections =
            ActionOnlyNavDirections(R.id.action_signUp_to_checkout)

        /**
         * loyalty may be null and is passed through as given; how it is stored is decided by the
         * shared directions.
         */
        fun openLoyaltyRewardsBalanceDialog(loyalty: Loyalty?): NavDirections =
            NavCheckoutDirections.openLoyaltyRewardsBalanceDialog(loyalty)

        fun actionOrderConfirmToMap(store: Store): NavDirections =
            NavCheckoutDirections.actionOrderConfirmToMap(store)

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
