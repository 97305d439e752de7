/*
 * Koin definition function that creates a ProductDetailsMapper configured with the brand name read
 * from the Environment held in the scope.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.Environment
import com.ralvilix.core.data.product.model.ProductDetailsMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ProductDetailsMapperFactory : (Scope, DefinitionParameters) -> ProductDetailsMapper {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        ProductDetailsMapper(scope.get<Environment>().brandName)
}
