package com.ralvilix.mns.fragment.checkout

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner

// Supplies the host activity as store owner for getSharedViewModel()
class ActivityStoreOwnerProvider4(
    private val fragment: Fragment
) : Function0<ViewModelStoreOwner> {
    /**
     * Only valid while attached; a null activity makes the cast throw.
     */
    override fun invoke(): ViewModelStoreOwner = fragment.activity as ViewModelStoreOwner
}
