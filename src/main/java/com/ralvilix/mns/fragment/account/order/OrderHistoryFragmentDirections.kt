/*
 * Builds the navigation actions that leave the order history screen. The single local action wraps
 * an Order and packs it into a Bundle under the key "order" when the navigation component reads
 * its arguments. The other factories hand back NavAccountDirections actions unchanged, so shared
 * account routes are reachable from here too. The private constructor leaves the companion object
 * as the only way to get actions.
 */
package com.ralvilix.mns.fragment.account.order

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.ralvilix.core.domain.account.loyalty.model.Loyalty
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.presentation.common.model.Error
import com.ralvilix.core.presentation.common.model.TwoButtonModel
import com.ralvilix.digital.mns.NavAccountDirections
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.fragment.common.ListDialogModel
import java.io.Serializable

@Suppress("UnusedImport")
class OrderHistoryFragmentDirections private constructor() {
  /**
   * As a data class, two actions holding equal orders compare equal; actionId ties it to the order
   * detail destination in the graph.
   */
  private data class ActionOrderHistoryFragmentToOrderDetailFragment(
    val order: Order
  ) : NavDirections {
    override val actionId: Int = R.id.action_orderHistoryFragment_to_orderDetailFragment

    override val arguments: Bundle
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        // The check runs on Order's class at runtime: Parcelable wins if Order implements both
        // interfaces, Serializable is the fallback, and a type with neither throws only when
        // arguments is read, not when the action is created.
        if (Parcelable::class.java.isAssignableFrom(Order::class.java)) {
          result.putParcelable("order", this.order as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Order::class.java)) {
          result.putSerializable("order", this.order as Serializable)
        } else {
          throw UnsupportedOperationException(Order::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  companion object {
    /**
     * The only factory here that builds its own action; every other one forwards to
     * NavAccountDirections.
     */
    fun actionOrderHistoryFragmentToOrderDetailFragment(order: Order): NavDirections =
        ActionOrderHistoryFragmentToOrderDetailFragment(order)

    fun actionGlobalToLoyalty(): NavDirections =
        NavAccountDirections.actionGlobalToLoyalty()

    fun actionOrderDetailToMap(store: Store): NavDirections =
        NavAccountDirections.actionOrderDetailToMap(store)

    fun actionShowError(error: Error): NavDirections =
        NavAccountDirections.actionShowError(error)

    fun actionShowTwoButtonDialog(error: TwoButtonModel): NavDirections =
        NavAccountDirections.actionShowTwoButtonDialog(error)

    fun actionListDialog(listDialogModel: ListDialogModel): NavDirections =
        NavAccountDirections.actionListDialog(listDialogModel)

    fun actionOpenBrowser(staticLink: StaticLink): NavDirections =
        NavAccountDirections.actionOpenBrowser(staticLink)

    fun openLoyaltyRewardsBalanceDialog(loyalty: Loyalty?): NavDirections =
        NavAccountDirections.openLoyaltyRewardsBalanceDialog(loyalty)

    /**
     * isCompleteRegistration defaults to false, so callers may omit it.
     */
    fun actionGlobalMyAccountFragment(isCompleteRegistration: Boolean = false):
        NavDirections = NavAccountDirections.actionGlobalMyAccountFragment(isCompleteRegistration)
  }
}
