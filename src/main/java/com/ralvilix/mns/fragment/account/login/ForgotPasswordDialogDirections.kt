/*
 * Navigation actions available from ForgotPasswordDialog. Each factory delegates one-to-one to
 * NavAccountDirections with its arguments unchanged. The dialog can therefore reach account-graph
 * destinations through this class. The private constructor makes the companion object the only
 * entry point.
 */
package com.ralvilix.mns.fragment.account.login

import androidx.navigation.NavDirections
import com.ralvilix.core.domain.account.loyalty.model.Loyalty
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.core.presentation.common.model.Error
import com.ralvilix.core.presentation.common.model.TwoButtonModel
import com.ralvilix.digital.mns.NavAccountDirections
import com.ralvilix.mns.fragment.common.ListDialogModel

class ForgotPasswordDialogDirections private constructor() {
    companion object {
        fun actionGlobalToLoyalty(): NavDirections =
            NavAccountDirections.actionGlobalToLoyalty()

        fun actionOrderDetailToMap(store: Store): NavDirections =
            NavAccountDirections.actionOrderDetailToMap(store)

        fun actionShowError(error: Error): NavDirections =
            NavAccountDirections.actionShowError(error)

        /**
         * Despite its name, the parameter is a TwoButtonModel, forwarded as is.
         */
        fun actionShowTwoButtonDialog(error: TwoButtonModel): NavDirections =
            NavAccountDirections.actionShowTwoButtonDialog(error)

        fun actionListDialog(listDialogModel: ListDialogModel): NavDirections =
            NavAccountDirections.actionListDialog(listDialogModel)

        fun actionOpenBrowser(staticLink: StaticLink): NavDirections =
            NavAccountDirections.actionOpenBrowser(staticLink)

        /**
         * A null loyalty is forwarded unchanged.
         */
        fun openLoyaltyRewardsBalanceDialog(loyalty: Loyalty?): NavDirections =
            NavAccountDirections.openLoyaltyRewardsBalanceDialog(loyalty)

        /**
         * Callers that omit the flag navigate with isCompleteRegistration set to false.
         */
        fun actionGlobalMyAccountFragment(isCompleteRegistration: Boolean = false): NavDirections =
            NavAccountDirections.actionGlobalMyAccountFragment(isCompleteRegistration)
    }
}
