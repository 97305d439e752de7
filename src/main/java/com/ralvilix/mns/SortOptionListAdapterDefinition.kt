/*
 * Builds a SortOptionListAdapter for Koin, handing it the first value from the injection
 * parameters as its only argument.
 */
package com.ralvilix.mns

import com.ralvilix.core.presentation.shop.product.refinement.adapters.SortOptionListAdapter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

fun Scope.SortOptionListAdapterDefinition(parameters: DefinitionParameters
): SortOptionListAdapter {
    return SortOptionListAdapter(parameters.component1())
}
