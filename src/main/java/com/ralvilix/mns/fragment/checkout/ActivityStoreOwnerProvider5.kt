package com.ralvilix.mns.fragment.checkout

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner

// Supplies the host activity as store owner for getSharedViewModel()
class ActivityStoreOwnerProvider5(
    private val fragment: Fragment
) : Function0<ViewModelStoreOwner> {
    /**
     * Call only while attached; a detached fragment makes this throw.
     */
    override fun invoke(): ViewModelStoreOwner = fragment.activity as ViewModelStoreOwner
}
