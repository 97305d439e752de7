/*
 * Lists the destinations the rewards balance dialog can navigate to. Each companion function
 * passes its arguments to the NavAccountDirections function of the same name and returns the
 * NavDirections unchanged. The functions and their signatures match
 * HKLoyaltyTransactionFragmentDirections, so both screens build their directions through the same
 * NavAccountDirections calls.
 */
package com.ralvilix.mns.fragment.loyalty

import androidx.navigation.NavDirections
import com.ralvilix.core.domain.account.loyalty.model.Loyalty
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.core.presentation.common.model.Error
import com.ralvilix.core.presentation.common.model.TwoButtonModel
import com.ralvilix.digital.mns.NavAccountDirections
import com.ralvilix.mns.fragment.common.ListDialogModel

/**
 * Only the companion functions are meant to be used, and the private constructor blocks any
 * instances.
 */
class LoyaltyRewardsBalanceDialogDirections private constructor() {
  companion object {
    public fun actionGlobalToLoyalty(): NavDirections =
        NavAccountDirections.actionGlobalToLoyalty()

    @Suppress("UNCHECKED_CAST")
    public fun actionOrderDetailToMap(store: Store): NavDirections =
        NavAccountDirections.actionOrderDetailToMap(store)

    @Suppress("UNCHECKED_CAST")
    public fun actionShowError(error: Error): NavDirections =
        NavAccountDirections.actionShowError(error)

    @Suppress("UNCHECKED_CAST")
    public fun actionShowTwoButtonDialog(error: TwoButtonModel): NavDirections =
        NavAccountDirections.actionShowTwoButtonDialog(error)

    @Suppress("UNCHECKED_CAST")
    public fun actionListDialog(listDialogModel: ListDialogModel): NavDirections =
        NavAccountDirections.actionListDialog(listDialogModel)

    @Suppress("UNCHECKED_CAST")
    public fun actionOpenBrowser(staticLink: StaticLink): NavDirections =
        NavAccountDirections.actionOpenBrowser(staticLink)

    @Suppress("UNCHECKED_CAST")
    public fun openLoyaltyRewardsBalanceDialog(loyalty: Loyalty?): NavDirections =
        NavAccountDirections.openLoyaltyRewardsBalanceDialog(loyalty)

    /**
     * isCompleteRegistration is false when the caller leaves it out.
     */
    public fun actionGlobalMyAccountFragment(isCompleteRegistration: Boolean = false): NavDirections
        = NavAccountDirections.actionGlobalMyAccountFragment(isCompleteRegistration)
  }
}
