/*
 * Supplies directions for the shopping-list graph. Two actions carry no arguments, and one passes
 * a stock count to the quantity selector.
 */
package com.ralvilix.digital.mns

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import android.os.Bundle

class NavShoppingListDirections private constructor() {
    companion object {
        fun actionSearchSuggestions(): NavDirections =
            ActionOnlyNavDirections(R.id.action_search_suggestions)

        fun actionAreaSelection(): NavDirections =
            ActionOnlyNavDirections(R.id.action_AreaSelection)

        fun actionPdpToQuantitySelector(stockCount: Int): NavDirections =
            ActionPdpToQuantitySelector(stockCount)
    }

    private data class ActionPdpToQuantitySelector(
        val stockCount: Int
    ) : NavDirections {
        override val actionId: Int = R.id.action_pdp_to_quantity_selector
        /**
         * A new Bundle is built on each read. stockCount is stored as given, with no check for
         * zero or negative values.
         */
        override val arguments: Bundle get() {
            val result = Bundle()
            result.putInt("stockCount", this.stockCount)
            return result
        }
    }
}
