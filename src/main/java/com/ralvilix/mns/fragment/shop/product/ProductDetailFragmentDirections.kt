/*
 * Gives the product detail screen its navigation actions, each delegating to the matching
 * NavPdpChildDirections factory and returning its NavDirections unchanged, so the detail and
 * listing screens can share action definitions.
 */
package com.ralvilix.mns.fragment.shop.product

import androidx.navigation.NavDirections
import com.ralvilix.core.presentation.common.model.Error
import com.ralvilix.digital.mns.NavPdpChildDirections
import com.ralvilix.mns.fragment.common.ListDialogModel

/**
 * The private constructor leaves the companion functions as the only entry point.
 */
class ProductDetailFragmentDirections private constructor() {
    companion object {

        /**
         * The stock count is passed through as the selector's only argument, which bounds the
         * quantities it offers.
         */
        fun actionPdpToQuantitySelector(stockCount: Int): NavDirections =
            NavPdpChildDirections.actionPdpToQuantitySelector(stockCount)

        fun actionShowError(error: Error): NavDirections =
            NavPdpChildDirections.actionShowError(error)

        fun actionListDialog(listDialogModel: ListDialogModel): NavDirections =
            NavPdpChildDirections.actionListDialog(listDialogModel)

        fun actionSearchSuggestions(): NavDirections = NavPdpChildDirections.actionSearchSuggestions()
        fun actionAreaSelection(): NavDirections = NavPdpChildDirections.actionAreaSelection()
    }
}
