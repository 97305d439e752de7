/*
 * Exposes the navigation actions available from the date picker screen. Each function only
 * forwards its arguments to the NavAccountDirections factory of the same name and returns that
 * NavDirections unchanged, so every destination and argument layout is decided there.
 */
package com.ralvilix.mns.fragment.common

import androidx.navigation.NavDirections
import com.ralvilix.core.domain.account.loyalty.model.Loyalty
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.core.presentation.common.model.Error
import com.ralvilix.core.presentation.common.model.TwoButtonModel
import com.ralvilix.digital.mns.NavAccountDirections

/**
 * The constructor is private, so these actions are reached only through the companion functions.
 */
class DatePickerFragmentDirections private constructor() {
    companion object {
        fun actionGlobalToLoyalty(): NavDirections = NavAccountDirections.actionGlobalToLoyalty()

        fun actionOrderDetailToMap(store: Store): NavDirections = NavAccountDirections.actionOrderDetailToMap(store)

        fun actionShowError(error: Error): NavDirections = NavAccountDirections.actionShowError(error)

        fun actionShowTwoButtonDialog(error: TwoButtonModel): NavDirections = NavAccountDirections.actionShowTwoButtonDialog(error)

        /**
         * ListDialogModel comes from this package, so a caller builds the list dialog's title,
         * items and request key before navigating.
         */
        fun actionListDialog(listDialogModel: ListDialogModel): NavDirections = NavAccountDirections.actionListDialog(listDialogModel)

        fun actionOpenBrowser(staticLink: StaticLink): NavDirections = NavAccountDirections.actionOpenBrowser(staticLink)

        /**
         * A null loyalty is passed through as it is, with no check made here.
         */
        fun openLoyaltyRewardsBalanceDialog(loyalty: Loyalty?): NavDirections = NavAccountDirections.openLoyaltyRewardsBalanceDialog(loyalty)

        /**
         * Calling this with no argument passes false through to the account graph.
         */
        fun actionGlobalMyAccountFragment(isCompleteRegistration: Boolean = false): NavDirections = NavAccountDirections.actionGlobalMyAccountFragment(isCompleteRegistration)
    }
}
