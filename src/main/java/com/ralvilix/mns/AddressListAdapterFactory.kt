/*
 * Creates an AddressListAdapter for Koin from the first definition parameter the caller supplies.
 */
package com.ralvilix.mns

import com.ralvilix.core.presentation.account.address.adapters.AddressListAdapter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AddressListAdapterFactory : Function2<Scope, DefinitionParameters, AddressListAdapter> {
    /**
     * component1 reads parameter zero, so every request for the adapter must pass that argument;
     * the scope is unused.
     */
    override fun invoke(
        scope: Scope,
        parametersHolder: DefinitionParameters
    ): AddressListAdapter = AddressListAdapter(parametersHolder.component1())
}
