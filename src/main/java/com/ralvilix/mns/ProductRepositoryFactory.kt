/*
 * Koin definition function that assembles ProductRepositoryImpl, typed as the ProductRepository
 * interface, from four scope dependencies: the search API, both product mappers and the
 * Environment.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.Environment
import com.ralvilix.core.data.product.ProductRepositoryImpl
import com.ralvilix.core.data.product.ProductSearchApi
import com.ralvilix.core.data.product.model.ProductDetailsMapper
import com.ralvilix.core.data.product.model.ProductListMapper
import com.ralvilix.core.domain.product.ProductRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ProductRepositoryFactory : (Scope, DefinitionParameters) -> ProductRepository {
    /**
     * Each dependency is looked up when this runs, so the API, both mappers and the Environment
     * must already be defined in the graph or resolution fails.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ProductRepository =
        ProductRepositoryImpl(
            productSearchApi = scope.get<ProductSearchApi>(),
            productListMapper = scope.get<ProductListMapper>(),
            productDetailsMapper = scope.get<ProductDetailsMapper>(),
            environment = scope.get<Environment>(),
        )
}
