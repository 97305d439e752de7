/*
 * Builds a ProductListStateAdapter for Koin with no arguments; the definition parameters go
 * unused.
 */
package com.ralvilix.mns

import com.ralvilix.core.presentation.shop.product.adapters.ProductListStateAdapter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

fun Scope.ProductListStateAdapterDefinition(it: DefinitionParameters
): ProductListStateAdapter {
    return ProductListStateAdapter()
}
