package com.ralvilix.mns

import com.ralvilix.core.domain.home.HomeRepository
import com.ralvilix.core.domain.home.HomeRepositoryImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * HomeRepository definition
 */
val HomeRepositoryDefinition: Scope.(DefinitionParameters) -> HomeRepository = {
    HomeRepositoryImpl(get(), get())
}
