/*
 * Lists the navigation actions reachable from the communication preferences screen. All of them
 * are global account-graph actions, and none leads to a destination specific to this screen. Each
 * one forwards its argument unchanged to the function of the same name in NavAccountDirections.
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
 * The private constructor means no instances are created, so the companion functions are the only
 * way to use this class.
 */
class CommunicationPreferencesFragmentDirections private constructor() {
    companion object {
                    
fun actionGlobalToLoyalty()
        = NavAccountDirections.actionGlobalToLoyalty()

                    
fun actionOrderDetailToMap(store: Store)
        = NavAccountDirections.actionOrderDetailToMap(store)

                    
fun actionShowError(error: Error)
        = NavAccountDirections.actionShowError(error)

                    
fun actionShowTwoButtonDialog(error: TwoButtonModel)
        = NavAccountDirections.actionShowTwoButtonDialog(error)

                    
fun actionListDialog(listDialogModel: ListDialogModel)
        = NavAccountDirections.actionListDialog(listDialogModel)

                    
fun actionOpenBrowser(staticLink: StaticLink)
        = NavAccountDirections.actionOpenBrowser(staticLink)

                    
fun openLoyaltyRewardsBalanceDialog(loyalty: Loyalty?)
        = NavAccountDirections.openLoyaltyRewardsBalanceDialog(loyalty)

                
/**
 * The default is repeated here so that callers can leave out the flag and get the same action as
 * passing false.
 */
fun actionGlobalMyAccountFragment(isCompleteRegistration: Boolean = false)
        = NavAccountDirections.actionGlobalMyAccountFragment(isCompleteRegistration)

                }

}
