/*
 * Offers the actions from the product listing child graph. The quantity selector carries the stock
 * count, while search suggestions and area selection carry no arguments.
 */
package com.ralvilix.digital.mns

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class NavPlpChildDirections private constructor() {
  companion object {
    fun actionPdpToQuantitySelector(stockCount: Int): NavDirections = ActionPdpToQuantitySelector(stockCount)

    fun actionSearchSuggestions(): NavDirections = ActionOnlyNavDirections(R.id.action_search_suggestions)

    fun actionAreaSelection(): NavDirections = ActionOnlyNavDirections(R.id.action_AreaSelection)
  }

  private data class ActionPdpToQuantitySelector(
    val stockCount: Int,
  ) : NavDirections {
    override val actionId: Int = R.id.action_pdp_to_quantity_selector

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The count is stored as an int under the key stockCount, the same key the product detail
        // directions use for this action id.
        result.putInt("stockCount", this.stockCount)
        return result
      }
  }
}
