/*
 * Builds an OrderMapper for Koin from the Environment's brand name; the order, coupon, payment and
 * profile-order definitions here resolve this mapper.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.Environment
import com.ralvilix.core.data.order.model.OrderMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object OrderMapperDefinition : Function2<Scope, DefinitionParameters, OrderMapper> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): OrderMapper {
        return OrderMapper(
            scope.get<Environment>().brandName,
        )
    }
}
