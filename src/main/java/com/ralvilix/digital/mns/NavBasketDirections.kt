/*
 * Builds the navigation requests that leave the basket screen: a quantity selector that receives a
 * stock count, a search suggestions action with no arguments, and an error display that carries an
 * Error. The explicitly imported Error class shadows Kotlin's default Error within this file.
 */
package com.ralvilix.digital.mns

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ralvilix.core.presentation.common.model.Error
import java.io.Serializable

class NavBasketDirections private constructor() {
  private data class ActionPdpToQuantitySelector(
    val stockCount: Int
  ) : NavDirections {
    override val actionId: Int = R.id.action_pdp_to_quantity_selector

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The count is stored as given with no range check, so 0 or a negative value reaches the
        // quantity selector unchanged.
        result.putInt("stockCount", this.stockCount)
        return result
      }
  }

  private data class ActionShowError(
    val error: Error
  ) : NavDirections {
    override val actionId: Int = R.id.action_showError

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // Error is checked by its declared class, so the same branch runs on every call.
        // Parcelable is preferred over Serializable.
        if (Parcelable::class.java.isAssignableFrom(Error::class.java)) {
          result.putParcelable("error", this.error as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Error::class.java)) {
          result.putSerializable("error", this.error as Serializable)
        } else {
          throw UnsupportedOperationException(Error::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  companion object {
    fun actionPdpToQuantitySelector(stockCount: Int): NavDirections =
        ActionPdpToQuantitySelector(stockCount)

    /**
     * No arguments are attached; the destination is reached by action ID alone.
     */
    fun actionSearchSuggestions(): NavDirections = ActionOnlyNavDirections(R.id.action_search_suggestions)

    fun actionShowError(error: Error): NavDirections = ActionShowError(error)
  }
}
