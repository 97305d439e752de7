/*
 * Koin definition that returns a new ContentMapper and uses neither the scope nor the parameters.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.search.model.ContentMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val ContentMapperDefinition:
    Scope.(DefinitionParameters) -> ContentMapper = {
    ContentMapper()
}
