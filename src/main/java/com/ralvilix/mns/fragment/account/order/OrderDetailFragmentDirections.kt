/*
 * Defines the navigation actions that leave the order detail screen. One action goes to the
 * reorder detail screen and builds its own argument Bundle; the others go through
 * NavAccountDirections with their arguments unchanged. The private data class holds the three
 * reorder values, and the companion function is the only way to create it. Navigation code reads
 * the returned object's actionId and arguments.
 */
package com.ralvilix.mns.fragment.account.order

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.ralvilix.core.domain.account.loyalty.model.Loyalty
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.core.domain.product.model.Products
import com.ralvilix.core.presentation.common.model.Error
import com.ralvilix.core.presentation.common.model.TwoButtonModel
import com.ralvilix.digital.mns.NavAccountDirections
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.fragment.common.ListDialogModel
import java.io.Serializable

class OrderDetailFragmentDirections private constructor() {
  /**
   * As a data class, two instances with equal products, isFullOrder and lineItemQuantity are
   * equal.
   */
  private data class ActionOrderDetailFragmentToReorderDetailFragment(
    val products: Products,
    val isFullOrder: Boolean,
    val lineItemQuantity: Int
  ) : NavDirections {
    override val actionId: Int = R.id.action_orderDetailFragment_to_reorderDetailFragment

    /**
     * This getter builds a new Bundle on each read, so changing one returned Bundle does not
     * affect the next.
     */
    override val arguments: Bundle get() {
      val result = Bundle()
      // The type test is on Products' declared class, with Parcelable tried before Serializable;
      // if neither applies, the exception is thrown when arguments is read, not when the action is
      // created.
      if (Parcelable::class.java.isAssignableFrom(Products::class.java)) {
        result.putParcelable("products", this.products as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(Products::class.java)) {
        result.putSerializable("products", this.products as Serializable)
      } else {
        throw UnsupportedOperationException(Products::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      // The keys match the parameter names, and lineItemQuantity is stored as given, with no range
      // check, so zero or negative values pass through.
      result.putBoolean("isFullOrder", this.isFullOrder)
      result.putInt("lineItemQuantity", this.lineItemQuantity)
      return result
    }
  }

  companion object {
    /**
     * Returns the private data class typed as NavDirections, so callers can see only actionId and
     * arguments.
     */
    fun actionOrderDetailFragmentToReorderDetailFragment(
      products: Products,
      isFullOrder: Boolean,
      lineItemQuantity: Int
    ): NavDirections = ActionOrderDetailFragmentToReorderDetailFragment(products, isFullOrder,
        lineItemQuantity)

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
     * A null loyalty is passed through unchanged.
     */
    fun openLoyaltyRewardsBalanceDialog(loyalty: Loyalty?): NavDirections =
        NavAccountDirections.openLoyaltyRewardsBalanceDialog(loyalty)

    /**
     * isCompleteRegistration defaults to false if the caller leaves it out.
     */
    fun actionGlobalMyAccountFragment(isCompleteRegistration: Boolean = false): NavDirections =
        NavAccountDirections.actionGlobalMyAccountFragment(isCompleteRegistration)
  }
}
