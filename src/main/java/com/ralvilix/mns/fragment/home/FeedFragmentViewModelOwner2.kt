package com.ralvilix.mns.fragment.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Supplies the hosting activity as the owner of shared view models.
 */
class FeedFragmentViewModelOwner2(
    private val fragment: Fragment,
    ) : () -> ViewModelStoreOwner {
    /**
     * Fails with an exception if called before attach or after detach.
     */
    override fun invoke(): ViewModelStoreOwner = fragment.activity as ViewModelStoreOwner
}
