/*
 * Koin definition that binds ContentRepository to ContentRepositoryImpl, resolving each of its two
 * constructor arguments by type from the container.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.search.ContentRepositoryImpl
import com.ralvilix.core.domain.search.ContentRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val ContentRepositoryDefinition:
    Scope.(DefinitionParameters) -> ContentRepository = {
    ContentRepositoryImpl(get(), get())
}
