/*
 * Exposes three navigation actions for the confirmation dialog, each delegating to the matching
 * NavShoppingListDirections factory with stockCount passed through unchanged; the private
 * constructor leaves only the companion functions usable.
 */
package com.ralvilix.mns.fragment.common

import androidx.navigation.NavDirections
import com.ralvilix.digital.mns.NavShoppingListDirections

class ConfirmationDialogDirections private constructor() {
    companion object {
        fun actionSearchSuggestions(): NavDirections = NavShoppingListDirections.actionSearchSuggestions()


        fun actionAreaSelection(): NavDirections = NavShoppingListDirections.actionAreaSelection()


        fun actionPdpToQuantitySelector(stockCount: Int): NavDirections =
            NavShoppingListDirections.actionPdpToQuantitySelector(stockCount = stockCount)


    }
}
