/*
 * Koin definition function that returns a new SectionAdapter on each call and reads nothing from
 * the scope or the parameters.
 */
package com.ralvilix.mns

import com.ralvilix.core.presentation.shop.product.details.adapters.SectionAdapter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SectionAdapterFactory : (Scope, DefinitionParameters) -> SectionAdapter {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = SectionAdapter()
}
