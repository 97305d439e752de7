package com.ralvilix.mns.fragment.checkout

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner

// Supplies the host activity as store owner for getSharedViewModel()
class ActivityStoreOwnerProvider1(
    private val fragment: Fragment
) : Function0<ViewModelStoreOwner> {
    /**
     * Throws when the fragment is detached, because activity is then null.
     */
    override fun invoke(): ViewModelStoreOwner = fragment.activity as ViewModelStoreOwner
}
