/*
 * Koin factory function that builds ProfileOrderRepositoryImpl, returned as
 * ProfileOrderRepository, from the user order API, list and detail mappers, and the Environment.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.Environment
import com.ralvilix.core.data.order.model.OrderMapper
import com.ralvilix.core.data.profile.orders.ProfileOrderRepositoryImpl
import com.ralvilix.core.data.profile.orders.UserOrderApi
import com.ralvilix.core.data.profile.orders.model.OrderListMapper
import com.ralvilix.core.domain.account.orders.ProfileOrderRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ProfileOrderRepositoryDefinition : Function2<Scope, DefinitionParameters, ProfileOrderRepository> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ProfileOrderRepository {
        // UserOrderApiDefinition needs NetworkRequestFactory and both mapper definitions here read
        // Environment, so those must be registered for this chain to resolve.
        return ProfileOrderRepositoryImpl(
            scope.get<UserOrderApi>(),
            scope.get<OrderListMapper>(),
            scope.get<OrderMapper>(),
            scope.get<Environment>(),
        )
    }
}
