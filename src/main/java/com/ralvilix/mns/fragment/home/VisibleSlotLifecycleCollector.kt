/*
 * Passes the generator's visible slot to the home view model each time the fragment reaches
 * resumed; `collect` suspends until the lifecycle is destroyed.
 */
package com.ralvilix.mns.fragment.home

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

import com.ralvilix.mns.component.home.SlotsGenerator

class VisibleSlotLifecycleCollector(
    private val fragment: FeedFragment,
    private val slotsGenerator: SlotsGenerator
) {
    suspend fun collect() {
        fragment.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            fragment.homeViewModel.handleVisibleSlot(slotsGenerator.visibleSlot)
        }
    }
}
