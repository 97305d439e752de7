/*
 * Builds NavDirections for destinations reachable from the feed screen: one local action to
 * loyalty registration, with the rest delegated unchanged to the shared home-child directions.
 */
package com.ralvilix.mns.fragment.home

import android.os.Bundle
import androidx.navigation.NavDirections
import com.ralvilix.digital.mns.NavHomeChildDirections
import com.ralvilix.digital.mns.R

/**
 * The private constructor leaves the companion factories as the only entry points.
 */
class FeedFragmentDirections private constructor() {
  private data class ActionFeedFragmentToLoyaltyRegistration(val
      isCompleteRegistration: Boolean = false) : NavDirections {
    override val actionId: Int = R.id.action_feed_fragment_to_loyalty_registration

    override val arguments: Bundle get() {
      val result = Bundle()
      // A new Bundle is built on each read of arguments, holding the flag under this key.
      result.putBoolean("isCompleteRegistration", this.isCompleteRegistration)
      return result
    }
  }

  companion object {
    fun actionFeedFragmentToLoyaltyRegistration(isCompleteRegistration: Boolean = false):
        NavDirections = ActionFeedFragmentToLoyaltyRegistration(isCompleteRegistration)

    fun actionSearchSuggestions(): NavDirections =
        NavHomeChildDirections.actionSearchSuggestions()

    fun actionAreaSelection(): NavDirections =
        NavHomeChildDirections.actionAreaSelection()

    fun actionPdpToQuantitySelector(stockCount: Int): NavDirections =
        NavHomeChildDirections.actionPdpToQuantitySelector(stockCount)

    /**
     * Unlike selectionEnabled, title has no default and must always be given.
     */
    fun actionAddressSelection(selectionEnabled: Boolean = false,
        title: String): NavDirections = NavHomeChildDirections.actionAddressSelection(selectionEnabled, title)
  }
}
