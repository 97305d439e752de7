/*
 * Koin definition that builds the ContentApi service through the NetworkRequestFactory held in the
 * container, so that factory must be registered.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.search.ContentApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val ContentApiDefinition:
    Scope.(DefinitionParameters) -> ContentApi = {
    get<NetworkRequestFactory>().createApiService(ContentApi::class.java)
}
