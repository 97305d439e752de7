/*
 * Builds an OrderProductsAdapter for Koin; the injection parameters are accepted but not read.
 */
package com.ralvilix.mns

import com.ralvilix.core.presentation.order.adapters.OrderProductsAdapter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

fun Scope.OrderProductsAdapterDefinition(it: DefinitionParameters
): OrderProductsAdapter {
    return OrderProductsAdapter()
}
