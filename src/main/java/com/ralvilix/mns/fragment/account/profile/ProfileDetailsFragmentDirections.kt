/*
 * Gathers the navigation actions for the profile details screen. One action is specific to this
 * screen and leads to the date picker carrying a dob string; the rest are the same global
 * account-graph actions, each forwarded unchanged to NavAccountDirections. The screen-specific
 * action is a private data class that can only be built through its companion factory, which
 * returns it typed as NavDirections.
 */
package com.ralvilix.mns.fragment.account.profile

import android.os.Bundle
import androidx.navigation.NavDirections
import com.ralvilix.core.domain.account.loyalty.model.Loyalty
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.core.presentation.common.model.Error
import com.ralvilix.core.presentation.common.model.TwoButtonModel
import com.ralvilix.digital.mns.NavAccountDirections
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.fragment.common.ListDialogModel

class ProfileDetailsFragmentDirections private constructor() {
    companion object {
                
fun actionProfileDetailsFragmentToDatePicker(dob: String): NavDirections = 
        ActionProfileDetailsFragmentToDatePicker(dob)

                    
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

                
fun actionGlobalMyAccountFragment(isCompleteRegistration: Boolean = false)
        = NavAccountDirections.actionGlobalMyAccountFragment(isCompleteRegistration)

                }

    
/**
 * As a data class, it compares by dob, so two actions built from the same string are equal.
 */
private data class ActionProfileDetailsFragmentToDatePicker(
    val dob: String
) : NavDirections {

                
/**
 * Builds a fresh Bundle on each read, so no caller shares or changes another caller's copy. The
 * receiving destination must read the key "dob" exactly as it is spelled here.
 */
override val arguments: Bundle
    get() {
        val result = Bundle()
        result.putString("dob", dob)
        return result
    }
                
/**
 * The id comes from the generated R class, which ties this object to the date picker action in the
 * navigation graph.
 */
override val actionId: Int
    get() = R.id.action_profileDetailsFragment_to_datePicker


                    
}
}
