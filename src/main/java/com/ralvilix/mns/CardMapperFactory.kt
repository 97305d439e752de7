/*
 * Hands Koin a fresh CardMapper on each invoke, using neither the scope nor the definition
 * parameters.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.profile.card.model.CardMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CardMapperFactory : Function2<Scope, DefinitionParameters, CardMapper> {
    override fun invoke(
        scope: Scope,
        parametersHolder: DefinitionParameters
    ): CardMapper = CardMapper()
}
