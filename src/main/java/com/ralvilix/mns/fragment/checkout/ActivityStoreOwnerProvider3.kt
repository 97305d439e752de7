package com.ralvilix.mns.fragment.checkout

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner

// Supplies the host activity as store owner for getSharedViewModel()
class ActivityStoreOwnerProvider3(
    private val fragment: Fragment
) : Function0<ViewModelStoreOwner> {
    /**
     * The cast throws if the host activity is not a ViewModelStoreOwner.
     */
    override fun invoke(): ViewModelStoreOwner = fragment.activity as ViewModelStoreOwner
}
