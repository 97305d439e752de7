/*
 * Koin definition that supplies AppEnvironment as the Environment and ignores the scope and
 * parameters.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.Environment
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val EnvironmentDefinition: Scope.(DefinitionParameters) -> Environment = {
    AppEnvironment()
}
