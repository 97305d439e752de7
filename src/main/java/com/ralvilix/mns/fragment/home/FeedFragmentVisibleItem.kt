package com.ralvilix.mns.fragment.home

import com.ralvilix.core.domain.home.model.Asset
import com.orhanobut.logger.Logger
import kotlinx.coroutines.flow.StateFlow

/**
 * Hands the visible-item flow over to the home view model.
 */
class FeedFragmentVisibleItem(
    private val fragment: FeedFragment,
    private val visibleItem: StateFlow<Asset?>?,
) {
    suspend operator fun invoke() {
        Logger.d("viewed position RECEIVED  handleVisibleItem invoked")
        // Passes the flow itself, not its current value, so the view model also receives later
        // visible items.
        fragment.homeViewModel.hanldeVisibleItems(visibleItem)
    }
}
