/*
 * Koin factory function that builds an OrderListMapper configured with the brand name of the
 * registered Environment.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.Environment
import com.ralvilix.core.data.profile.orders.model.OrderListMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object OrderListMapperDefinition : Function2<Scope, DefinitionParameters, OrderListMapper> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): OrderListMapper {
        // Only brandName is passed, read once when the mapper is created.
        return OrderListMapper(
            scope.get<Environment>().brandName,
        )
    }
}
