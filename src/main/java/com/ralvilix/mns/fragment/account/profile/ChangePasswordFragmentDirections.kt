/*
 * Offers the same set of navigation shortcuts for the password-change package. Each companion
 * function returns the NavDirections produced by the matching NavAccountDirections function, with
 * the arguments passed through unchanged. Nothing is computed or checked here.
 */
package com.ralvilix.mns.fragment.account.profile

import androidx.navigation.NavDirections
import com.ralvilix.core.domain.account.loyalty.model.Loyalty
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.core.presentation.common.model.Error
import com.ralvilix.core.presentation.common.model.TwoButtonModel
import com.ralvilix.digital.mns.NavAccountDirections
import com.ralvilix.mns.fragment.common.ListDialogModel

/**
 * The private constructor means only the companion functions can be used; no instance can be
 * created.
 */
class ChangePasswordFragmentDirections private constructor() {
    companion object {
        fun actionGlobalToLoyalty(): NavDirections {
            return NavAccountDirections.actionGlobalToLoyalty()
        }
    
        fun actionOrderDetailToMap(store: Store): NavDirections {
            return NavAccountDirections.actionOrderDetailToMap(store)
        }
    
        fun actionShowError(error: Error): NavDirections {
            return NavAccountDirections.actionShowError(error)
        }
    
        /**
         * The parameter name error is kept as it is, but the value is a TwoButtonModel forwarded
         * without change.
         */
        fun actionShowTwoButtonDialog(error: TwoButtonModel): NavDirections {
            return NavAccountDirections.actionShowTwoButtonDialog(error)
        }
    
        fun actionListDialog(listDialogModel: ListDialogModel): NavDirections {
            return NavAccountDirections.actionListDialog(listDialogModel)
        }
    
        fun actionOpenBrowser(staticLink: StaticLink): NavDirections {
            return NavAccountDirections.actionOpenBrowser(staticLink)
        }
    
        /**
         * A null loyalty is allowed and passed straight through to NavAccountDirections.
         */
        fun openLoyaltyRewardsBalanceDialog(loyalty: Loyalty?): NavDirections {
            return NavAccountDirections.openLoyaltyRewardsBalanceDialog(loyalty)
        }
    
        /**
         * Callers may omit isCompleteRegistration, which then defaults to false before it is
         * forwarded.
         */
        fun actionGlobalMyAccountFragment(isCompleteRegistration: Boolean = false): NavDirections {
            return NavAccountDirections.actionGlobalMyAccountFragment(isCompleteRegistration)
        }
    }
}
