/*
 * Koin definition function that asks the scope for a NetworkRequestFactory and returns the
 * OrderApi service it creates, ignoring definition parameters.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.order.OrderApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object OrderApiDefinition : Function2<Scope, DefinitionParameters, OrderApi> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): OrderApi {
        return scope.get<NetworkRequestFactory>().createApiService(OrderApi::class.java)
    }
}
