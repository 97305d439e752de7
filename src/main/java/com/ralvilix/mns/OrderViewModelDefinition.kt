/*
 * Koin factory function that builds OrderViewModel from six dependencies resolved from the scope:
 * the order and profile-order repositories, analytics logger, data caching, Environment and review
 * manager.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.Environment
import com.ralvilix.core.domain.account.orders.ProfileOrderRepository
import com.ralvilix.core.domain.order.OrderRepository
import com.ralvilix.core.domain.order.analytics.OrderAnalyticsLogger
import com.ralvilix.core.presentation.order.viewmodel.OrderViewModel
import com.ralvilix.digital.core.util.DataCaching
import com.ralvilix.digital.core.util.review.AppReviewManager
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object OrderViewModelDefinition : Function2<Scope, DefinitionParameters, OrderViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): OrderViewModel {
        // Each get resolves whatever definition is registered for that type, so resolving the view
        // model can pull in the repositories, their mappers and APIs; arguments follow constructor
        // order.
        return OrderViewModel(
            scope.get<OrderRepository>(),
            scope.get<ProfileOrderRepository>(),
            scope.get<OrderAnalyticsLogger>(),
            scope.get<DataCaching>(),
            scope.get<Environment>(),
            scope.get<AppReviewManager>(),
        )
    }
}
