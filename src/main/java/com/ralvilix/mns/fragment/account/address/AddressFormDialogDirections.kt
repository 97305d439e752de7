/*
 * Exposes the account graph's global navigation actions to the address form dialog. Each factory
 * forwards its argument unchanged to the matching NavAccountDirections call and returns that
 * NavDirections. The class keeps no state, and its private constructor leaves only the companion
 * methods to call.
 */
package com.ralvilix.mns.fragment.account.address

import androidx.navigation.NavDirections

import com.ralvilix.core.domain.account.loyalty.model.Loyalty
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.core.presentation.common.model.Error
import com.ralvilix.core.presentation.common.model.TwoButtonModel
import com.ralvilix.digital.mns.NavAccountDirections
import com.ralvilix.mns.fragment.common.ListDialogModel

class AddressFormDialogDirections private constructor() {
  companion object {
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

    /**
     * A null Loyalty is allowed here and is passed on as null.
     */
    fun openLoyaltyRewardsBalanceDialog(loyalty: Loyalty?): NavDirections =
        NavAccountDirections.openLoyaltyRewardsBalanceDialog(loyalty)

    /**
     * Callers that omit the flag get isCompleteRegistration = false, which is forwarded as is.
     */
    fun actionGlobalMyAccountFragment(isCompleteRegistration: Boolean = false): NavDirections =
        NavAccountDirections.actionGlobalMyAccountFragment(isCompleteRegistration)

  }
}
