/*
 * Declares what every home slot view must offer: an observable visible asset and slot binding.
 */
package com.ralvilix.mns.component.home

import com.ralvilix.core.domain.home.model.Asset
import com.ralvilix.core.domain.home.model.Slot

import kotlinx.coroutines.flow.StateFlow

interface SlotView {
    val visibleItem: StateFlow<Asset?>?
    val visibleAssetItem: StateFlow<Asset?>? get() = visibleItem

    fun bindData(
        slot: Slot,
        assetCallback: (asset: Asset, slotType: SlotType) -> Unit,
        visibleItemCallbackFun: ((view: SlotView) -> Unit)? = null
    )
}
