/*
 * Koin definition function that builds a ProductsViewModel from the repository, the analytics
 * logger and the data caching dependencies held in the scope.
 */
package com.ralvilix.mns

import com.ralvilix.core.domain.product.ProductRepository
import com.ralvilix.core.domain.product.analytics.ProductAnalyticsLogger
import com.ralvilix.core.presentation.shop.viewmodel.ProductsViewModel
import com.ralvilix.digital.core.util.DataCaching
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ProductsViewModelFactory : (Scope, DefinitionParameters) -> ProductsViewModel {
    /**
     * Arguments are passed by position, so their order must match the ProductsViewModel
     * constructor.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        ProductsViewModel(
            scope.get<ProductRepository>(),
            scope.get<ProductAnalyticsLogger>(),
            scope.get<DataCaching>(),
        )
}
