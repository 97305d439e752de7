/*
 * Hands Koin a fresh DeleteCardMapper on each invoke, using neither the scope nor the definition
 * parameters.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.profile.card.model.DeleteCardMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object DeleteCardMapperFactory : Function2<Scope, DefinitionParameters, DeleteCardMapper> {
    override fun invoke(
        scope: Scope,
        parametersHolder: DefinitionParameters
    ): DeleteCardMapper = DeleteCardMapper()
}
