/*
 * Creates a SavedCardsAdapter for Koin from the first definition parameter the caller supplies.
 */
package com.ralvilix.mns

import com.ralvilix.core.presentation.account.card.adapters.SavedCardsAdapter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SavedCardsAdapterFactory : Function2<Scope, DefinitionParameters, SavedCardsAdapter> {
    /**
     * component1 reads parameter zero, so every request for the adapter must pass that argument;
     * the scope is unused.
     */
    override fun invoke(
        scope: Scope,
        parametersHolder: DefinitionParameters
    ): SavedCardsAdapter = SavedCardsAdapter(parametersHolder.component1())
}
