/*
 * Koin definition function that builds a new PayTypeMapper on each call, ignoring the scope and
 * any passed definition parameters.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.order.payment.model.PayTypeMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object PayTypeMapperDefinition : Function2<Scope, DefinitionParameters, PayTypeMapper> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): PayTypeMapper {
        return PayTypeMapper()
    }
}
