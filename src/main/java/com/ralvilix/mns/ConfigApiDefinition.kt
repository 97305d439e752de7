/*
 * Creates the configuration API client by handing the ConfigApi interface class to the
 * NetworkRequestFactory resolved from the Koin scope; the definition parameters are not used.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.config.ConfigApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ConfigApiDefinition : Function2<Scope, DefinitionParameters, ConfigApi> {
    override fun invoke(factory: Scope, parameters: DefinitionParameters): ConfigApi {
        val requestFactory = factory.get<NetworkRequestFactory>()
        return requestFactory.createApiService(ConfigApi::class.java)
    }
}
