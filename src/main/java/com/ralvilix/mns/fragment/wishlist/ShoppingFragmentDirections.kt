/*
 * Lists the navigation actions for the shopping screen. Three of them forward to
 * NavShoppingListDirections, and the error action is built here as its own NavDirections.
 */
package com.ralvilix.mns.fragment.wishlist

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.ralvilix.core.presentation.common.model.Error
import com.ralvilix.digital.mns.NavShoppingListDirections
import com.ralvilix.digital.mns.R
import java.io.Serializable

class ShoppingFragmentDirections private constructor() {
  companion object {
    fun actionShowError(error: Error, disableCancel: Boolean = false): NavDirections =
        ActionShowError(error, disableCancel)

    fun actionSearchSuggestions(): NavDirections = NavShoppingListDirections.actionSearchSuggestions()

    fun actionAreaSelection(): NavDirections = NavShoppingListDirections.actionAreaSelection()

    fun actionPdpToQuantitySelector(stockCount: Int): NavDirections =
        NavShoppingListDirections.actionPdpToQuantitySelector(stockCount)
  }

  /**
   * Carries the error and the cancel flag to the destination of action_showError.
   */
  private data class ActionShowError(
      val error: Error,
      val disableCancel: Boolean = false,
  ) : NavDirections {
    override val actionId: Int = R.id.action_showError

    /**
     * Built anew on each read. The error goes in as a Parcelable if its class implements that,
     * otherwise as a Serializable, and reading throws if it is neither. The keys must match the
     * destination's argument names.
     */
    override val arguments: Bundle get() {
      val result = Bundle()
      if (Parcelable::class.java.isAssignableFrom(Error::class.java)) {
        result.putParcelable("error", this.error as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(Error::class.java)) {
        result.putSerializable("error", this.error as Serializable)
      } else {
        throw UnsupportedOperationException(Error::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      result.putBoolean("disableCancel", this.disableCancel)
      return result
    }
  }
}
