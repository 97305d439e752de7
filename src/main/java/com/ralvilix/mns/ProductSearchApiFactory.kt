/*
 * Koin definition function that gets a ProductSearchApi implementation by asking the scope's
 * NetworkRequestFactory to create a service for that interface.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.product.ProductSearchApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ProductSearchApiFactory : (Scope, DefinitionParameters) -> ProductSearchApi {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ProductSearchApi =
        scope.get<NetworkRequestFactory>().createApiService(ProductSearchApi::class.java)
}
