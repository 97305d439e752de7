/*
 * Binds the AddressRepository interface to AddressRepositoryImpl, resolving the address API and
 * three mappers from the Koin scope on each invoke.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.profile.address.AddressApi
import com.ralvilix.core.data.profile.address.AddressRepositoryImpl
import com.ralvilix.core.data.profile.address.model.AddressDeleteMapper
import com.ralvilix.core.data.profile.address.model.AddressListMapper
import com.ralvilix.core.data.profile.address.model.AddressMapper
import com.ralvilix.core.domain.account.address.AddressRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AddressRepositoryFactory : Function2<Scope, DefinitionParameters, AddressRepository> {
    /**
     * Arguments follow the constructor's order of API, AddressMapper, AddressListMapper,
     * AddressDeleteMapper. Each type needs its own definition in the scope. The definition
     * parameters are ignored.
     */
    override fun invoke(
        scope: Scope,
        parametersHolder: DefinitionParameters
    ): AddressRepository = AddressRepositoryImpl(
        (scope.get<AddressApi>()),
        (scope.get<AddressMapper>()),
        (scope.get<AddressListMapper>()),
        (scope.get<AddressDeleteMapper>())
    )
}
