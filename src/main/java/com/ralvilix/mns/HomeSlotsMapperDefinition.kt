package com.ralvilix.mns

import com.ralvilix.core.domain.home.HomeSlotsMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * HomeSlotsMapper definition
 */

val HomeSlotsMapperDefinition: Scope.(DefinitionParameters) -> HomeSlotsMapper = {
    HomeSlotsMapper()
}
