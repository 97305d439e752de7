/*
 * Hands Koin a fresh SignedCardMapper on each invoke, using neither the scope nor the definition
 * parameters.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.profile.card.model.SignedCardMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SignedCardMapperFactory : Function2<Scope, DefinitionParameters, SignedCardMapper> {
    override fun invoke(
        scope: Scope,
        parametersHolder: DefinitionParameters
    ): SignedCardMapper = SignedCardMapper()
}
