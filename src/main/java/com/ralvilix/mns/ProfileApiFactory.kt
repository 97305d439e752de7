/*
 * Produces the ProfileApi service by asking the scope's NetworkRequestFactory to build an
 * implementation of the ProfileApi interface class.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.profile.ProfileApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ProfileApiFactory : Function2<Scope, DefinitionParameters, ProfileApi> {
    /**
     * Needs a NetworkRequestFactory definition in scope; the definition parameters are not used.
     */
    override fun invoke(
        scope: Scope,
        parametersHolder: DefinitionParameters
    ): ProfileApi = (scope.get<NetworkRequestFactory>()).createApiService(ProfileApi::class.java)
}
