/*
 * Builds the NavDirections used to leave the loyalty redeem-in-store screen. One local action goes
 * to the points barcode screen and carries three strings in its argument Bundle. The remaining
 * factories pass their arguments unchanged to NavAccountDirections for shared global actions. Each
 * result pairs an action id with a Bundle for navigation to read.
 */
package Loyalty

import android.os.Bundle

import androidx.navigation.NavDirections

import com.ralvilix.core.domain.account.loyalty.model.Loyalty
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.core.presentation.common.model.TwoButtonModel
import com.ralvilix.digital.mns.NavAccountDirections
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.fragment.common.ListDialogModel

/**
 * The private constructor makes the companion's factory functions the only entry points.
 */
class RedeemInStoreFragmentDirections private constructor() {
    /**
     * As a data class, two instances with equal strings compare equal. It is private, so callers
     * see it only as NavDirections.
     */
    private data class ActionLoyaltyRedeemInStoreFragmentToLoyaltyPointsBarcodeFragment(
        val redemptionId: String,
        val redeemedAmount: String,
        val redeemedPoints: String
    ) : NavDirections {
        override val actionId: Int = R.id.action_loyaltyRedeemInStoreFragmentToLoyaltyPointsBarcodeFragment

        /**
         * A new Bundle is built on each read, so changing a returned Bundle does not affect later
         * reads.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("redemptionId", this.redemptionId)
                result.putString("redeemedAmount", this.redeemedAmount)
                result.putString("redeemedPoints", this.redeemedPoints)
                return result
            }
    }

    companion object {
        fun actionLoyaltyRedeemInStoreFragmentToLoyaltyPointsBarcodeFragment(
            redemptionId: String,
            redeemedAmount: String,
            redeemedPoints: String
        ): NavDirections = ActionLoyaltyRedeemInStoreFragmentToLoyaltyPointsBarcodeFragment(redemptionId,
                redeemedAmount, redeemedPoints)

        /**
         * These wrappers add no logic of their own, so their result depends entirely on
         * NavAccountDirections.
         */
        fun actionGlobalToLoyalty(): NavDirections = NavAccountDirections.actionGlobalToLoyalty()

        fun actionOrderDetailToMap(store: Store): NavDirections =
                NavAccountDirections.actionOrderDetailToMap(store)

        fun actionShowError(error: com.ralvilix.core.presentation.common.model.Error):
                NavDirections = NavAccountDirections.actionShowError(error)

        fun actionShowTwoButtonDialog(error: TwoButtonModel): NavDirections =
                NavAccountDirections.actionShowTwoButtonDialog(error)

        fun actionListDialog(listDialogModel: ListDialogModel): NavDirections =
                NavAccountDirections.actionListDialog(listDialogModel)

        fun actionOpenBrowser(staticLink: StaticLink): NavDirections =
                NavAccountDirections.actionOpenBrowser(staticLink)

        fun openLoyaltyRewardsBalanceDialog(loyalty: Loyalty?): NavDirections =
                NavAccountDirections.openLoyaltyRewardsBalanceDialog(loyalty)

        /**
         * isCompleteRegistration defaults to false, so a call with no argument forwards false.
         */
        fun actionGlobalMyAccountFragment(isCompleteRegistration: Boolean = false): NavDirections =
                NavAccountDirections.actionGlobalMyAccountFragment(isCompleteRegistration)
    }
}
