/*
 * Builds TimeSlotViewModel via Koin in the store of the owner that from returns; an activity owner
 * shares it with anything else resolving from that activity.
 */
package com.ralvilix.mns.fragment.checkout

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import com.ralvilix.core.presentation.order.fulfillment.viewmodel.TimeSlotViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

// Local helper for getSharedViewModel()
class TimeSlotViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val from: () -> ViewModelStoreOwner,
    private val parameters: (() -> DefinitionParameters)?
) : Function0<TimeSlotViewModel> {
    /**
     * from() is re-evaluated on each invoke rather than cached.
     */
    override fun invoke(): TimeSlotViewModel =
        from().getViewModel(TimeSlotViewModel::class, qualifier, parameters)
}
