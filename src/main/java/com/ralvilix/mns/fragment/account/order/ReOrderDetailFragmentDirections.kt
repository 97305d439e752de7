/*
 * Holds navigation shortcuts: each companion function builds a NavDirections by calling the
 * function of the same name on NavAccountDirections and passing its arguments through unchanged.
 * The class adds no logic, checks or defaults of its own beyond those in the signatures.
 */
package com.ralvilix.mns.fragment.account.order

import androidx.navigation.NavDirections
import com.ralvilix.core.domain.account.loyalty.model.Loyalty
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.core.presentation.common.model.Error
import com.ralvilix.core.presentation.common.model.TwoButtonModel
import com.ralvilix.digital.mns.NavAccountDirections
import com.ralvilix.mns.fragment.common.ListDialogModel

/**
 * The private constructor blocks instances, so these functions are reached only through the
 * companion object.
 */
class ReOrderDetailFragmentDirections private constructor() {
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
         * Although the parameter is named error, it is a TwoButtonModel and is forwarded as it is.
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
         * Loyalty is nullable here and is forwarded without a null check, so the target must
         * accept null.
         */
        fun openLoyaltyRewardsBalanceDialog(loyalty: Loyalty?): NavDirections {
            return NavAccountDirections.openLoyaltyRewardsBalanceDialog(loyalty)
        }
    
        /**
         * The default of false lets callers omit the flag; an explicit value is passed straight
         * through.
         */
        fun actionGlobalMyAccountFragment(isCompleteRegistration: Boolean = false): NavDirections {
            return NavAccountDirections.actionGlobalMyAccountFragment(isCompleteRegistration)
        }
    }
}
