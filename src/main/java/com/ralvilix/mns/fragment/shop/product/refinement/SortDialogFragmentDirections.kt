/*
 * Exposes the navigation actions reachable from the sort dialog by forwarding each call to the
 * generated NavPlpChildDirections, so the actions are defined once in that graph.
 */
package com.ralvilix.mns.fragment.shop.product.refinement

import androidx.navigation.NavDirections
import com.ralvilix.digital.mns.NavPlpChildDirections

class SortDialogFragmentDirections private constructor() {
  companion object {
    fun actionPdpToQuantitySelector(stockCount: Int): NavDirections =
        NavPlpChildDirections.actionPdpToQuantitySelector(stockCount)

    fun actionSearchSuggestions(): NavDirections = NavPlpChildDirections.actionSearchSuggestions()

    fun actionAreaSelection(): NavDirections = NavPlpChildDirections.actionAreaSelection()
  }
}
