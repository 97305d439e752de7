/*
 * Exposes this screen's only navigation action, the search-suggestions direction shared from the
 * shop child graph.
 */
package com.ralvilix.mns.fragment.shop.category

import androidx.navigation.NavDirections
import com.ralvilix.digital.mns.NavShopChildDirections

class SubCategoryFragmentDirections private constructor() {
    companion object {
        fun actionSearchSuggestions(): NavDirections = NavShopChildDirections.actionSearchSuggestions()
    }
}
