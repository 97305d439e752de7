/*
 * Koin factory function that builds a CheckoutCardsAdapter around a card click listener supplied
 * by the caller; nothing is taken from the scope.
 */
package com.ralvilix.mns

import com.ralvilix.core.presentation.order.adapters.CheckoutCardsAdapter
import com.ralvilix.core.domain.account.card.model.Card
import com.ralvilix.core.utils.view.ItemClickListener
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CheckoutCardsAdapterDefinition : Function2<Scope, DefinitionParameters, CheckoutCardsAdapter> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): CheckoutCardsAdapter {
        // Destructuring takes the first parameter passed at resolution, typed as a Card click
        // listener, so callers must supply it.
        val (listener: ItemClickListener<Card>) = parameters
        return CheckoutCardsAdapter(listener)
    }
}
