/*
 * Koin factory function that obtains the UserOrderApi service from the registered
 * NetworkRequestFactory.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.profile.orders.UserOrderApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object UserOrderApiDefinition : Function2<Scope, DefinitionParameters, UserOrderApi> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): UserOrderApi {
        // createApiService receives the UserOrderApi Java class, and its result is returned as is.
        return scope.get<NetworkRequestFactory>()
            .createApiService(UserOrderApi::class.java)
    }
}
