/*
 * Builds NavDirections objects for navigation actions from the home child graph. Callers reach
 * them only through the companion factories, because the outer constructor is private. The two
 * plain actions return an argument-free ActionOnlyNavDirections. The other two return private data
 * classes that pack their constructor values into a Bundle whenever the navigator reads arguments.
 */
package com.ralvilix.digital.mns

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class NavHomeChildDirections private constructor() {
  private data class ActionPdpToQuantitySelector(
    public val stockCount: Int,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_pdp_to_quantity_selector

    public override val arguments: Bundle
      get() {
        // A new Bundle is built on every read, and the destination has to look up the same
        // "stockCount" key.
        val result = Bundle()
        result.putInt("stockCount", this.stockCount)
        return result
      }
  }

  private data class ActionAddressSelection(
    public val selectionEnabled: Boolean = false,
    public val title: String,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_AddressSelection

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putBoolean("selectionEnabled", this.selectionEnabled)
        result.putString("title", this.title)
        return result
      }
  }

  public companion object {
    public fun actionSearchSuggestions(): NavDirections =
        ActionOnlyNavDirections(R.id.action_search_suggestions)

    public fun actionAreaSelection(): NavDirections =
        ActionOnlyNavDirections(R.id.action_AreaSelection)

    public fun actionPdpToQuantitySelector(stockCount: Int): NavDirections =
        ActionPdpToQuantitySelector(stockCount)

    /**
     * selectionEnabled defaults to false, so a call passing only title gives a Bundle with
     * selectionEnabled false.
     */
    public fun actionAddressSelection(selectionEnabled: Boolean = false, title: String):
        NavDirections = ActionAddressSelection(selectionEnabled, title)
  }
}
