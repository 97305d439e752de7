/*
 * Reloads the selected asset in the tabbed product view each time the fragment's data cache emits
 * an area change. Collection runs only while the fragment is resumed.
 */
package com.ralvilix.mns.fragment.home

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

import com.ralvilix.mns.component.home.ProductTabbedView

import com.orhanobut.logger.Logger

class ProductListLifecycleCollector(
    private val fragment: FeedFragment,
    private val productTabbedView: ProductTabbedView
) {
    suspend fun collect() {
        fragment.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            fragment.dataCaching.areChange.collect {
                // Null or empty area values are skipped.
                if (!it.isNullOrEmpty()) {
                    Logger.d("area code recevied called getSelectedAssets with store id $it")
                    productTabbedView.reloadSelectedAsset()
                }
            }
        }
    }
}
