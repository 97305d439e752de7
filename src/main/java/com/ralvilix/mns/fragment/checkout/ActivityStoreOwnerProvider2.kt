package com.ralvilix.mns.fragment.checkout

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner

// Supplies the host activity as store owner for getSharedViewModel()
class ActivityStoreOwnerProvider2(
    private val fragment: Fragment
) : Function0<ViewModelStoreOwner> {
    /**
     * Fails with an exception if called before attach or after detach.
     */
    override fun invoke(): ViewModelStoreOwner = fragment.activity as ViewModelStoreOwner
}
