/*
 * Exposes the only action of the shop child graph, which opens search suggestions with no
 * arguments.
 */
package com.ralvilix.digital.mns

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class NavShopChildDirections private constructor() {
  companion object {
    fun actionSearchSuggestions(): NavDirections = ActionOnlyNavDirections(R.id.action_search_suggestions)
  }
}
