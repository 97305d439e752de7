package com.ralvilix.mns.fragment.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Supplies the hosting activity as the owner of shared view models.
 */
class FeedFragmentViewModelOwner4(
    private val fragment: Fragment,
    ) : () -> ViewModelStoreOwner {
    /**
     * Throws if the fragment has no activity, since activity is null.
     */
    override fun invoke(): ViewModelStoreOwner = fragment.activity as ViewModelStoreOwner
}
