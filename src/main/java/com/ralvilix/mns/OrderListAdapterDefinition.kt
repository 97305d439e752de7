/*
 * Koin factory function that builds an OrderListAdapter whose row clicks go to a listener passed
 * in by the caller.
 */
package com.ralvilix.mns

import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.utils.view.ItemClickListener
import com.ralvilix.mns.adapter.OrderListAdapter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object OrderListAdapterDefinition : Function2<Scope, DefinitionParameters, OrderListAdapter> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): OrderListAdapter {
        // Destructuring takes the first definition parameter as an Order click listener, so
        // callers must supply it when resolving.
        val (listener: ItemClickListener<Order>) = parameters
        return OrderListAdapter(listener)
    }
}
