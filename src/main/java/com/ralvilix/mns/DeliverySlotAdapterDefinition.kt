/*
 * Koin factory function that builds a DeliverySlotAdapter with no scope dependencies, only a
 * time-slot click listener passed by the caller.
 */
package com.ralvilix.mns

import com.ralvilix.core.domain.order.fulfillment.TimeSlot
import com.ralvilix.core.utils.view.ItemClickListener
import com.ralvilix.mns.adapter.DeliverySlotAdapter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object DeliverySlotAdapterDefinition : Function2<Scope, DefinitionParameters, DeliverySlotAdapter> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): DeliverySlotAdapter {
        // component1 reads the first definition parameter, so callers must pass the TimeSlot
        // listener first.
        return DeliverySlotAdapter(
            parameters.component1<ItemClickListener<TimeSlot>>(),
        )
    }
}
