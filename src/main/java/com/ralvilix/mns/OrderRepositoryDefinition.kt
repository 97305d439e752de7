/*
 * Koin factory function that assembles OrderRepositoryImpl, returned as the OrderRepository
 * interface, from an API, three mappers and the Environment, all taken from the scope;
 * OrderViewModelDefinition asks the scope for an OrderRepository.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.Environment
import com.ralvilix.core.data.order.OrderApi
import com.ralvilix.core.data.order.OrderRepositoryImpl
import com.ralvilix.core.data.order.model.OrderMapper
import com.ralvilix.core.data.order.model.OrderWithCouponMapper
import com.ralvilix.core.data.store.model.StoreMapper
import com.ralvilix.core.domain.order.OrderRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object OrderRepositoryDefinition : Function2<Scope, DefinitionParameters, OrderRepository> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): OrderRepository {
        // Arguments are positional and follow the constructor order; each get throws if its type
        // has no Koin definition, so OrderApi, the mappers and Environment must all be registered.
        return OrderRepositoryImpl(
            scope.get<OrderApi>(),
            scope.get<OrderMapper>(),
            scope.get<OrderWithCouponMapper>(),
            scope.get<StoreMapper>(),
            scope.get<Environment>(),
        )
    }
}
