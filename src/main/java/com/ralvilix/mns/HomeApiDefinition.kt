package com.ralvilix.mns

import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.home.HomeApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * HomeApi definition
 */
val HomeApiDefinition: Scope.(DefinitionParameters) -> HomeApi = {
    get<NetworkRequestFactory>().createApiService(HomeApi::class.java)
}
