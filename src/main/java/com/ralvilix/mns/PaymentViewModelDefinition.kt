/*
 * Koin factory function that builds a PaymentViewModel around the PaymentRepository resolved from
 * the scope.
 */
package com.ralvilix.mns

import com.ralvilix.core.domain.order.payment.PaymentRepository
import com.ralvilix.core.presentation.order.payment.viewmodel.PaymentViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PaymentViewModelDefinition : Function2<Scope, DefinitionParameters, PaymentViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): PaymentViewModel {
        // Asking for the interface injects whatever PaymentRepository binding the module
        // registers.
        return PaymentViewModel(
            scope.get<PaymentRepository>(),
        )
    }
}
