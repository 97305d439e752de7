/*
 * Koin definition function that returns a PaymentApi service created by the NetworkRequestFactory
 * from the scope.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.order.payment.PaymentApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object PaymentApiDefinition : Function2<Scope, DefinitionParameters, PaymentApi> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): PaymentApi {
        // Fails at resolution time if no NetworkRequestFactory is registered.
        return scope.get<NetworkRequestFactory>().createApiService(PaymentApi::class.java)
    }
}
