/*
 * Koin definition function that creates a ProductListMapper configured with the brand name read
 * from the Environment held in the scope.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.Environment
import com.ralvilix.core.data.product.model.ProductListMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ProductListMapperFactory : (Scope, DefinitionParameters) -> ProductListMapper {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        ProductListMapper(scope.get<Environment>().brandName)
}
