/*
 * Hands Koin a fresh AddressListMapper on each invoke, using neither the scope nor the definition
 * parameters.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.profile.address.model.AddressListMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AddressListMapperFactory : Function2<Scope, DefinitionParameters, AddressListMapper> {
    override fun invoke(
        scope: Scope,
        parametersHolder: DefinitionParameters
    ): AddressListMapper = AddressListMapper()
}
