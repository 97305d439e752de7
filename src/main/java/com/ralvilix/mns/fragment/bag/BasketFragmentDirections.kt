/*
 * Builds basket-screen navigation actions as thin forwards to NavBasketDirections. The private
 * constructor means only the companion functions can be used.
 */
package com.ralvilix.mns.fragment.bag

import androidx.navigation.NavDirections
import com.ralvilix.core.presentation.common.model.Error
import com.ralvilix.digital.mns.NavBasketDirections

class BasketFragmentDirections private constructor() {
    companion object {

        /**
         * Passes stockCount through as given, with no range check at this level.
         */
        fun actionPdpToQuantitySelector(
            stockCount: Int
        ): NavDirections = NavBasketDirections.actionPdpToQuantitySelector(
            stockCount
        )

        fun actionSearchSuggestions(): NavDirections = NavBasketDirections.actionSearchSuggestions()

        /**
         * Wraps the given presentation-layer Error in the action that NavBasketDirections builds.
         */
        fun actionShowError(
            error: Error
        ): NavDirections = NavBasketDirections.actionShowError(
            error
        )
    }
}
