/*
 * Gives Koin the existing NetworkRequestFactory object itself, so nothing is constructed and the
 * parameters are ignored.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.NetworkRequestFactory

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object NetworkRequestFactoryDefinition : Function2<Scope, DefinitionParameters, NetworkRequestFactory> {
    override fun invoke(scope: Scope, it: DefinitionParameters): NetworkRequestFactory = NetworkRequestFactory
}
