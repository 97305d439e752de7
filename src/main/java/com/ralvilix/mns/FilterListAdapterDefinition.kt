/*
 * Builds a FilterListAdapter inside a Koin scope, forwarding the first parameter supplied at
 * injection to its constructor.
 */
package com.ralvilix.mns

import com.ralvilix.core.presentation.shop.product.refinement.adapters.FilterListAdapter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

fun Scope.FilterListAdapterDefinition(parameters: DefinitionParameters
): FilterListAdapter {
    return FilterListAdapter(parameters.component1())
}
