/*
 * Koin factory function that builds an OrderWithCouponMapper whose only dependency is the
 * registered OrderMapper.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.order.model.OrderMapper
import com.ralvilix.core.data.order.model.OrderWithCouponMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object OrderWithCouponMapperDefinition : Function2<Scope, DefinitionParameters, OrderWithCouponMapper> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): OrderWithCouponMapper {
        // OrderMapper must be resolvable from this scope or the get call throws.
        return OrderWithCouponMapper(
            scope.get<OrderMapper>(),
        )
    }
}
