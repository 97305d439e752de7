/*
 * Gives an OrderViewModel stored in the ViewModelStoreOwner produced by from, so providers given
 * the same owner and qualifier receive the same view model.
 */
package com.ralvilix.mns.fragment.checkout

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import com.ralvilix.core.presentation.order.viewmodel.OrderViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

// Local helper for getSharedViewModel()
class OrderViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val from: () -> ViewModelStoreOwner,
    private val parameters: (() -> DefinitionParameters)?
) : Function0<OrderViewModel> {
    /**
     * Owner lookup happens per invoke; parameters stay lazy until Koin builds the view model.
     */
    override fun invoke(): OrderViewModel =
        from().getViewModel(OrderViewModel::class, qualifier, parameters)
}
