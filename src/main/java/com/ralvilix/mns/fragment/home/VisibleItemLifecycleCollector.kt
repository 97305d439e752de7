/*
 * Runs FeedFragmentVisibleItem on the slot view's visible item each time the fragment reaches
 * resumed; the block is cancelled on pause and rerun on resume.
 */
package com.ralvilix.mns.fragment.home

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

import com.ralvilix.mns.component.home.SlotView

class VisibleItemLifecycleCollector(
    private val fragment: FeedFragment,
    private val slotView: SlotView
) {
    suspend fun collect() {
        fragment.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            FeedFragmentVisibleItem(fragment, slotView.visibleItem)()
        }
    }
}
