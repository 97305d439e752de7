package com.ralvilix.mns.fragment.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Supplies the hosting activity as the owner of shared view models.
 */
class FeedFragmentViewModelOwner5(
    private val fragment: Fragment,
    ) : () -> ViewModelStoreOwner {
    /**
     * The cast throws whenever the fragment is not attached to an activity.
     */
    override fun invoke(): ViewModelStoreOwner = fragment.activity as ViewModelStoreOwner
}
