/*
 * Lists the navigation actions reachable from the range filter dialog; each function only forwards
 * to the NavPlpChildDirections action of the same name, passing stockCount through unchanged.
 */
package com.ralvilix.mns.fragment.shop.product.refinement

import androidx.navigation.NavDirections
import com.ralvilix.digital.mns.NavPlpChildDirections

class RangeFilterFragmentDirections private constructor() {
    companion object {
        fun actionPdpToQuantitySelector(stockCount: Int): NavDirections =
            NavPlpChildDirections.actionPdpToQuantitySelector(stockCount)

        fun actionSearchSuggestions(): NavDirections = NavPlpChildDirections.actionSearchSuggestions()

        fun actionAreaSelection(): NavDirections = NavPlpChildDirections.actionAreaSelection()
    }
}
