/*
 * Builds the NavDirections a barcode screen uses to leave for other destinations. The class cannot
 * be instantiated; callers use only the companion functions. One action is local, carrying a
 * boolean into a Bundle with a fixed action id. All other functions forward unchanged to
 * NavAccountDirections, so their ids and argument packing live there.
 */
package com.ralvilix.digital.mns.fragment.loyalty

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

class RedeemedPointsBarcodeFragmentDirections private constructor() {
  /**
   * Private, so callers only see it as NavDirections through loyaltyBarcodeToMyAccocunt.
   */
  private data class LoyaltyBarcodeToMyAccocunt(
    val isCompleteRegistration: Boolean = false
  ) : NavDirections {
    /**
     * A fresh Bundle is built on each read; the key must match the argument name the target
     * destination expects.
     */
    override val arguments: Bundle get() {
      val result = Bundle()
      result.putBoolean("isCompleteRegistration", this.isCompleteRegistration)
      return result
    }

    override val actionId: Int = R.id.loyalty_barcode_to_MyAccocunt
  }

  companion object {
    /**
     * Leaving the argument out sends false, the same default as the data class.
     */
    fun loyaltyBarcodeToMyAccocunt(isCompleteRegistration: Boolean = false): NavDirections =
        LoyaltyBarcodeToMyAccocunt(isCompleteRegistration)

    fun actionGlobalToLoyalty(): NavDirections = NavAccountDirections.actionGlobalToLoyalty()

    fun actionOrderDetailToMap(store: Store): NavDirections =
        NavAccountDirections.actionOrderDetailToMap(store)

    fun actionShowError(error: Error): NavDirections = NavAccountDirections.actionShowError(error)

    fun actionShowTwoButtonDialog(error: TwoButtonModel): NavDirections =
        NavAccountDirections.actionShowTwoButtonDialog(error)

    fun actionListDialog(listDialogModel: ListDialogModel): NavDirections =
        NavAccountDirections.actionListDialog(listDialogModel)

    fun actionOpenBrowser(staticLink: StaticLink): NavDirections =
        NavAccountDirections.actionOpenBrowser(staticLink)

    /**
     * A null loyalty is forwarded as is; how it is handled is up to the global action.
     */
    fun openLoyaltyRewardsBalanceDialog(loyalty: Loyalty?): NavDirections =
        NavAccountDirections.openLoyaltyRewardsBalanceDialog(loyalty)

    /**
     * Same default of false as the local My Account action.
     */
    fun actionGlobalMyAccountFragment(isCompleteRegistration: Boolean = false): NavDirections =
        NavAccountDirections.actionGlobalMyAccountFragment(isCompleteRegistration)
  }
}
