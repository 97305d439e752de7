/*
 * Builds the NavDirections used to leave the first loyalty registration step. The step-2 action
 * packs isProfileUpdated and shouldNavigateToMyAccount into a Bundle under the keys that
 * LoyaltyRegistrationStep2FragmentArgs.fromBundle reads, so both sides must use the same strings.
 * The error and list-dialog actions are delegated to NavLoyaltyDirections rather than built here.
 */
package com.ralvilix.digital.mns.fragment.loyalty

import android.os.Bundle
import androidx.navigation.NavDirections
import com.ralvilix.digital.mns.NavLoyaltyDirections
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.fragment.common.ListDialogModel

class LoyaltyRegistrationStep1FragmentDirections private constructor() {
  private data class LoyaltyRegSte1ToStep2Fragment(
    val isProfileUpdated: Boolean = false,
    val shouldNavigateToMyAccount: Boolean = false
  ) : NavDirections {
    override val actionId: Int = R.id.loyalty_reg_ste1_to_step2_fragment

    /**
     * This is a getter, so each access builds a new Bundle from the current flag values.
     */
    override val arguments: Bundle get() {
      val result = Bundle()
      result.putBoolean("isProfileUpdated", this.isProfileUpdated)
      result.putBoolean("shouldNavigateToMyAccount", this.shouldNavigateToMyAccount)
      return result
    }
  }

  companion object {
    fun loyaltyRegSte1ToStep2Fragment(isProfileUpdated: Boolean = false,
        shouldNavigateToMyAccount: Boolean = false): NavDirections =
        LoyaltyRegSte1ToStep2Fragment(isProfileUpdated, shouldNavigateToMyAccount)

    fun actionShowError(error: com.ralvilix.core.presentation.common.model.Error): NavDirections =
        NavLoyaltyDirections.actionShowError(error)

    fun actionListDialog(listDialogModel: ListDialogModel): NavDirections =
        NavLoyaltyDirections.actionListDialog(listDialogModel)
  }
}
