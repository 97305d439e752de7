/*
 * Hands Koin a fresh ProfileMapper on each invoke, using neither the scope nor the definition
 * parameters.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.profile.model.ProfileMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ProfileMapperFactory : Function2<Scope, DefinitionParameters, ProfileMapper> {
    override fun invoke(
        scope: Scope,
        parametersHolder: DefinitionParameters
    ): ProfileMapper = ProfileMapper()
}
