/*
 * Koin factory function that builds PaymentRepositoryImpl, returned as the PaymentRepository
 * interface, from the payment API, the order, init-pay, signed-card and pay-type mappers, and the
 * Environment; PaymentViewModelDefinition asks the scope for a PaymentRepository.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.Environment
import com.ralvilix.core.data.order.PaymentRepositoryImpl
import com.ralvilix.core.data.order.model.OrderMapper
import com.ralvilix.core.data.order.payment.PaymentApi
import com.ralvilix.core.data.order.payment.model.InitPayMapper
import com.ralvilix.core.data.order.payment.model.PayTypeMapper
import com.ralvilix.core.data.profile.card.model.SignedCardMapper
import com.ralvilix.core.domain.order.payment.PaymentRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PaymentRepositoryDefinition : Function2<Scope, DefinitionParameters, PaymentRepository> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): PaymentRepository {
        // Arguments are positional and follow the constructor order, and every listed type needs a
        // Koin definition or get throws when this factory runs.
        return PaymentRepositoryImpl(
            scope.get<PaymentApi>(),
            scope.get<OrderMapper>(),
            scope.get<InitPayMapper>(),
            scope.get<SignedCardMapper>(),
            scope.get<PayTypeMapper>(),
            scope.get<Environment>(),
        )
    }
}
