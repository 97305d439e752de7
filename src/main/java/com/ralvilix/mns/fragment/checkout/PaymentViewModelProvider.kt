/*
 * Resolves PaymentViewModel against the owner object itself rather than an owner lambda, so it
 * lives in that object's own store.
 */
package com.ralvilix.mns.fragment.checkout

import androidx.lifecycle.LifecycleOwner
import com.ralvilix.core.presentation.order.payment.viewmodel.PaymentViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

// Local helper for getViewModel()
class PaymentViewModelProvider(
    private val owner: LifecycleOwner,
    private val qualifier: Qualifier?,
    private val parameters: (() -> DefinitionParameters)?
) : Function0<PaymentViewModel> {
    /**
     * owner is typed LifecycleOwner but must also implement ViewModelStoreOwner, otherwise this
     * cast throws ClassCastException.
     */
    override fun invoke(): PaymentViewModel =
        (owner as androidx.lifecycle.ViewModelStoreOwner).getViewModel(PaymentViewModel::class, qualifier, parameters)
}
