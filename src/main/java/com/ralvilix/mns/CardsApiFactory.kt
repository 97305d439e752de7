/*
 * Produces the CardsApi service by asking the scope's NetworkRequestFactory to build an
 * implementation of the CardsApi interface class.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.profile.card.CardsApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CardsApiFactory : Function2<Scope, DefinitionParameters, CardsApi> {
    /**
     * Needs a NetworkRequestFactory definition in scope; the definition parameters are not used.
     */
    override fun invoke(
        scope: Scope,
        parametersHolder: DefinitionParameters
    ): CardsApi = (scope.get<NetworkRequestFactory>()).createApiService(CardsApi::class.java)
}
