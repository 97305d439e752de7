/*
 * Builds a ReOrderDetailsProductsAdapter for Koin with its no-argument constructor, ignoring the
 * supplied definition parameters.
 */
package com.ralvilix.mns

import com.ralvilix.core.presentation.order.adapters.ReOrderDetailsProductsAdapter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

fun Scope.ReOrderDetailsProductsAdapterDefinition(it: DefinitionParameters
): ReOrderDetailsProductsAdapter {
    return ReOrderDetailsProductsAdapter()
}
