package com.ralvilix.mns.fragment.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Supplies the hosting activity as the owner of shared view models.
 */
class FeedFragmentViewModelOwner1(
    private val fragment: Fragment,
    ) : () -> ViewModelStoreOwner {
    /**
     * Throws when the fragment is detached, because activity is then null.
     */
    override fun invoke(): ViewModelStoreOwner = fragment.activity as ViewModelStoreOwner
}
