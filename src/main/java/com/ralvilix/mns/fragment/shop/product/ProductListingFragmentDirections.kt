/*
 * Lists the navigation actions of the product listing screen. The filter and sort dialogs are
 * reached through plain action IDs that carry no arguments. The quantity, search and area actions
 * come from NavPlpChildDirections.
 */
package com.ralvilix.mns.fragment.shop.product

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ralvilix.digital.mns.NavPlpChildDirections
import com.ralvilix.digital.mns.R

class ProductListingFragmentDirections private constructor() {
    companion object {

        /**
         * ActionOnlyNavDirections wraps just the action ID, with an empty argument set.
         */
        fun actionProductListingFragmentToFilterDialog(): NavDirections =
            ActionOnlyNavDirections(R.id.action_productListingFragment_to_filterDialog)

        fun actionProductListingFragmentToSortDialogFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_productListingFragment_to_sortDialogFragment)

        fun actionPdpToQuantitySelector(stockCount: Int): NavDirections =
            NavPlpChildDirections.actionPdpToQuantitySelector(stockCount)


        fun actionSearchSuggestions(): NavDirections = NavPlpChildDirections.actionSearchSuggestions()
        fun actionAreaSelection(): NavDirections = NavPlpChildDirections.actionAreaSelection()
    }
}
