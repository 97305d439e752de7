/*
 * Koin definition function that builds a new InitPayMapper on each call, ignoring the scope and
 * any passed definition parameters.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.order.payment.model.InitPayMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object InitPayMapperDefinition : Function2<Scope, DefinitionParameters, InitPayMapper> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): InitPayMapper {
        return InitPayMapper()
    }
}
