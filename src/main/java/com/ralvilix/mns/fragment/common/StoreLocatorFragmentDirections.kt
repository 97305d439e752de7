/*
 * Builds navigation actions for the store locator screen by forwarding each call, with its
 * arguments unchanged, to the same-named factory on NavAccountDirections and returning the
 * resulting NavDirections.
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
 * The private constructor blocks instances, so callers reach these actions only through the
 * companion object.
 */
class StoreLocatorFragmentDirections private constructor() {
    companion object {
        fun actionGlobalToLoyalty(): NavDirections = NavAccountDirections.actionGlobalToLoyalty()
        fun actionOrderDetailToMap(store: Store): NavDirections = NavAccountDirections.actionOrderDetailToMap(store)
        fun actionShowError(error: Error): NavDirections = NavAccountDirections.actionShowError(error)
        fun actionShowTwoButtonDialog(error: TwoButtonModel): NavDirections = NavAccountDirections.actionShowTwoButtonDialog(error)

        fun actionListDialog(listDialogModel: ListDialogModel): NavDirections = NavAccountDirections.actionListDialog(listDialogModel)

        fun actionOpenBrowser(staticLink: StaticLink): NavDirections = NavAccountDirections.actionOpenBrowser(staticLink)
                /**
                 * A null loyalty is accepted and passed straight through to the dialog action.
                 */
                fun openLoyaltyRewardsBalanceDialog(loyalty: Loyalty?): NavDirections = NavAccountDirections.openLoyaltyRewardsBalanceDialog(loyalty)
        /**
         * Calling with no argument builds the action with isCompleteRegistration set to false.
         */
        fun actionGlobalMyAccountFragment(
            isCompleteRegistration: Boolean = false
        ): NavDirections = NavAccountDirections.actionGlobalMyAccountFragment(isCompleteRegistration)

    }
}
