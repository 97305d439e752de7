/*
 * Hands Koin a fresh AddressDeleteMapper on each invoke, using neither the scope nor the
 * definition parameters.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.profile.address.model.AddressDeleteMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AddressDeleteMapperFactory : Function2<Scope, DefinitionParameters, AddressDeleteMapper> {
    override fun invoke(
        scope: Scope,
        parametersHolder: DefinitionParameters
    ): AddressDeleteMapper = AddressDeleteMapper()
}
