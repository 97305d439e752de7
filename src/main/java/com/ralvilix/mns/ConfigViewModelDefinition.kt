/*
 * Creates a ConfigViewModel around the ConfigRepository resolved from the Koin scope; it ignores
 * the definition parameters, so any passed at request time have no effect.
 */
package com.ralvilix.mns

import com.ralvilix.core.domain.config.ConfigRepository
import com.ralvilix.core.presentation.config.viewmodel.ConfigViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ConfigViewModelDefinition : Function2<Scope, DefinitionParameters, ConfigViewModel> {
    override fun invoke(factory: Scope, parameters: DefinitionParameters): ConfigViewModel {
        return ConfigViewModel(factory.get<ConfigRepository>())
    }
}
