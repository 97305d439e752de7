/*
 * Assembles the configuration repository from the API and mapper resolved from Koin, plus a fixed
 * host URL and a fixed string.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.Hosts
import com.ralvilix.core.data.config.ConfigApi
import com.ralvilix.core.data.config.ConfigRepositoryImpl
import com.ralvilix.core.data.config.model.ConfigMapper
import com.ralvilix.core.domain.config.ConfigRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ConfigRepositoryDefinition : Function2<Scope, DefinitionParameters, ConfigRepository> {
    override fun invoke(factory: Scope, parameters: DefinitionParameters): ConfigRepository {
        // The host and the "3.2" string are hard-coded, so changing either one means editing this
        // definition, because no injected value overrides them.
        return ConfigRepositoryImpl(
            factory.get<ConfigApi>(),
            factory.get<ConfigMapper>(),
            Hosts.url("https://appconfig.example/prod/shop/android/"),
            "3.2",
        )
    }
}
