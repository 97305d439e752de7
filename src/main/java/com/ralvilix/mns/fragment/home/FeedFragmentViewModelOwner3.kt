package com.ralvilix.mns.fragment.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Supplies the hosting activity as the owner of shared view models.
 */
class FeedFragmentViewModelOwner3(
    private val fragment: Fragment,
    ) : () -> ViewModelStoreOwner {
    /**
     * A null activity here throws instead of falling back to the fragment.
     */
    override fun invoke(): ViewModelStoreOwner = fragment.activity as ViewModelStoreOwner
}
